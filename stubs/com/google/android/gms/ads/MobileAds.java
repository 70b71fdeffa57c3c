package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Mobile Ads SDK, which no registry here serves: there is no ad service to set
 * up, so initializing only notes the application id.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "No ad service: " + applicationCode + " is not contacted.");
    }
}
