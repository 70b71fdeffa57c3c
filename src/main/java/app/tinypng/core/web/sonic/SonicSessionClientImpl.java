/*
 * Session client that turns the session's load requests into WebView.loadUrl calls. webView is
 * assigned from outside after construction.
 */
package app.tinypng.core.web.sonic;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Loads what the session asks for into the API-key dialog's WebView, once it is set.
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    public WebView webView;

    @Override
    public void loadUrl(String url, Bundle extraData) {
        // Requests made before webView is set are dropped.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
