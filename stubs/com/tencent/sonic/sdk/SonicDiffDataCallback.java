package com.tencent.sonic.sdk;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: receives the page's diff
 * data for the page script.
 */
public interface SonicDiffDataCallback {

    void callback(String resultData);
}
