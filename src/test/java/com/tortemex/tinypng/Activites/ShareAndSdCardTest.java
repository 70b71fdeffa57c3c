/*
 * Drives MainActivity under Robolectric with images that arrive by share intents and images on a
 * simulated removable card. setUp registers the media-store and external-storage providers, grants
 * the storage permission, and adds a removable volume whose id also forms the tree URI that tests
 * return as the picker's answer. The card tests chain pickerFromGallery, picker and run: they
 * select images in the gallery, step through the SD-card tutorial to the tree picker, deliver a
 * result, then compress and check files, preferences and broadcasts. AppUtils and GalleryFragment
 * keep static state, so setUp resets it before every launch.
 */
package com.tortemex.tinypng.Activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tortemex.tinypng.Screens.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import app.util.AppUtils;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.MainFramgnets.CompressFragment;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.MainFramgnets.MainFragment;
import com.tortemex.tinypng.MainFramgnets.ResultsFragment;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Screens;
import externalstorage.ExternalStorageProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import mediastore.MediaProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Images shared into the app; a file on a removable volume, the tree picker, results written through the tree. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareAndSdCardTest.TwoVolumes.class)
public class ShareAndSdCardTest {
    /** Robolectric lists the app's files dir on the primary volume only; a device with a card lists one on each volume. */
    @Implements(className = "android.app.ContextImpl")
    public static class TwoVolumes extends ShadowContextImpl {
        /**
         * Assigned in setUp before any activity starts, and read by the shadow for the second
         * directory, so it must point at the card root while a test runs.
         */
        static File card;

        /**
         * The result is the primary app files dir followed by the same relative path under the
         * card. For type "Pictures" the second entry is
         * card/Android/data/com.tortemex.tinypng/files/Pictures.
         */
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{getExternalFilesDir(type), new File(card, "Android/data/com.tortemex.tinypng/files/" + type)};
        }
    }

    Application app;
    /**
     * Root of the simulated removable volume; the same directory is stored in TwoVolumes.card.
     */
    File card;
    /**
     * Tree URI covering the whole card, which tests return as a granted picker result.
     */
    Uri tree;
    /**
     * Kept so that Screens.answerPermissions can deliver permission answers to this same activity.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences, API key and gallery selections live in static fields, so they are reset
        // here rather than left to a fresh activity; a selection left over from an earlier test
        // would otherwise reach the next launch.
        AppUtils.prefs = app.getSharedPreferences("My App", Context.MODE_PRIVATE);
        AppUtils.prefs.edit().clear().commit();
        AppUtils.apiKey = null;
        GalleryFragment.selectedFiles.clear();
        GalleryFragment.selectedImagePositions.clear();
        // Both providers are registered under their authorities, so resolver inserts and
        // tree-document calls reach them.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ExternalStorageProvider.class, ExternalStorageProvider.AUTHORITY);
        // Granted up front. sharedImagesGoStraightToCompressScreen later denies it to make the tap
        // request it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The card's name "1234-ABCD" is also its fsUuid below and the prefix of the tree document
        // id. The stored "sdcard" preference is asserted to equal it, so these values are kept
        // equal.
        card = TwoVolumes.card = ShadowEnvironment.addExternalDir("1234-ABCD");
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        // Registers the card with StorageManager as a mounted, removable volume at the card's
        // path.
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "public:179,1", card, "SD card", UserHandle.getUserHandleForUid(0), "mounted").setIsRemovable(true).setFsUuid("1234-ABCD").build());
        // Document id "1234-ABCD:" has nothing after the colon, so it names the volume root. The
        // refused-folder test uses "1234-ABCD:DCIM" for a subtree instead.
        tree = DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "1234-ABCD:");
    }

    /** A real JPEG, listed in the media store. */
    Uri image(File f) throws Exception {
        // Creates the parent folder, such as DCIM on the card, so the stream below can open.
        f.getParentFile().mkdirs();
        int[] px = new int[600 * 400];
        // Every pixel is opaque, and its channels vary with the index, so the JPEG is not a flat
        // colour.
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (i * 7919 % 255) << 16 | (i % 600) << 8 | i % 251;
        try (FileOutputStream os = new FileOutputStream(f)) {
            // The file is written at quality 98. The card test later requires the compressed file
            // to be under half of this length.
            Bitmap.createBitmap(px, 600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 98, os);
        }
        // The row carries the path, an add time and the folder name as bucket. The returned
        // content URI is what the share tests put into EXTRA_STREAM.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.DATE_ADDED, 1L);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
        return app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    Fragment current() {
        // The fragment now in the main container; tests cast it to the screen they expect.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    <T extends Fragment> T dialog(Class<T> type) {
        // Dialogs are found by their simple class name used as a tag. When none is added the
        // lookup gives null, and cast passes null through.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    List<String> texts() {
        return Screens.visibleTexts(main.getWindow().getDecorView());
    }

    void launch(Intent intent) {
        // setup() takes the activity through create, start and resume. idle(0) then runs whatever
        // startup posted to the main looper.
        main = (controller = Robolectric.buildActivity(MainActivity.class, intent).setup()).get();
        idle(0);
    }

    /** A finger on the offline compressor. */
    void tapOffline() {
        // Sends touch events at (5, 5) inside the view instead of calling performClick, so the
        // touch handling runs as it would for a finger.
        Screens.tap(main.findViewById(R.id.offlineCompressor), 5, 5);
        idle(0);
    }

    void click(View v) {
        // Fails the test if the view has no click listener. idle(1000), unlike the taps' idle(0),
        // also lets work the click schedules later run before the next assertion.
        assertTrue(v.performClick());
        idle(1000);
    }

    Intent share(Uri... items) {
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(items)));
    }

    Uri text() throws Exception {
        // An empty, non-image file on primary storage, not in the media store, passed as a file
        // URI.
        File txt = new File(Environment.getExternalStorageDirectory(), "Documents/notes.txt");
        txt.getParentFile().mkdirs();
        new FileOutputStream(txt).close();
        return Uri.fromFile(txt);
    }

    @Test
    public void sharedImagesGoStraightToCompressScreen() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File a = new File(root, "DCIM/a.jpg"), b = new File(root, "Pictures/b.jpg");
        // Shares two media-store images and the text file; only the two images are expected to
        // count.
        launch(share(image(a), image(b), text()));
        // The caption joins choose_option, the count 2 and choosen_images with no separators.
        assertTrue(texts().contains(main.getString(R.string.choose_option) + 2 + main.getString(R.string.choosen_images)));
        // Revoking after launch makes the tap request the permission. The GRANTED answer then
        // checks that the shared files survive the permission round trip.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapOffline();
        Screens.answerPermissions(controller, PackageManager.PERMISSION_GRANTED);
        CompressFragment c = (CompressFragment) current();
        // Compared as sets because the order is not asserted; the text file is absent.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(c.files));
        // The compress screen opens with luban selected for the shared images.
        assertEquals(CompressFragment.Compression.luban, c.compression);
    }

    @Test
    public void sharedItemsWithoutImageLeaveTheGalleryPath() throws Exception {
        launch(share(text()));
        // With no image in the share, the first visible text is the app name, not a count caption.
        assertEquals(main.getString(R.string.app_name), texts().get(0));
        assertEquals("", ((android.widget.TextView) main.findViewById(R.id.sent_images_text)).getText().toString());
        // The offline tap then leads to the gallery, as after a plain launch.
        tapOffline();
        // the gallery's load ends here, not in the next test
        Screens.waitFor(() -> current() instanceof GalleryFragment && ((GalleryFragment) current()).images != null);
    }

    /** Picks the card's images in the gallery and walks the SD-card tutorial that done opens, to the tree picker. */
    ShadowActivity.IntentForResult pickerFromGallery(File x, File y) throws Exception {
        // Both rows are added before launch so the gallery's first load lists them.
        image(x);
        image(y);
        launch(null);
        tapOffline();
        // The gallery loads asynchronously, so the test waits for cells before selectAll.
        Screens.waitFor(() -> current() instanceof GalleryFragment && ((GalleryFragment) current()).mRecyclerView.getChildCount() > 0);
        GalleryFragment g = (GalleryFragment) current();
        click(g.selectAll);
        // done finds card files and no stored tree, so it opens the SD-card tutorial instead of
        // the compress screen.
        click(g.done);
        return picker();
    }

    /** Walks the SD-card tutorial, open over the screen, to the tree picker it starts. */
    ShadowActivity.IntentForResult picker() {
        TutorialDialog t = dialog(TutorialDialog.class);
        // sdcardMode is the three-page card variant of the tutorial.
        assertTrue(t.sdcardMode);
        assertEquals(3, t.pages.size());
        // Each press advances one page; the press on the last page starts the tree picker.
        for (int i = 0; i < 3; i++) click(t.done);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        // The picker runs under permissionRequestCode, and tests answer it with receiveResult.
        assertEquals(main.permissionRequestCode, pick.requestCode);
        return pick;
    }

    @Test
    public void cardFileAsksForTreeThenResultIsWrittenThroughIt() throws Exception {
        // x is in a subfolder and y is at the card root, so only a tree for the whole card covers
        // both.
        File x = new File(card, "DCIM/x.jpg"), y = new File(card, "y.jpg");
        ShadowActivity.IntentForResult pick = pickerFromGallery(x, y);
        // Lengths before compressing, used for the halving check below.
        long before = x.length(), beforeY = y.length();
        // Hands back the whole-card tree as the picker's result. The app then stores the volume id
        // as "sdcard" and the URI as "tree".
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle(0);
        assertEquals("1234-ABCD", AppUtils.prefs.getString("sdcard", null));
        assertEquals(tree.toString(), AppUtils.prefs.getString("tree", null));
        assertTrue(texts().contains(main.getString(R.string.permissions_success)));

        // A second done now passes the card check and opens the compress screen.
        click(((GalleryFragment) current()).done);
        CompressFragment c = (CompressFragment) current();
        // Card files are set to overwrite in place.
        assertEquals(CompressFragment.Writing.overWrite, c.writing);
        run(c);
        assertEquals(2, c.successCount);
        // Each file must be non-empty and under half its old length. For example, a 200000-byte
        // original must end below 100000 bytes.
        assertTrue(x.length() > 0 && x.length() < before / 2 && y.length() > 0 && y.length() < beforeY / 2);
        // Only DCIM and y.jpg remain at the card root, so writing through the tree left no extra
        // entries there.
        assertEquals(new HashSet<>(Arrays.asList("DCIM", "y.jpg")), new HashSet<>(Arrays.asList(card.list())));
        List<Uri> scanned = new ArrayList<>();
        // Collects the data URI of every broadcast the app sent; both file URIs must be among
        // them.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) scanned.add(sent.getData());
        assertTrue(scanned.containsAll(Arrays.asList(Uri.fromFile(x), Uri.fromFile(y))));
    }

    @Test
    public void cardFileOutsideTheGrantedFolderFailsAndIsKept() throws Exception {
        File x = null, y = null;
        // a card file outside DCIM that the gallery's done check meets after x, which the DCIM tree holds
        for (int i = 0; x == null; i++) {
            // Tries the pairs x0/y0, x1/y1 and so on. HashSet iteration order depends only on the
            // two paths' hashes, and the loop stops at the first pair where tx comes out first.
            File tx = new File(card, "DCIM/x" + i + ".jpg"), ty = new File(card, "y" + i + ".jpg");
            if (new HashSet<>(Arrays.asList(ty, tx)).iterator().next().equals(tx)) {
                x = tx;
                y = ty;
            }
        }
        ShadowActivity.IntentForResult pick = pickerFromGallery(x, y);
        // Only y's length is recorded, because y lies outside DCIM and must stay unchanged.
        long before = y.length();
        // Grants only the DCIM subtree of the card.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "1234-ABCD:DCIM")));
        idle(0);
        click(((GalleryFragment) current()).done);
        CompressFragment c = (CompressFragment) current();
        run(c);
        // x, inside DCIM, succeeds; y fails, and its length below shows it was not written.
        assertEquals(1, c.successCount);
        assertEquals(1, c.failCount);
        assertEquals(before, y.length());
    }

    /** Starts the compress screen's run and waits for the results screen. */
    void run(CompressFragment c) {
        click(c.startCard);
        // currentIndex reaches files.size() once every file has been tried, whether it succeeded
        // or failed.
        Screens.waitFor(() -> c.currentIndex == c.files.size());
        // The extra idle lets the switch to the results screen happen before the check.
        idle(1000);
        assertTrue(current() instanceof ResultsFragment);
    }

    @Test
    public void sharedCardImageAsksForTreeFirstAndIsSharedOnce() throws Exception {
        File s = new File(card, "DCIM/s.jpg");
        // A single-item ACTION_SEND carrying the card image's media-store URI.
        launch(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, image(s)));
        // The tap stays on MainFragment because the card image needs a tree first; the tutorial
        // opens over it.
        tapOffline();
        assertTrue(current() instanceof MainFragment);
        // picker() walks that tutorial, and the whole-card tree is returned at once.
        shadowOf(main).receiveResult(picker().intent, Activity.RESULT_OK, new Intent().setData(tree));
        // A second tap now opens the compress screen with just the shared file.
        tapOffline();
        CompressFragment c = (CompressFragment) current();
        assertEquals(Arrays.asList(s), c.files);
        run(c);
        click(((ResultsFragment) current()).dismiss);
        // After the results are dismissed, the one-image caption is gone, so the share was used
        // only once.
        assertFalse(texts().contains(main.getString(R.string.choose_option) + 1 + main.getString(R.string.choosen_images)));
        tapOffline();
        // the gallery's load ends here, not in the next test
        Screens.waitFor(() -> current() instanceof GalleryFragment && ((GalleryFragment) current()).images != null);
    }

    @Test
    public void refusedPickerOffersTutorialAgain() throws Exception {
        ShadowActivity.IntentForResult pick = pickerFromGallery(new File(card, "DCIM/x.jpg"), new File(card, "y.jpg"));
        // Cancelled, with no data intent.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(0);
        // A refused picker stores no tree.
        assertNull(AppUtils.prefs.getString("tree", null));
        AreYouSureFragment ask = dialog(AreYouSureFragment.class);
        // The follow-up dialog shows the never_ask_again_handle text.
        assertTrue(Screens.visibleTexts(ask.getView()).contains(main.getString(R.string.never_ask_again_handle)));
        // ok_sure on that dialog reopens the tutorial in SD-card mode.
        click(ask.getView().findViewById(R.id.ok_sure));
        TutorialDialog again = dialog(TutorialDialog.class);
        assertTrue(again.isAdded() && again.sdcardMode);
    }
}
