package com.tortemex.tinypng.CustomViews;

import a.b.i.i.l;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.util.helpers.AppUtils;

import butterknife.OnClick;

import c.e.b.a.a.e_2;

import com.tortemex.tinypng.Dialogs.ShareFragment;
import com.tortemex.tinypng.R;

import java.io.File;

/**
 * Preview view with a share action. The generated ZoomerImageView_ViewBinding calls onClick when
 * zoomer_shareLay is tapped.
 */
public class ZoomerImageView extends l {
    public ImageView previewImage;
    public FragmentActivity activity;
    public File imageFile;
    public Animator animator;
    public e_2 shareHelper;
    public View overlayView;
    public LinearLayout controlsLayout;

    public ZoomerImageView(@NonNull Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @OnClick(R.id.zoomer_shareLay)
    public void onClick() {
        // imageFile must be set before the first tap, because Uri.fromFile throws on a null file.
        Uri uri = Uri.fromFile(imageFile);
        ShareFragment fragment = new ShareFragment();
        fragment.imageUri = uri;
        AppUtils.showDialog(activity, fragment);

    }

}
