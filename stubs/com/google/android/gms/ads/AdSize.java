package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Mobile Ads SDK's banner size, which no registry here serves: only the smart
 * banner, whose height follows the screen height as in the SDK (32, 50 or 90 dp).
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int heightDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(heightDp * metrics.density);
    }
}
