package com.tencent.sonic.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: the cache's database, which
 * stays empty.
 */
public class SonicDBHelper extends SQLiteOpenHelper {

    private static SonicDBHelper sInstance;

    private SonicDBHelper(Context context) {
        super(context, "sonic.db", null, 1);
    }

    public static synchronized SonicDBHelper createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SonicDBHelper(context);
        }
        return sInstance;
    }

    /**
     * Nothing is cached, so the database holds no table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
