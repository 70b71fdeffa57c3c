/*
 * Click handler shared by the dialog's navigation buttons. It dispatches on the clicked view's id
 * and acts on the fragment's WebView. It reads fragment.webView on every click, so it works once
 * that field is set and always uses the current WebView.
 */
package app.tinypng.core.dialogs;

import android.view.View;
import android.webkit.WebView;

import com.tortemex.tinypng.Dialogs.ApiKeyFragment;
import com.tortemex.tinypng.R;

/**
 * The back, forward, refresh and home buttons under the API-key dialog's WebView. Home goes back
 * to the first page of the history.
 */
public class WebFunctionsListener implements View.OnClickListener {
    public final ApiKeyFragment fragment;

    public WebFunctionsListener(ApiKeyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WebView webView = fragment.webView;
        switch (v.getId()) {
            case R.id.backward:
                // Back and forward are guarded, so clicks at either end of the history do nothing.
                if (webView.canGoBack()) webView.goBack();
                break;
            case R.id.forward:
                if (webView.canGoForward()) webView.goForward();
                break;
            case R.id.refresh:
                webView.reload();
                break;
            case R.id.home:
                // Steps back by the current index. At index 3 this is goBackOrForward(-3), which
                // lands on index 0.
                webView.goBackOrForward(-webView.copyBackForwardList().getCurrentIndex());
                break;
        }
    }
}
