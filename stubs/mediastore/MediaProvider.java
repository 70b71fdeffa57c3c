/*
 * Stand-in for Android's media store provider (MediaStore.AUTHORITY), a host part: one table of
 * images; a row's uri gives that row. Not in the manifest: a test registers it.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, datetaken INTEGER, bucket_display_name TEXT)");
        return true;
    }

    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
        return u.getPathSegments().size() > 3 ? db.query("images", p, "_id=?", new String[]{u.getLastPathSegment()}, null, null, null)
                : db.query("images", p, s, a, null, null, order);
    }

    @Override public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("images", null, v)); }
    @Override public String getType(Uri u) { return null; }
    /**
     * Delete and update change nothing and report 0 rows, where the media store removes or edits
     * the matching rows.
     */
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
}
