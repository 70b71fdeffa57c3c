/*
 * Exercises MainActivity's offline path under Robolectric: the gallery built from media-store
 * rows, selection of images and folders, the compress screen's writing modes, and stopping a run.
 * setUp writes five real image files, one in the app's own folder, registers each with a distinct
 * time, and launches. tapOffline either answers the permission request or returns the last one.
 * gallery() waits for both the image list and the laid-out cells. compressAll builds on gallery()
 * to select everything and reach the compress screen, which the run tests then start.
 */
package com.tortemex.tinypng.MainFramgnets;

import static org.junit.Assert.*;
import static com.tortemex.tinypng.Screens.idle;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import app.storage.StorageHelper;
import app.ui.InfoDialogFragment;
import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.CustomViews.CircleCheckBox;
import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.Dialogs.CreateFolderDialog;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Screens;
import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import mediastore.MediaProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The gallery from the media store, offline compression in each writing mode, cancel by Back or the ring's cross. */
@RunWith(RobolectricTestRunner.class)
public class OfflineFlowTest {
    static final String PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The times given to image() are 1 to 5 in the order own, a, c, b, d. That makes the gallery's
     * newest-first order d, b, c, a, own.
     */
    File root, a, b, c, d, own;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        root = Environment.getExternalStorageDirectory();
        own = image(new File(StorageHelper.getInstance().getAppFolderPath(), "e.jpg"), 1);
        a = image(new File(root, "DCIM/Camera/a.jpg"), 2);
        c = image(new File(root, "Pictures/Shots/c.png"), 3);
        b = image(new File(root, "DCIM/Camera/b.jpg"), 4);
        d = image(new File(root, "Pictures/Shots/d.jpg"), 5);
        launch();
    }

    void launch() {
        // Builds a fresh activity on each call; the mode test relaunches once per writing mode.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A real image file, listed in the media store with its times and folder name. */
    File image(File f, int time) throws Exception {
        f.getParentFile().mkdirs();
        int[] px = new int[900 * 700];
        // Seeded with the time, so each file gets its own repeatable noise.
        Random r = new Random(time);
        for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (i % 900 / 4 + r.nextInt(40)) << 16 | (i / 2700) << 8 | i % 255;
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 900, 700, Bitmap.Config.ARGB_8888)
                    .compress(f.getName().endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, os);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds. Time 2 gives 2000 s and 2000000
        // ms, which is the same instant.
        v.put(MediaStore.Images.Media.DATE_ADDED, time * 1000L);
        v.put(MediaStore.Images.Media.DATE_TAKEN, time * 1000000L);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    <T extends Fragment> T dialog(Class<T> type) {
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    void click(View v) {
        assertTrue(v.performClick());
        // Runs only work due now; callers idle longer when an animation must finish.
        idle(0);
    }

    /** Taps the offline compressor as a finger does; an answer is delivered as Android delivers the request's result. */
    ShadowActivity.PermissionsRequest tapOffline(int... answer) {
        Screens.tap(((MainFragment) current()).offlineCompressor, 5, 5);
        idle(0);
        // With an answer, the pending request gets that grant code (0 granted, -1 denied) and the
        // request is returned. Without one, the last request is returned unanswered.
        return answer.length > 0 ? Screens.answerPermissions(controller, answer[0]) : shadowOf(activity).getLastRequestedPermission();
    }

    GalleryFragment gallery() {
        // When the permission is not held, the tap must ask for exactly WRITE_EXTERNAL_STORAGE,
        // which is then answered as granted.
        if (activity.checkSelfPermission(PERM) == 0) tapOffline();
        else assertArrayEquals(new String[]{PERM}, tapOffline(0).requestedPermissions);
        // Two waits: first for the loaded image list, then for cells to be laid out.
        Screens.waitFor(() -> current() instanceof GalleryFragment && ((GalleryFragment) current()).images != null);
        GalleryFragment g = (GalleryFragment) current();
        Screens.waitFor(() -> g.mRecyclerView.getChildCount() > 0);
        return g;
    }

    CompressFragment compressAll() {
        GalleryFragment g = gallery();
        click(g.selectAll);
        click(g.done);
        Screens.waitFor(() -> current() instanceof CompressFragment);
        return (CompressFragment) current();
    }

    CircleCheckBox tick(RecyclerView list, int position) {
        click(list.findViewHolderForAdapterPosition(position).itemView);
        // The holder is looked up again after the click, so the returned box is the one now shown.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chbx);
    }

    @Test
    public void pickedImagesAndFolderReachCompressScreenMerged() throws Exception {
        GalleryFragment g = gallery();
        // Newest first, following the times set in setUp.
        assertEquals(Arrays.asList(d, b, c, a, own), g.images);
        // The image grid has three columns; the folder view below switches it to two.
        assertEquals(3, ((GridLayoutManager) g.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, g.done.getVisibility());
        CircleCheckBox box = tick(g.mRecyclerView, 0);
        // A tick starts the check animation, and idle(1000) lets it end.
        assertTrue(box.checked && box.animating);
        idle(1000);
        assertFalse(box.animating);
        assertEquals(View.VISIBLE, g.done.getVisibility());
        // Tapping the same cell again unchecks it and hides done.
        assertFalse(tick(g.mRecyclerView, 0).checked);
        assertEquals(View.GONE, g.done.getVisibility());
        // Selects d and b, the first two cells.
        tick(g.mRecyclerView, 0);
        tick(g.mRecyclerView, 1);

        click(g.folder_lay);
        assertEquals(2, ((GridLayoutManager) g.mRecyclerView.getLayoutManager()).getSpanCount());
        // Five images collapse into three folders, with the app folder listed first.
        assertEquals(Arrays.asList(own.getParent(), d.getParent(), b.getParent()), g.folderPaths);
        // In folder view selectAll selects all three folders and hides folder_lay. A second press
        // clears them and restores the select_all label.
        click(g.selectAll);
        assertEquals(3, GalleryFragment.selectedFolderPaths.size());
        assertEquals(View.GONE, g.folder_lay.getVisibility());
        click(g.selectAll);
        assertTrue(GalleryFragment.selectedFolderPaths.isEmpty());
        assertEquals(activity.getString(R.string.select_all), g.selectAll.getText().toString());
        Screens.waitFor(() -> g.mRecyclerView.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is Pictures/Shots, which holds c and d.
        tick(g.mRecyclerView, 1);
        idle(1000);
        Screens.screenshot(activity.getWindow().getDecorView(), new File("target/gallery-folders.png"));

        // Back with a selection asks to cancel it, and cancel_sure keeps the same gallery.
        activity.onBackPressed();
        idle(0);
        View ask = dialog(AreYouSureFragment.class).getView();
        assertTrue(Screens.visibleTexts(ask).contains(activity.getString(R.string.cancel_selection_message)));
        click(ask.findViewById(R.id.cancel_sure));
        assertSame(g, current());
        click(g.done);
        Screens.waitFor(() -> current() instanceof CompressFragment);
        CompressFragment cf = (CompressFragment) current();
        // The picked images b and d merge with folder Pictures/Shots (c, d). d is counted once,
        // giving b, c and d.
        assertEquals(new HashSet<>(Arrays.asList(b, c, d)), new HashSet<>(cf.files));
        assertEquals(3, cf.files.size());
    }

    /** Checked cells follow the selection when the media store changes between loads; an app folder it doesn't list is left out. */
    @Test
    public void reloadedGalleryKeepsSelectionOnItsOwnCells() throws Exception {
        // Registers a new provider; the assertions below show that only rows added afterwards are
        // listed, while the earlier files remain on disk.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        image(a, 2);
        image(b, 4);
        GalleryFragment g = gallery();
        // Newest first is b (time 4), then a (time 2), so cell 1 ticks a.
        tick(g.mRecyclerView, 1);
        // c is added after the first load, so only a reload shows it.
        image(c, 3);
        click(g.folder_lay);
        assertEquals(Arrays.asList(b.getParent(), c.getParent()), g.folderPaths);
        // Ticks folder position 1, Pictures/Shots.
        tick(g.mRecyclerView, 1);
        // x, with time 6, becomes the newest image.
        File x = image(new File(root, "Download/x.jpg"), 6);
        click(g.folder_lay);
        Screens.waitFor(() -> g.images.size() == 4 && g.mRecyclerView.getChildCount() == 4);
        assertEquals(Arrays.asList(x, b, c, a), g.images);
        // a stays checked at its new position 3. c's cell is not checked even though its folder is
        // selected.
        assertEquals(Arrays.asList(false, false, false, true), checked(g.mRecyclerView));
        click(g.folder_lay);
        Screens.waitFor(() -> g.mRecyclerView.getChildCount() == 3);
        // The selected folder keeps its check at index 2 of three folders.
        assertEquals(Arrays.asList(false, false, true), checked(g.mRecyclerView));
        click(g.selectAll);
        assertEquals(3, GalleryFragment.selectedFolderPaths.size());
    }

    List<Boolean> checked(RecyclerView list) {
        List<Boolean> out = new ArrayList<>();
        // Every position must have a laid-out holder, or findViewHolderForAdapterPosition returns
        // null and this throws; hence the waits on child counts before calls.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            out.add(((CircleCheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chbx)).checked);
        return out;
    }

    @Test
    public void permissionDeniedExplainsThenOffersSettings() {
        // With a rationale due, a denial explains per_message in an info dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, true);
        tapOffline(-1);
        InfoDialogFragment info = dialog(InfoDialogFragment.class);
        assertEquals(activity.getString(R.string.per_message), info.infoText);
        assertTrue(Screens.visibleTexts(info.getView()).contains(info.infoText));
        click(info.getView().findViewById(R.id.ok_sure));

        // Without a rationale, a denial offers the settings screen. ok starts this package's
        // app-details page, and the main screen stays.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERM, false);
        tapOffline(-1);
        click(dialog(AreYouSureFragment.class).getView().findViewById(R.id.ok_sure));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(current() instanceof MainFragment);
    }

    @Test
    public void offlineRunWritesWhereEachModeSays() throws Exception {
        List<File> originals = Arrays.asList(a, b, c, d, own);
        long[] before = new long[5];
        // The lengths are read once. overwrite runs last, so the first two modes compress
        // untouched originals and before[] stays valid for all three.
        for (int i = 0; i < 5; i++) before[i] = originals.get(i).length();
        for (int mode : new int[]{R.id.folder_tinypng, R.id.folder_custom, R.id.overwrite}) {
            launch();
            CompressFragment cf = compressAll();
            click(cf.getView().findViewById(mode));
            // folder_custom also sets a 15 KB cap, checked below as 15 * 1024 = 15360 bytes.
            if (mode == R.id.folder_custom) cf.size_limit_edit_text.setText("15");
            click(cf.startCard);
            if (mode == R.id.folder_custom) {
                CreateFolderDialog name = dialog(CreateFolderDialog.class);
                // The asserted folder for "My Pics_2!" is MyPics2, without the space, underscore
                // and punctuation.
                name.edit_text.setText("My Pics_2!");
                click(name.rootView.findViewById(R.id.ok_sure));
            }
            assertTrue(cf.running);
            // Idling inside the predicate keeps the main looper moving while waiting.
            Screens.waitFor(() -> { idle(100); return current() instanceof ResultsFragment; });
            ResultsFragment results = (ResultsFragment) current();
            assertEquals("5", results.numberOfSuccess.getText().toString());
            assertEquals("0", results.numberOfError.getText().toString());
            File folder = mode == R.id.folder_tinypng ? new File(root, "TinyPng") : new File(root, "MyPics2");
            for (int i = 0; i < 5; i++) {
                File out = mode == R.id.overwrite ? originals.get(i) : new File(folder, originals.get(i).getName());
                assertTrue(out + " " + out.length(), out.length() > 0 && out.length() < before[i]);
                if (mode == R.id.folder_custom) assertTrue(out.length() <= 15 * 1024);
            }
        }
    }

    @Test
    public void emptyFolderNameShowsToastAndStartsNothing() {
        CompressFragment cf = compressAll();
        click(cf.folder_custom);
        click(cf.startCard);
        CreateFolderDialog name = dialog(CreateFolderDialog.class);
        View window = name.getDialog().getWindow().getDecorView();
        // Confirms with the name field left empty.
        click(name.rootView.findViewById(R.id.ok_sure));
        // The write_folder_name text is read from the dialog window's message view.
        assertEquals(activity.getString(R.string.write_folder_name), ((TextView) window.findViewById(R.id.message)).getText().toString());
        // A second later the dialog is still showing, no run started and the screen is unchanged.
        idle(1000);
        assertTrue(name.isAdded() && name.getDialog().isShowing());
        assertFalse(cf.running);
        assertTrue(cf.results.isEmpty());
        assertSame(cf, current());
    }

    @Test
    public void backOrRingCrossWhileCompressingAsksThenStops() throws Exception {
        // More files than can finish before the cancel: each idle below lets about one file finish.
        for (int i = 0; i < 10; i++) image(new File(root, "Pictures/More/m" + i + ".jpg"), 10 + i);
        CompressFragment cf = compressAll();
        click(cf.folder_tinypng);
        click(cf.startCard);
        // Back during a run asks stop_message. cancel_sure lets the run go on, so cancelled stays
        // false.
        activity.onBackPressed();
        idle(0);
        AreYouSureFragment sure = dialog(AreYouSureFragment.class);
        assertTrue(Screens.visibleTexts(sure.getView()).contains(activity.getString(R.string.stop_message)));
        click(sure.getView().findViewById(R.id.cancel_sure));
        assertFalse(cf.cancelled);
        // Half a second of progress, so the ring is on screen.
        idle(500);
        RingLoadingGradientView ring = cf.ringLoadingGradientView;
        assertTrue(ring.isShown());
        // The tap lands at the centre of the ring's exitRect.
        Screens.tap(ring, ring.exitRect.centerX(), ring.exitRect.centerY());
        idle(0);
        sure = dialog(AreYouSureFragment.class);
        assertTrue(Screens.visibleTexts(sure.getView()).contains(activity.getString(R.string.stop_message)));
        File folder = new File(root, "TinyPng");
        click(sure.getView().findViewById(R.id.ok_sure));
        // The count is taken right after the stop. Two seconds of sleeping and idling afterwards
        // must add no file.
        int written = folder.exists() ? folder.list().length : 0;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(current() instanceof GalleryFragment);
        assertEquals(written, folder.exists() ? folder.list().length : 0);
        // Fewer files than selected were written, and results has exactly one entry per written
        // file.
        assertTrue(written < cf.files.size() && cf.results.size() == written);
    }
}
