package com.tencent.sonic.sdk;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: with no cache, no session
 * has stored data.
 */
public class SonicDataHelper {

    public static class SessionData {
        public long unAvailableTime;
    }

    public static SessionData getSessionData(String sessionId) {
        return new SessionData();
    }
}
