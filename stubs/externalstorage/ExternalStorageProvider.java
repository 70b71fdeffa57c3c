package externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for Android's external storage documents provider (authority
 * "com.android.externalstorage.documents"), which serves the trees the system's picker grants. A
 * document id is "VOLUME:relative/path" ("primary", or a volume's UUID as StorageManager lists the
 * volumes), backed by that volume's files. It answers what DocumentFile asks over a tree uri: a
 * document's columns, its children, create, delete and open. It speaks the documents protocol as a
 * plain ContentProvider, because Robolectric's resolver queries a provider in the pre-O form that
 * DocumentsProvider refuses. Not in the app's manifest: a test registers it where Android has it.
 */
public class ExternalStorageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    @Override
    public boolean onCreate() {
        return true;
    }

    File file(String documentId) throws FileNotFoundException {
        String volume = documentId.substring(0, documentId.indexOf(':'));
        String path = documentId.substring(volume.length() + 1);
        if (volume.equals("primary"))
            return new File(Environment.getExternalStorageDirectory(), path);
        for (StorageVolume v : getContext().getSystemService(StorageManager.class).getStorageVolumes()) {
            if (volume.equals(v.getUuid()))
                return new File(v.getDirectory(), path);
        }
        throw new FileNotFoundException("no volume " + volume);
    }

    static String child(String parentId, String name) {
        return parentId + (parentId.endsWith(":") ? "" : "/") + name;
    }

    void addRow(MatrixCursor cursor, String documentId) throws FileNotFoundException {
        File f = file(documentId);
        if (!f.exists())
            throw new FileNotFoundException(documentId);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(f.getName()));
        int flags = Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE | (f.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0);
        MatrixCursor.RowBuilder row = cursor.newRow();
        row.add(Document.COLUMN_DOCUMENT_ID, documentId);
        row.add(Document.COLUMN_DISPLAY_NAME, f.getName());
        row.add(Document.COLUMN_MIME_TYPE, f.isDirectory() ? Document.MIME_TYPE_DIR : mime == null ? "application/octet-stream" : mime);
        row.add(Document.COLUMN_FLAGS, flags);
        row.add(Document.COLUMN_SIZE, f.length());
        row.add(Document.COLUMN_LAST_MODIFIED, f.lastModified());
    }

    /** A document uri gives that document's row; its children uri, one row for each child. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{Document.COLUMN_DOCUMENT_ID,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE});
        String id = DocumentsContract.getDocumentId(uri);
        try {
            if ("children".equals(uri.getLastPathSegment())) {
                String[] names = file(id).list();
                Arrays.sort(names);
                for (String name : names)
                    addRow(cursor, child(id, name));
            } else
                addRow(cursor, id);
        } catch (FileNotFoundException e) {
            return null;
        }
        return cursor;
    }

    /** DocumentsContract.createDocument and deleteDocument arrive here. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
        String id = DocumentsContract.getDocumentId(uri);
        Bundle out = new Bundle();
        try {
            if (method.equals("android:createDocument")) {
                // The name is used as given, with no extension added for the MIME type, so an
                // existing file of that name makes creation fail here, where Android's provider
                // picks a unique name instead.
                String newId = child(id, extras.getString(Document.COLUMN_DISPLAY_NAME));
                File f = file(newId);
                if (Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? !f.mkdirs() : !f.createNewFile())
                    throw new IllegalStateException("Failed to create " + newId);
                out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, newId));
            } else if (method.equals("android:deleteDocument")) {
                // A directory that still has children fails to delete here, where Android's
                // provider deletes its contents first.
                if (!file(id).delete())
                    throw new IllegalStateException("Failed to delete " + id);
            } else
                return super.call(method, arg, extras);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Null for every uri here, where a DocumentsProvider answers with the document's MIME
        // type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update do nothing here, where a DocumentsProvider throws
        // UnsupportedOperationException for each.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
