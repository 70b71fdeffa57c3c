package com.tencent.sonic.sdk;

import android.database.Cursor;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: reads what is stored for a
 * session.
 */
public class SonicDataHelper {

    public static class SessionData {
        public long unAvailableTime;
    }

    /**
     * A session with no row (or no id) gets empty data, as in the SDK.
     */
    public static SessionData getSessionData(String sessionId) {
        SessionData sessionData = new SessionData();
        if (sessionId != null) {
            Cursor cursor = SonicDBHelper.getInstance().getReadableDatabase().query("SessionData",
                    new String[]{"unavailableTime"}, "sessionID=?", new String[]{sessionId}, null, null, null);
            if (cursor.moveToFirst()) {
                sessionData.unAvailableTime = cursor.getLong(0);
            }
            cursor.close();
        }
        return sessionData;
    }
}
