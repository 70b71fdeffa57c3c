/*
 * Holds a menu row's text view and the handler that the generated binding calls with the row's
 * adapter position when that text is tapped.
 */
package com.tortemex.tinypng.VIewHolders;

import android.view.View;
import android.widget.TextView;

import app.placeholder.UnsupportedHandler;

import butterknife.BindView;

import app.main.core.holders.BaseViewHolder;

import com.tortemex.tinypng.R;

public class MenuViewHolder extends BaseViewHolder {
    public final UnsupportedHandler listener;
    @BindView(R.id.text)
    public TextView textView;

    public MenuViewHolder(View itemView, UnsupportedHandler listener) {
        super(itemView);
        this.listener = listener;
    }
}
