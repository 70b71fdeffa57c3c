/*
 * Keeps what the generated binding's zoom click reads: the image view, the file to load into the
 * preview, and a weak reference to the activity.
 */
package com.tortemex.tinypng.VIewHolders;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.BindView;

import app.main.core.holders.BaseViewHolder;

import com.tortemex.tinypng.CustomViews.ZoomerImageView;
import com.tortemex.tinypng.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ResultViewHolder extends BaseViewHolder {
    public WeakReference<FragmentActivity> activityRef;
    public File file;

    @BindView(R.id.image)
    public ZoomerImageView imageView;

    public ResultViewHolder(View itemView) {
        super(itemView);
    }
}
