/*
 * Binds ApiKeyFragment's views and clicks. The constructor puts the WebView, EditText, done icon
 * and tutorial card into the fragment's fields. It gives the done icon and the card debouncing
 * listeners that both call the fragment's OnClick(View), which tells them apart by id. The two
 * clickable views are kept so unbind can remove their listeners and clear the four fields. A
 * second unbind throws. Each lookup fails when source lacks the id or the view is of another type.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tortemex.tinypng.R;

public class ApiKeyFragment_ViewBinding implements Unbinder {
    public ApiKeyFragment target;

    public View doneApiView;
    public View cardTutView;

    @UiThread
    public ApiKeyFragment_ViewBinding(final ApiKeyFragment target, View source) {
        this.target = target;

        // One local is reused for each view that is both a field and a click target.
        View view;
        target.webView = Utils.findRequiredViewAsType(source, R.id.tinpngWeb, "field 'webView'", WebView.class);
        target.api_Text = Utils.findRequiredViewAsType(source, R.id.api_text, "field 'api_Text'", EditText.class);
        // A single lookup gives both the field and the view that receives the listener.
        view = Utils.findRequiredView(source, R.id.done_api, "field 'done_api' and method 'OnClick'");
        // The cast checks the type and fails with the field name if the view is not an ImageView.
        target.done_api = Utils.castView(view, R.id.done_api, "field 'done_api'", ImageView.class);
        // Kept for unbind, which removes this listener.
        doneApiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.card_tut, "field 'card_tut' and method 'OnClick'");
        target.card_tut = Utils.castView(view, R.id.card_tut, "field 'card_tut'", CardView.class);
        cardTutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets this.target be cleared first while the fragment's fields are still
        // reachable.
        ApiKeyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.api_Text = null;
        target.done_api = null;
        target.card_tut = null;

        doneApiView.setOnClickListener(null);
        doneApiView = null;
        cardTutView.setOnClickListener(null);
        cardTutView = null;
    }
}
