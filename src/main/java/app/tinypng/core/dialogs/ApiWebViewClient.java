/*
 * WebView client for the API-key dialog. It passes page-finished events and resource requests to a
 * web cache session's client when both the session and its client exist. With no session, every
 * request gets null, so pages load from the network as in a plain WebView.
 */
package app.tinypng.core.dialogs;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.sonic.sdk.SonicSession;
import com.tortemex.tinypng.Dialogs.ApiKeyFragment;

/**
 * Keeps the API-key page inside the dialog's WebView and tells the session (when there is one)
 * about finished pages and resource requests.
 */
public class ApiWebViewClient extends WebViewClient {
    public final SonicSession session;

    public ApiWebViewClient(ApiKeyFragment fragment, SonicSession session) {
        this.session = session;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (session != null && session.sessionClient != null) {
            session.sessionClient.pageFinish(url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (session != null && session.sessionClient != null) {
            // The session client's result is cast as is. A null result also lets the WebView fetch
            // the resource itself.
            return (WebResourceResponse) session.sessionClient.requestResource(url);
        }
        return null;
    }
}
