/*
 * Bridge object whose methods the page script calls to get diff data from the web cache session. A
 * call asks the session client for the data. The client's callback posts to the main looper, where
 * the result is passed to a named page function by loading a javascript: URL into the client's
 * WebView.
 */
package app.tinypng.core.web.sonic;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicDiffDataCallback;

import org.json.JSONObject;

/**
 * The "sonic" object of the page script. sessionClient is null when the page was loaded without a
 * session; the calls then do nothing.
 */
public class SonicJavaScriptInterface {
    public final SonicSessionClientImpl sessionClient;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient) {
        this.sessionClient = sessionClient;
    }

    @JavascriptInterface
    public void getDiffData() {
        // The no-argument form uses the fixed callback name getDiffDataCallback, which the page
        // must define.
        getDiffData2("getDiffDataCallback");
    }

    /**
     * Hands the session's diff data to the page function named jsCallbackFunc, on the main thread.
     */
    @JavascriptInterface
    public void getDiffData2(final String jsCallbackFunc) {
        if (sessionClient == null) {
            return;
        }
        sessionClient.getDiffData(new SonicDiffDataCallback() {
            @Override
            public void callback(final String resultData) {
                // JavaScript interface methods run on a background thread, and a WebView must be
                // used on the main thread, hence the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = sessionClient.webView;
                        // If the client's WebView was cleared by the time the post runs, the
                        // result is dropped.
                        if (webView != null) {
                            // JSONObject.quote turns the data into a quoted, escaped JavaScript
                            // string literal, so quotes or newlines in it stay inside the
                            // argument: data a"b becomes fn("a\"b").
                            webView.loadUrl("javascript:" + jsCallbackFunc + "(" + JSONObject.quote(resultData) + ")");
                        }
                    }
                });
            }
        });
    }
}
