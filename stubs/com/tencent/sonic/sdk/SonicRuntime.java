package com.tencent.sonic.sdk;

import android.content.Context;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: what the engine needs from
 * the host app.
 */
public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void log(String tag, int level, String message);
}
