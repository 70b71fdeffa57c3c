/*
 * Binds ResultViewHolder's image view and, on a tap, builds a full-screen zoom preview over the
 * activity content. The click handler reads the holder's file and weakly held activity and copies
 * them into the ZoomerImageView. It then stacks a black backdrop, a preview ImageView, an inflated
 * options bar and a banner ad container in a new overlay. The preview animates from the tapped
 * view's bounds to the content bounds while Glide loads the file into it. The started AnimatorSet
 * is stored on the ZoomerImageView so that a later tap can cancel it first.
 */
package com.tortemex.tinypng.VIewHolders;

import app.util.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.ui.anim.ZoomerAnimationListener;
import app.ui.anim.ZoomerClickListener;
import app.ads.AdManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.ZoomerImageView;
import com.tortemex.tinypng.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;

public class ResultViewHolder_ViewBinding implements Unbinder {
    public ResultViewHolder target;

    public View boundImageView;

    @UiThread
    public ResultViewHolder_ViewBinding(final ResultViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image, "field 'imageView' and method 'zoom'");
        target.imageView = Utils.castView(view, R.id.image, "field 'imageView'", ZoomerImageView.class);
        boundImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                ZoomerImageView imageView = target.imageView;
                File file = target.file;
                // This can be null once the activity is gone. It is still stored on the image
                // view, and the isActivityAlive check below decides whether anything is built.
                FragmentActivity activity = target.activityRef.get();
                imageView.activity = activity;
                imageView.imageFile = file;
                if (AppUtils.isActivityAlive(activity)) {
                    // A zoom animation that is still running from an earlier tap is cancelled
                    // before a new overlay is built on top.
                    Animator runningAnimator = imageView.animator;
                    if (runningAnimator != null) {
                        runningAnimator.cancel();
                    }
                    // Full-screen overlay on top of the activity content
                    FrameLayout content = imageView.activity.findViewById(android.R.id.content);
                    FrameLayout overlay = new FrameLayout(imageView.activity);
                    overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    // A new overlay is added as the last child of the content frame on every zoom,
                    // so it draws above the activity's existing views.
                    content.addView(overlay);
                    AppController.isEnabled = true;
                    FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    imageView.overlayView = new View(imageView.activity);
                    imageView.overlayView.setLayoutParams(backgroundParams);
                    imageView.overlayView.setBackgroundColor(Color.BLACK);
                    // Starts transparent and fades to opaque over 300 ms once the bounds are
                    // known, darkening everything behind the preview.
                    imageView.overlayView.setAlpha(0.0F);
                    overlay.addView(imageView.overlayView);
                    imageView.previewImage = new ImageView(imageView.activity);
                    imageView.previewImage.setId(R.id.zoomer_image);
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    // Bottom padding matches the 55 dp options bar, and top padding comes from
                    // AdSize.SMART_BANNER, the size also given to the banner.
                    imageView.previewImage.setPadding(0, AdSize.SMART_BANNER.getHeightInPixels(imageView.activity), 0,
                            AppUtils.dpToPx(55.0F, imageView.getContext()));
                    imageView.previewImage.setLayoutParams(imageParams);
                    // Kept GONE until the start bounds and scale are computed, and made visible
                    // just before the animation starts.
                    imageView.previewImage.setVisibility(View.GONE);
                    overlay.addView(imageView.previewImage);
                    // Inflated with no parent so it can take explicit params: screen width wide,
                    // 55 dp tall, at the bottom. That height matches the preview's bottom padding.
                    View options = View.inflate(imageView.getContext(), R.layout.zoomer_option_lay, null);
                    FrameLayout.LayoutParams optionsParams = new FrameLayout.LayoutParams(
                            AppUtils.getScreenWidth(imageView.getContext()),
                            AppUtils.dpToPx(55.0F, imageView.getContext()));
                    optionsParams.gravity = Gravity.BOTTOM;
                    options.setLayoutParams(optionsParams);
                    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                            AppUtils.dpToPx(30.0F, imageView.getContext()),
                            AppUtils.dpToPx(30.0F, imageView.getContext()));
                    buttonParams.gravity = Gravity.CENTER;
                    buttonParams.setMargins(AppUtils.dpToPx(9.0F, imageView.getContext()),
                            AppUtils.dpToPx(9.0F, imageView.getContext()),
                            AppUtils.dpToPx(9.0F, imageView.getContext()),
                            AppUtils.dpToPx(9.0F, imageView.getContext()));
                    overlay.addView(options);
                    imageView.adView = new AdView(imageView.activity.getApplicationContext());
                    imageView.adContainer = new LinearLayout(imageView.activity);
                    overlay.addView(imageView.adContainer);
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    adParams.gravity = Gravity.TOP;
                    // The 25 dp top margin applies only from API 19 upward. On older versions the
                    // ad container sits at the very top of the overlay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        adParams.topMargin = AppUtils.dpToPx(25.0F, imageView.getContext());
                    }
                    imageView.adContainer.setLayoutParams(adParams);
                    // An OutOfMemoryError while configuring, attaching or loading the banner is
                    // only printed. The binding, animation and image load still go ahead.
                    try {
                        imageView.adView.setAdSize(AdSize.SMART_BANNER);
                        imageView.adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                        imageView.adContainer.addView(imageView.adView);
                        AdManager.loadIfIdle(imageView.adView);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    }
                    // Binds ZoomerImageView's annotated fields and handlers to views inside the
                    // options bar, so the bar must be inflated before this call.
                    ButterKnife.bind(imageView, options);
                    // Start bounds are widened to the aspect ratio of the final bounds
                    Rect startBounds = new Rect();
                    Rect finalBounds = new Rect();
                    Point globalOffset = new Point();
                    // Both rectangles come in screen coordinates and are then shifted by the
                    // content view's own screen offset, which makes them relative to the frame
                    // that hosts the overlay.
                    clickedView.getGlobalVisibleRect(startBounds);
                    content.getGlobalVisibleRect(finalBounds, globalOffset);
                    startBounds.offset(-globalOffset.x, -globalOffset.y);
                    finalBounds.offset(-globalOffset.x, -globalOffset.y);
                    float startScale;
                    // Keeps the start rectangle at the final aspect ratio. When the content is
                    // relatively wider, the scale comes from the heights and the start is widened;
                    // otherwise the scale comes from the widths and the start is made taller.
                    // Example: a 200x200 thumbnail at top 500 inside 1080x1920 content has ratio 1
                    // > 0.5625, so the else branch runs. It gives startScale 200/1080 ≈ 0.185 and
                    // deltaHeight (1920·0.185 − 200)/2 ≈ 77.8. Top and bottom become 422 and 777,
                    // about 355 px tall.
                    if ((float) finalBounds.width() / finalBounds.height()
                            > (float) startBounds.width() / startBounds.height()) {
                        startScale = (float) startBounds.height() / finalBounds.height();
                        float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2.0F;
                        startBounds.left = (int) (startBounds.left - deltaWidth);
                        startBounds.right = (int) (startBounds.right + deltaWidth);
                    } else {
                        startScale = (float) startBounds.width() / finalBounds.width();
                        float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2.0F;
                        startBounds.top = (int) (startBounds.top - deltaHeight);
                        startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
                    }
                    // The tapped thumbnail is hidden so that only the preview seems to grow out of
                    // its place.
                    clickedView.setAlpha(0.0F);
                    imageView.overlayView.animate().alpha(1.0F).setDuration(300L).start();
                    imageView.previewImage.setVisibility(View.VISIBLE);
                    // With the pivot at the top-left corner, the X/Y animators place that corner
                    // directly. A preview scaled by startScale and placed at startBounds.left/top
                    // then covers exactly the adjusted start rectangle.
                    imageView.previewImage.setPivotX(0.0F);
                    imageView.previewImage.setPivotY(0.0F);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(300L);
                    set.play(ObjectAnimator.ofFloat(imageView.previewImage, View.X,
                            new float[]{startBounds.left, finalBounds.left}))
                            .with(ObjectAnimator.ofFloat(imageView.previewImage, View.Y,
                                    new float[]{startBounds.top, finalBounds.top}))
                            .with(ObjectAnimator.ofFloat(imageView.previewImage, View.SCALE_X,
                                    new float[]{startScale, 1.0F}))
                            .with(ObjectAnimator.ofFloat(imageView.previewImage, View.SCALE_Y,
                                    new float[]{startScale, 1.0F}));
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new ZoomerAnimationListener(imageView, options));
                    set.start();
                    imageView.animator = set;
                    // The preview's own click listener gets the same start bounds, scale,
                    // thumbnail and overlay that this handler used to open it.
                    imageView.previewImage.setOnClickListener(new ZoomerClickListener(imageView, options,
                            startBounds, startScale, clickedView, overlay));
                    // The image is requested after the animation has started, so the preview grows
                    // while the load is still running. The cross-fade matches the 300 ms zoom
                    // duration.
                    if (AppUtils.isActivityAlive(activity)) {
                        AppUtils.glide(activity).load(file).transition(DrawableTransitionOptions.withCrossFade(300))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView.previewImage);
                    }
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageView = null;

        // Dropping the listener frees the click handler, which keeps the holder as its final
        // target.
        boundImageView.setOnClickListener(null);
        boundImageView = null;
    }
}
