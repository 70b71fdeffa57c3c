package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Fabric SDK, which no registry here serves: it keeps the kits it is given and
 * reports nothing anywhere.
 */
public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * The kits are kept but never initialized here, unlike in Fabric.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
            Log.i("Fabric", "Initialized " + kits.length + " kit(s) without a reporting service.");
        }
        return singleton;
    }
}
