package com.tencent.sonic.sdk;

import android.util.Log;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: with no cache, a session
 * has the client load its url from the network, serves no resources and has no diff data.
 */
public class SonicSession {

    public final String sId;

    private String url;

    public volatile SonicSessionClient sessionClient;

    private boolean isPreload;

    private boolean destroyed;

    public SonicSession(String sessionId, String url, SonicSessionConfig sessionConfig) {
        this.sId = sessionId;
        this.url = url;
    }

    public void setIsPreload(String url) {
        isPreload = true;
        this.url = url;
    }

    public void onClientReady() {
        if (!destroyed && sessionClient != null) {
            SonicUtils.log("SonicSdk_SonicSession", Log.INFO, "session(" + sId + ") onClientReady: load " + url + ", preload=" + isPreload + ".");
            sessionClient.loadUrl(url, null);
        }
    }

    public void onClientPageFinished(String url) {
        SonicUtils.log("SonicSdk_SonicSession", Log.INFO, "session(" + sId + ") onClientPageFinished:url=" + url + ".");
    }

    /**
     * Nothing is cached, so the WebView fetches every resource itself.
     */
    public Object onClientRequestResource(String url) {
        return null;
    }

    /**
     * A page loaded whole from the network has nothing to patch, so its diff is empty.
     */
    public void onWebReady(SonicDiffDataCallback callback) {
        callback.callback("");
    }

    /**
     * force is ignored here, where in the SDK an unforced destroy of a busy session is put off
     * until the session can finish.
     */
    public void destroy(boolean force) {
        destroyed = true;
        sessionClient = null;
    }
}
