/*
 * Shows one share target and shares the image Uri to the matching app when the item is tapped.
 * Three parallel lists give each adapter position an icon, a label and a package name. A
 * TouchScaleListener on the item container reads the holder's position at tap time and picks
 * entries from the lists by that position. Position 1 has its own path, and positions whose icon
 * is 0 ignore taps.
 */
package com.tortemex.tinypng.VIewHolders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.touchfeedback.TouchScaleListener;

import butterknife.BindView;

import app.main.core.holders.BaseViewHolder;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class ShareImageViewHolder extends BaseViewHolder {
    @BindView(R.id.text_share)
    public TextView text;
    @BindView(R.id.image_view_share)
    public ImageView imageView;

    /**
     * The three lists share the position from getAdapterPosition() as index, and a 0 icon marks an entry whose tap
     * does nothing.
     */
    public final List<Integer> iconResIds;

    public final List<Integer> labelResIds;
    public final List<String> packageNames;
    public final WeakReference<Activity> activityRef;
    public final Uri shareUri;
    public final TouchScaleListener touchListener;

    public ShareImageViewHolder(@NonNull View itemView, Uri shareUri, Activity activity) {
        super(itemView);
        this.iconResIds = Arrays.asList(
                R.drawable.twitterlogo,
                R.drawable.fb,
                R.drawable.messanger_lgog,
                R.drawable.whats_app_logo,
                R.drawable.instagram,
                R.drawable.imgur,
                0,
                R.drawable.other,
                0);

        this.labelResIds =
                Arrays.asList(R.string.twitter, R.string.facebook, R.string.messanger,
                        R.string.whatsapp, R.string.instagram, R.string.imagur, R.string.blank
                        , R.string.other, R.string.blank);

        // Holds eight names: position 6 is empty and position 7 passes "CHOOSER" to shareMedia.
        // Position 8 has no entry; its 0 icon stops the tap before this list is read.
        this.packageNames = Arrays.asList("com.twitter.android", "com.facebook.katana", "com.facebook.orca",
                "com.whatsapp", "com.instagram.android", "com.imgur.mobile", "", "CHOOSER");
        touchListener = new TouchScaleListener() {
            @Override
            public void onTapped(View v) {
                // The Facebook item opens a chooser limited to the Facebook app when it is installed
                if (ShareImageViewHolder.this.getAdapterPosition() == 1)
                    if (AppController.getInstance().isPackageInstalled(packageNames.get(ShareImageViewHolder.this.getAdapterPosition()), activityRef.get())) {
                        // These are nested ifs without braces: the first else belongs to the
                        // installed check and the second to the position check. Position 1 with
                        // the app installed sends image/jpeg to a chooser limited to that package
                        // and grants read access to the Uri.
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntent.setType("image/jpeg");
                        shareIntent.setPackage(packageNames.get(ShareImageViewHolder.this.getAdapterPosition()));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activityRef.get().startActivity(Intent.createChooser(shareIntent, "send"));
                    } else {
                        // Position 1 without the app installed falls back to shareMedia with the
                        // same package name.
                        AppController.getInstance().shareMedia(packageNames.get(ShareImageViewHolder.this.getAdapterPosition()), activityRef.get(), shareUri, true);
                    }
                else {
                    // Blank entries at positions 6 and 8 have icon 0, so tapping them does
                    // nothing.
                    if (iconResIds.get(ShareImageViewHolder.this.getAdapterPosition()) != 0) {
                        AppController.getInstance().shareMedia(packageNames.get(ShareImageViewHolder.this.getAdapterPosition()), activityRef.get(), shareUri, true);
                    }
                }
            }
        };

        // The listener captures the shareUri parameter but reads the activityRef field only when a
        // tap arrives. That field is assigned just below, after the listener is attached.
        itemView.findViewById(R.id.share_item_container).setOnTouchListener(touchListener);
        this.shareUri = shareUri;
        this.activityRef = new WeakReference<>(activity);
    }
}
