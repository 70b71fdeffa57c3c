package app.storage;

import app.util.AppUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.provider.DocumentFile;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StorageHelper {

    public static StorageHelper instance = null;

    public StorageHelper() {
    }

    /**
     * Singleton getter
     *
     * @return The instance of the class
     */
    // Lock The Class To Make it Thread Safe
    public static StorageHelper getInstance() {
        // Lazily creates one shared instance; all other members are static.
        if (instance == null) {
            synchronized (StorageHelper.class) {
                if (instance == null)
                    instance = new StorageHelper();
            }
        }
        return instance;
    }

    /**
     * Returns the part of the tree document id before the first colon. For example,
     * "1234-ABCD:DCIM" gives "1234-ABCD". Null is returned only when the id holds nothing but
     * colons.
     */
    @RequiresApi(21)
    public static String getVolumeId(Uri treeUri) {
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");

        if (split.length > 0) {
            return split[0];
        } else {
            return null;
        }
    }

    /**
     * Writes srcFile's bytes as a new document named name in destDirPath, after deleting destFile.
     * srcFile is kept and returned; null is returned when destDirPath lies under no writable
     * persisted tree (then nothing is deleted) or the copy fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static File moveToSdCard(File srcFile, File destFile, String name, String destDirPath, Context context) {
        DocumentFile df = findTreeDocumentFile(new File(destDirPath), context);
        if (df == null)
            return null;

        String ext = MimeTypeMap.getFileExtensionFromUrl(srcFile.toURI().toString());
        String mimeType = null;
        if (ext != null)
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        DocumentFile destDf = null;

        ArrayList<Uri> treeUris = new ArrayList<>();
        // At most one tree URI is used: the string stored under "tree". Without it, nothing is
        // deleted through the tree.
        String tree = AppUtils.getString("tree", null);
        Uri treeSingle = tree == null ? null : Uri.parse(tree);
        if (treeSingle != null) treeUris.add(treeSingle);
        Uri[] fixedTreeUris = treeUris.toArray(new Uri[treeUris.size()]);

        if (fixedTreeUris.length != 0) {
            boolean isOnSdCard = true;
            String filePath, storageRoot = null;
            filePath = null;
            Uri treeUri = null;
            try {
                filePath = destFile.getCanonicalPath();
            } catch (IOException e) {
                // If the canonical path fails, deletion through the tree is skipped.
                isOnSdCard = false;
            }
            // From API 27 to 29, the volume comes from the public StorageManager call (from API 30
            // StorageVolume no longer writes its storage id, so the parcel read below would miss).
            if (isOnSdCard && Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                StorageVolume sv = sm.getStorageVolume(destFile);
                String volumeStringId = sv.getUuid();
                for (int i = 0; storageRoot == null && i < fixedTreeUris.length; i++) {
                    // parse the volume ID out of the URI and compare
                    if (volumeStringId.equals(getVolumeId(fixedTreeUris[i]))) {
                        treeUri = fixedTreeUris[i];
                        Parcel parcel = Parcel.obtain();
                        sv.writeToParcel(parcel, 0);
                        parcel.setDataPosition(0);
                        // The third value read is used as the volume's path prefix. This depends
                        // on the order in which StorageVolume writes its fields.
                        parcel.readString();
                        parcel.readInt();
                        String uuidStr = parcel.readString();
                        parcel.recycle();
                        storageRoot = uriToPath(fixedTreeUris[i], uuidStr);
                    }
                }
            } else if (isOnSdCard) {
                // Other versions use reflection. A tree id of "primary" matches the primary
                // volume; any other id is compared with volume UUIDs.
                for (int i = 0; storageRoot == null && i < fixedTreeUris.length; i++) {
                    final String treePath = getVolumeId(fixedTreeUris[i]);
                    // look up the path of the volume the tree URI belongs to
                    String volumePath = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                            Method getVolumeList = storage.getClass().getMethod("getVolumeList");
                            Method getUuid = storageVolumeClazz.getMethod("getUuid");
                            Method getPath = storageVolumeClazz.getMethod("getPath");
                            Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
                            Object result = getVolumeList.invoke(storage);

                            final int length = Array.getLength(result);
                            for (int volumeIndex = 0; volumeIndex < length; volumeIndex++) {
                                Object storageVolumeElement = Array.get(result, volumeIndex);
                                String uuid = (String) getUuid.invoke(storageVolumeElement);
                                Boolean primary = (Boolean) isPrimary.invoke(storageVolumeElement);

                                // primary volume?
                                if (primary && "primary".equals(treePath)) {
                                    volumePath = (String) getPath.invoke(storageVolumeElement);
                                    break;
                                }

                                // other volumes?
                                if (uuid != null && uuid.equals(treePath)) {
                                    volumePath = (String) getPath.invoke(storageVolumeElement);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // the volume path stays unknown
                        }
                    }
                    // An unknown volumePath would give the separator, which prefixes every absolute
                    // path, so that tree is left to the fallback below.
                    String path = uriToPath(fixedTreeUris[i], volumePath);
                    if (volumePath != null && path != null && filePath.startsWith(path)) {
                        storageRoot = path;
                        treeUri = fixedTreeUris[i];
                    }
                }
            }
            // As a fallback, the first tree URI is used with a root derived from the app's
            // external dirs.
            if (isOnSdCard && storageRoot == null) {
                treeUri = fixedTreeUris[0];
                storageRoot = findStorageRoot(destFile, context);
            }
            if (isOnSdCard && storageRoot != null) {
                // Example: root "/storage/1234-ABCD" and file "/storage/1234-ABCD/DCIM/a.jpg" give
                // ["DCIM", "a.jpg"].
                String trailPath = filePath.substring(storageRoot.length() + 1);
                destDf = DocumentFile.fromTreeUri(context, treeUri);
                String[] paths = trailPath.split("\\/");
                // Absent intermediate segments become directories and the last becomes a file, so
                // destDf always names one document to delete.
                for (int i = 0; i < paths.length; i++) {
                    DocumentFile existingFile = destDf.findFile(paths[i]);
                    if (existingFile == null) {
                        if (i < paths.length - 1)
                            destDf = destDf.createDirectory(paths[i]);
                        else
                            destDf = destDf.createFile("image", paths[i]);
                    } else
                        destDf = existingFile;
                }
            }
        }

        if (destDf == null)
            Timber.d("FILasdas EDELET NNNN", new Object[0]);
        else {
            if (destDf.delete())
                Timber.d("FILasdas WAS DELETED", new Object[0]);
            else
                Timber.d("FILasdas NOT FUCKKK", new Object[0]);
        }

        // Deletion through the plain file path is attempted as well; the result is only logged.
        DocumentFile delfile = DocumentFile.fromFile(destFile);
        Timber.d("Was file dele " + delfile.delete(), new Object[0]);

        DocumentFile newDF = df.createFile(mimeType, name);

        FileInputStream inputStream = null;
        OutputStream outStream = null;

        try {
            inputStream = new FileInputStream(srcFile);
            outStream = context.getContentResolver().openOutputStream(newDF.getUri());
            // Copies in 16 KiB chunks until read returns -1.
            byte[] buffer = new byte[16384];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Timber.d("Asdasd  NAME " + newDF.getName(), new Object[0]);

        Uri contentUri = Uri.fromFile(new File(destDirPath, newDF.getName()));
        // Asks the media scanner, which takes file paths only, to index the new document's file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return srcFile;
    }

    /**
     * Collects secondary storage roots by cutting app-specific dirs at "/Android/data". Null
     * entries from unavailable volumes are skipped, as is the primary dir. For example,
     * "/storage/1234-ABCD/Android/data/pkg/files/external" gives "/storage/1234-ABCD". Returns the
     * first root that prefixes the file's canonical path, else null.
     */
    @RequiresApi(19)
    public static String findStorageRoot(@NonNull File file, Context context) {
        File[] externalDirs = context.getExternalFilesDirs("external");
        ArrayList<String> storagePaths = new ArrayList<>();
        for (int i = 0; i < externalDirs.length; i++) {
            if (externalDirs[i] == null) {
                continue;
            }
            if (externalDirs[i].equals(context.getExternalFilesDir("external")))
                continue;
            int pathEnd = externalDirs[i].getAbsolutePath().lastIndexOf("/Android/data");
            if (pathEnd >= 0) {
                String storagePath = externalDirs[i].getAbsolutePath().substring(0, pathEnd);
                try {
                    // The root is made canonical so it compares against the canonical file path.
                    storagePath = new File(storagePath).getCanonicalPath();
                } catch (IOException e) {
                    // keep the non-canonical path
                }
                storagePaths.add(storagePath);
            }
        }
        String[] mStorageRoots = storagePaths.toArray(new String[storagePaths.size()]);

        try {
            String canonical = file.getCanonicalPath();
            for (String storage : mStorageRoots) {
                if (canonical.startsWith(storage)) {
                    return storage;
                }
            }
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Converts a URI to a filesystem path
     *
     * @param uri The tree URI to convert
     * @return The filesystem path or null if conversion failed
     */
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static String uriToPath(@Nullable Uri uri, String uriPath) {
        // A null uri gives null, and a null uriPath gives the separator alone. Example: id
        // "1234-ABCD:DCIM/Camera" with uriPath "/storage/1234-ABCD/" gives
        // "/storage/1234-ABCD/DCIM/Camera".
        if (uri == null)
            return null;

        if (uriPath == null)
            return File.separator;

        // drop a trailing separator
        if (uriPath.endsWith(File.separator))
            uriPath = uriPath.substring(0, uriPath.length() - 1);

        String etPath = DocumentsContract.getTreeDocumentId(uri);
        String[] split = etPath.split(":");

        // An id without a relative part becomes the separator. It is then trimmed to empty, so
        // uriPath is returned alone.
        etPath = split.length >= 2 && split[1] != null ? split[1] : File.separator;

        if (etPath.endsWith(File.separator))
            etPath = etPath.substring(0, etPath.length() - 1);

        return etPath.length() > 0 ? (etPath.startsWith(File.separator) ? uriPath + etPath : uriPath + File.separator + etPath) : uriPath;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static DocumentFile findTreeDocumentFile(File localDest, Context context) {
        Uri treeUri;
        String rootPath;
        DocumentFile treeRoot;
        String localDestPath = localDest.getAbsolutePath();
        // rootPath is the tree's folder on localDest's volume, so only a permission whose tree
        // holds the path is used. The loop body returns, so no later permission is examined.
        for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
            treeUri = persistedUri.getUri();
            treeRoot = DocumentFile.fromTreeUri(context, treeUri);
            rootPath = uriToPath(treeUri, findStorageRoot(localDest, context));
            if (!localDestPath.startsWith(rootPath))
                continue;
            List<String> documentIDSegments = new ArrayList<>();
            // Climbs from localDest up to the root, collecting names from the leaf upward.
            while (!rootPath.equals(localDest.getAbsolutePath())) {
                // traverse path up to reach to the SAF persisted root directory
                documentIDSegments.add(localDest.getName());
                localDest = localDest.getParentFile();
            }
            DocumentFile found;
            if (documentIDSegments.size() == 0) { // the tree root is the file itself
                found = DocumentFile.fromTreeUri(context, treeRoot.getUri());
            } else {
                // from the root directory try to reach the file
                found = null;
                // Walks the names back down from the tree root. The result is kept only if
                // writable.
                for (int i = documentIDSegments.size() - 1; i >= 0; i--) {
                    if (found == null)
                        found = treeRoot.findFile(documentIDSegments.get(i));
                    else
                        found = found.findFile(documentIDSegments.get(i));
                }
            }
            if (found != null && found.canWrite()) {
                return found; // found a writable document
            } else {
                return null; // the file cannot be found
            }
        }
        return null; // cannot reach the SD card root
    }

    /**
     * Returns the path of the app's folder on external storage
     *
     * @return The path of the app's folder on external storage
     */
    public String getAppFolderPath() {
        // The app folder is a fixed-name folder at the root of external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/كاميرا على وضعك";
    }
}
