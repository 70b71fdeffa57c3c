package com.tencent.sonic.sdk;

import android.os.Bundle;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: the bridge from a session to
 * the host's WebView.
 */
public abstract class SonicSessionClient {

    public SonicSession session;

    public void pageFinish(String url) {
        if (session != null) {
            session.onClientPageFinished(url);
        }
    }

    public Object requestResource(String url) {
        return session != null ? session.onClientRequestResource(url) : null;
    }

    public void getDiffData(SonicDiffDataCallback callback) {
        if (session != null) {
            session.onWebReady(callback);
        }
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
