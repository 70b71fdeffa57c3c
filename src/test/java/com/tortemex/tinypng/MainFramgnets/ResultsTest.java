/*
 * Runs the offline compressor inside a Robolectric MainActivity and checks what the results
 * screen, its zoom and its share grid do. image() writes test files to external storage. run()
 * installs a CompressFragment over them, presses start and steps the paused looper clock until a
 * ResultsFragment takes the frame. zoom() opens the first row's preview, so the zoom and share
 * tests each need a finished run first. AppController.isEnabled is static and the zoom flips it,
 * so setUp clears it before every test.
 */
package com.tortemex.tinypng.MainFramgnets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.tortemex.tinypng.Screens.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import com.google.android.gms.ads.AdView;
import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.ZoomerImageView;
import com.tortemex.tinypng.Dialogs.ShareFragment;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Screens;
import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The results screen of an offline run, its zoom, and sharing from the zoom. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    MainActivity activity;

    @Before
    public void setUp() {
        // The zoom sets this flag true while open and false when closed; clearing it stops one
        // test's value reaching the next test's asserts in zoom().
        AppController.isEnabled = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Noisy images are random opaque pixels saved as quality-100 JPEG, which leaves the compressor
     * room to shrink them. The plain one is a solid red PNG. The fixed seed makes every call write
     * the same bytes.
     */
    static File image(String name, int size, boolean noisy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int i = 0; i < size * size; i++) {
            // i walks row by row, with x = i % size and y = i / size, so for size 3, i = 5 lands
            // at (2, 1). OR-ing 0xFF000000 forces full alpha.
            bitmap.setPixel(i % size, i / size, noisy ? random.nextInt() | 0xFF000000 : Color.RED);
        }
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(noisy ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the offline compressor over the files as the app does and waits for the results. */
    ResultsFragment run(File... files) {
        Set<File> set = new LinkedHashSet<>();
        for (File f : files) set.add(f);
        FragmentTransaction tx = AppController.getInstance().newFragmentTransaction(activity);
        tx.replace(R.id.frame, CompressFragment.newInstance(CompressFragment.Compression.luban, set)).commit();
        // The commit runs later, so this waits until the fragment is in the frame with its
        // startCard set before clicking.
        Screens.waitFor(() -> frame() instanceof CompressFragment && ((CompressFragment) frame()).startCard != null);
        ((CompressFragment) frame()).startCard.performClick();
        // The results are posted 500 ms after the last file: the paused clock is moved on.
        for (long end = System.currentTimeMillis() + 20000; !(frame() instanceof ResultsFragment); Thread.yield()) {
            // A 20 s wall-clock limit, so the loop fails here instead of spinning if no results
            // screen ever comes.
            assertTrue(System.currentTimeMillis() < end);
            idle(50);
        }
        // Extra time for the results rows to lay out before callers count children.
        idle(100);
        return (ResultsFragment) frame();
    }

    Fragment frame() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    @Test
    public void resultsOfARunShowCountsAndSavedBytes() throws Exception {
        File a = image("a.jpg", 300, true), b = image("b.jpg", 200, true);
        long before = a.length() + b.length();
        // A .jpg name with text inside; it must fail alone while the two real images still
        // succeed.
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        ResultsFragment results = run(a, broken, b);
        // The run overwrites a and b in place, so their new lengths taken from the sum recorded
        // before give the bytes saved.
        long saved = before - a.length() - b.length();
        assertTrue(saved > 1024);
        assertEquals("1", results.numberOfError.getText().toString());
        assertEquals("2", results.numberOfSuccess.getText().toString());
        // Saved is above 1024, so the unit is KB: 2560 saved bytes would read "2.50 KB".
        assertEquals(String.format("%.2f KB", saved / 1024.0), results.savedText.getText().toString());
        // The failed file gets a row too, so there are three items and three laid-out children.
        assertEquals(3, results.result_recycler.getAdapter().getItemCount());
        assertEquals(3, results.result_recycler.getChildCount());
    }

    @Test
    public void nothingSavedShowsZeroBytes() throws Exception {
        // An 8 by 8 solid red PNG has nothing to lose, so its one success saves zero bytes.
        ResultsFragment results = run(image("small.png", 8, false));
        assertEquals("0", results.numberOfError.getText().toString());
        assertEquals("1", results.numberOfSuccess.getText().toString());
        // "0.00 " + " bytes": the unit strings carry their own leading space for formatSize.
        assertTrue(results.savedText.getText().toString().matches("0\\.00 +bytes"));
        results.dismiss.performClick();
        idle(100);
        assertTrue(frame() instanceof MainFragment);
    }

    ZoomerImageView zoom(ResultsFragment results) {
        ZoomerImageView thumb = (ZoomerImageView) results.result_recycler.getChildAt(0).findViewById(R.id.image);
        thumb.performClick();
        // 400 ms lets the zoom's opening animation finish before its views are checked.
        idle(400);
        assertTrue(AppController.isEnabled);
        assertNotNull(activity.findViewById(R.id.zoomer_image));
        assertTrue(activity.findViewById(R.id.zoomer_shareLay).isShown());
        assertTrue(thumb.adContainer.getChildAt(0) instanceof AdView);
        return thumb;
    }

    @Test
    public void zoomOpensAndClosesByTapAndBack() throws Exception {
        ResultsFragment results = run(image("z.jpg", 120, true));
        // Tapping the enlarged preview closes the zoom, which clears the flag and removes
        // zoomer_image.
        zoom(results).previewImage.performClick();
        idle(400);
        assertFalse(AppController.isEnabled);
        assertNull(activity.findViewById(R.id.zoomer_image));
        zoom(results);
        // The first back press only closes the zoom. The second leaves the results for the main
        // screen.
        activity.onBackPressed();
        idle(400);
        assertNull(activity.findViewById(R.id.zoomer_image));
        assertTrue(frame() instanceof ResultsFragment);
        activity.onBackPressed();
        idle(100);
        assertTrue(frame() instanceof MainFragment);
    }

    void tap(RecyclerView grid, int position) {
        // Sends a real down/up touch pair at (1, 1) rather than performClick, so handlers that
        // react to touches run.
        Screens.tap(grid.getChildAt(position).findViewById(R.id.share_item_container), 1, 1);
    }

    @Test
    public void shareGoesToAnInstalledAppOrToTheStore() throws Exception {
        // Makes Robolectric's package manager report these two as installed. Every other share
        // target stays missing.
        for (String name : new String[] {"com.twitter.android", "com.facebook.katana"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        File file = image("s.jpg", 120, true);
        zoom(run(file));
        activity.findViewById(R.id.zoomer_shareLay).performClick();
        idle(100);
        ShareFragment share = (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag("ShareFragment");
        RecyclerView grid = share.getView().findViewById(R.id.main_share_container);
        assertEquals(9, grid.getChildCount());

        tap(grid, 0);
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // last tap started.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        tap(grid, 3);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Position 3's package is not installed, so the tap opens its store page instead.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.whatsapp", store.getDataString());

        tap(grid, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Position 1 is installed yet goes through a chooser wrapping an intent bound to its
        // package.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.facebook.katana", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        tap(grid, 7);
        chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        tap(grid, 6);
        tap(grid, 8);
        // Taps on positions 6 and 8 start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
