package com.tencent.sonic.sdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: the database of per-session
 * data.
 */
public class SonicDBHelper extends SQLiteOpenHelper {

    private static SonicDBHelper sInstance;

    private static final AtomicBoolean isDBUpgrading = new AtomicBoolean(false);

    private SonicDBHelper(Context context) {
        super(context, "sonic.db", null, 1);
    }

    public static synchronized SonicDBHelper createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SonicDBHelper(context);
        }
        return sInstance;
    }

    public static synchronized SonicDBHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("no database yet: createInstance first");
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS SessionData (sessionID TEXT PRIMARY KEY, unavailableTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        isDBUpgrading.set(true);
        db.execSQL("DROP TABLE IF EXISTS SessionData");
        onCreate(db);
        isDBUpgrading.set(false);
    }

    public boolean isUpgrading() {
        return isDBUpgrading.get();
    }
}
