/*
 * Checks the app's web-API side against a local TinifyServer created with the single key good-key,
 * which keeps a compression count per key. setUp points the tinify.endpoint property at the server
 * and resets the static preferences handle, cached key and request counter, because statics
 * outlive a single test. launch() builds MainActivity and waits for the start-up key check to
 * finish, so each test seeds preferences before calling it. image() inserts rows into the media
 * store so the gallery lists them. selectAllInGallery() goes from the main screen through the
 * gallery into a CompressFragment.
 */
package com.tortemex.tinypng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import app.api.ShrinkApi;
import app.util.AppUtils;
import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;
import com.tortemex.tinypng.Dialogs.ApiKeyFragment;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.MainFramgnets.CompressFragment;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.MainFramgnets.ResultsFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tinifyserver.TinifyServer;

/** The key check at start, the API-key dialog, online compression on the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCompressionTest {
    private final TinifyServer server = new TinifyServer("good-key");
    private final Context app = RuntimeEnvironment.getApplication();
    private final Random random = new Random(5);

    @Before
    public void setUp() throws Exception {
        // start() returns the address the server listens on. It is set before any launch() so the
        // start-up check reaches this server.
        System.setProperty("tinify.endpoint", server.start());
        AppUtils.prefs = app.getSharedPreferences("My App", Context.MODE_PRIVATE);
        AppUtils.apiKey = null;
        ShrinkApi.requestCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void acceptedKeyShowsUsedCountFromServer() {
        AppUtils.putString("TinifyApi", "good-key");
        // With 7 counted on the server, the menu shows it against 500, and the count is copied
        // into compressionCount.
        server.setCount("good-key", 7);
        MainActivity main = launch();
        assertEquals("7 / 500", limit(main).getText().toString());
        assertEquals(View.VISIBLE, main.menuView.findViewById(R.id.png_month_text).getVisibility());
        assertEquals(7, AppUtils.prefs.getInt("compressionCount", 0));
    }

    @Test
    public void refusedKeyIsForgottenAndCountHidden() {
        // The server only accepts good-key, so this key is refused. The key and the stored count
        // of 3 are both removed and the limit views hidden.
        AppUtils.putString("TinifyApi", "old-key");
        AppUtils.putInt("compressionCount", 3);
        MainActivity main = launch();
        assertEquals(View.GONE, limit(main).getVisibility());
        assertEquals(View.GONE, main.menuView.findViewById(R.id.png_month_text).getVisibility());
        assertNull(AppUtils.prefs.getString("TinifyApi", null));
        assertFalse(AppUtils.prefs.contains("compressionCount"));
        assertFalse(AppUtils.hasApiKey());
    }

    @Test
    public void unreachableServerHidesCountButKeepsKey() {
        AppUtils.putString("TinifyApi", "good-key");
        AppUtils.putInt("compressionCount", 42);
        // Stopping the server before launch makes the check fail to connect. Unlike a refusal, the
        // key survives and only SP_isApiValid turns false.
        server.stop();
        MainActivity main = launch();
        assertEquals(View.GONE, limit(main).getVisibility());
        assertEquals("good-key", AppUtils.prefs.getString("TinifyApi", null));
        assertFalse(AppUtils.prefs.getBoolean("SP_isApiValid", true));
    }

    @Test
    public void apiKeyDialogFromMenuSavesKey() {
        AppUtils.putBoolean("isTutShown", true);
        MainActivity main = launch();
        RecyclerView menu = main.menuView.findViewById(R.id.menu_item_list);
        // The menu row at adapter position 1 opens the API-key dialog.
        click(menu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text));
        ApiKeyFragment dialog = (ApiKeyFragment) main.getSupportFragmentManager().findFragmentByTag("ApiKeyFragment");
        WebView web = dialog.webView;
        assertEquals("https://tinypng.com/developers", web.getUrl());
        // Two history entries give backward and forward somewhere to move. Home returns to the
        // developers page whichever entry is current.
        shadowOf(web).pushEntryToHistory("https://tinypng.com/developers");
        shadowOf(web).pushEntryToHistory("https://tinypng.com/developers/reference");
        click(dialog.rootView.findViewById(R.id.backward));
        assertEquals("https://tinypng.com/developers", web.getUrl());
        click(dialog.rootView.findViewById(R.id.forward));
        assertEquals("https://tinypng.com/developers/reference", web.getUrl());
        click(dialog.rootView.findViewById(R.id.home));
        assertEquals("https://tinypng.com/developers", web.getUrl());
        click(dialog.rootView.findViewById(R.id.refresh));
        // Refresh reloads the current page once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // An empty key is refused with a message inside the dialog, which stays open.
        click(dialog.done_api);
        assertTrue(Screens.visibleTexts(dialog.getDialog().getWindow().getDecorView()).contains("Please enter your API key"));
        assertTrue(dialog.isAdded());
        // A nonzero counter shows that saving a new key resets it to 0, together with
        // compressionCount.
        ShrinkApi.requestCount = 9;
        dialog.api_Text.setText("new-key");
        click(dialog.done_api);
        assertFalse(dialog.isAdded());
        assertTrue(Screens.visibleTexts(main.getWindow().getDecorView()).contains("API key saved"));
        assertEquals("new-key", AppUtils.prefs.getString("TinifyApi", null));
        assertEquals(0, AppUtils.prefs.getInt("compressionCount", -1));
        assertEquals(0, ShrinkApi.requestCount);
    }

    @Test
    public void onlineRunFromGalleryOverwritesWithSmallerFiles() throws Exception {
        AppUtils.putString("TinifyApi", "good-key");
        Map<File, Long> before = new HashMap<>();
        long total = 0;
        for (int i = 0; i < 7; i++) {
            // Seven images, PNG for even i and JPEG for odd, each with its length recorded before
            // the run.
            File file = image("photo" + i + (i % 2 == 0 ? ".png" : ".jpg"));
            before.put(file, file.length());
            total += file.length();
        }
        MainActivity main = launch();
        selectAllInGallery(main);
        CompressFragment compress = (CompressFragment) frame(main);
        RingLoadingGradientView ring = compress.ringLoadingGradientView;
        // Overwrite writes each result over its original, which the loop below checks file by
        // file.
        click(compress.overwrite);
        click(compress.startCard);
        ResultsFragment results = awaitResults(main);

        assertEquals("0", results.numberOfError.getText().toString());
        assertEquals("7", results.numberOfSuccess.getText().toString());
        // The server counted exactly one compression per image.
        assertEquals(7, server.getCount("good-key"));
        // The ring's last progress reached 1f, meaning it ended full.
        assertEquals(1f, ring.lastProgress, 0f);
        long after = 0;
        for (Map.Entry<File, Long> e : before.entrySet()) {
            assertTrue(e.getKey() + " smaller", e.getKey().length() < e.getValue());
            after += e.getKey().length();
        }
        // The saved text is formatSize of the bytes saved across all seven files.
        assertEquals(ResultsFragment.formatSize(total - after, main), results.savedText.getText().toString());
    }

    @Test
    public void onlineCompressorNeedsKeyAndQuota() throws Exception {
        // No key is stored, so tapping the online compressor shows the tutorial dialog instead of
        // the gallery.
        MainActivity main = launch();
        tapOnlineCompressor(main);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TutorialDialog"));

        AppUtils.putString("TinifyApi", "good-key");
        // Clears the cached key so the next launch reads the one just stored.
        AppUtils.apiKey = null;
        // With 499 already used, the selection is refused: done keeps the gallery open and shows
        // out_of_limits.
        server.setCount("good-key", 499);
        image("last.png");
        MainActivity again = launch();
        selectAllInGallery(again);
        assertTrue(frame(again) instanceof GalleryFragment);
        assertTrue(Screens.visibleTexts(again.getWindow().getDecorView())
                .contains(again.getString(R.string.out_of_limits)));
    }

    @Test
    public void imageRefusedByServerCountsAsFailed() throws Exception {
        AppUtils.putString("TinifyApi", "good-key");
        MainActivity main = launch();
        Set<File> files = new HashSet<>();
        files.add(image("a.png"));
        files.add(image("b.jpg"));
        // 8192 zero bytes under a .png name, expected to fail.
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[8192]);
        }
        files.add(broken);
        // Never written, so it is the second expected failure.
        File gone = new File(Environment.getExternalStorageDirectory(), "gone.jpg");
        files.add(gone);
        // commitNow installs the fragment at once and skips the gallery. A HashSet is enough
        // because no check depends on order.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame, CompressFragment.newInstance(CompressFragment.Compression.tinyPng, files)).commitNow();
        CompressFragment compress = (CompressFragment) frame(main);
        // folder_tinypng puts each result as a same-named copy in a TinyPng folder on external
        // storage.
        click(compress.folder_tinypng);
        click(compress.startCard);
        ResultsFragment results = awaitResults(main);

        assertEquals("2", results.numberOfError.getText().toString());
        assertEquals("2", results.numberOfSuccess.getText().toString());
        File folder = new File(Environment.getExternalStorageDirectory(), "TinyPng");
        long saved = 0;
        for (File file : files) {
            File copy = new File(folder, file.getName());
            // A smaller copy must exist for exactly the two real images. For broken and gone the
            // expression must be false.
            assertEquals(file.getName(), file != broken && file != gone, copy.exists() && copy.length() < file.length());
            // Only files with a copy add to the total: a 30000-byte original with a 12000-byte
            // copy adds 18000.
            saved += copy.exists() ? file.length() - copy.length() : 0;
        }
        assertEquals(ResultsFragment.formatSize(saved, main), results.savedText.getText().toString());
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A filled limit text or a hidden one ends the wait, so launch returns for accepted,
        // refused and unreachable keys alike.
        waitFor(() -> limit(main).getText().length() > 0 || limit(main).getVisibility() == View.GONE);
        return main;
    }

    private static void tapOnlineCompressor(MainActivity main) {
        // Granting storage access first lets the tap go on instead of stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.tap(main.findViewById(R.id.tinyPngCompressor), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void selectAllInGallery(MainActivity main) {
        tapOnlineCompressor(main);
        // Waits until the gallery's images are loaded, so selectAll has rows to select.
        waitFor(() -> frame(main) instanceof GalleryFragment && ((GalleryFragment) frame(main)).images != null);
        GalleryFragment gallery = (GalleryFragment) frame(main);
        click(gallery.selectAll);
        click(gallery.done);
    }

    private static TextView limit(MainActivity main) {
        return main.menuView.findViewById(R.id.png_limit);
    }

    private static Fragment frame(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void click(View view) {
        // Idling the main looper runs what the click posted for now, without moving the clock.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Also lets the main looper's clock run, for the results posted 500 ms after the last file. */
    private static void waitFor(BooleanSupplier condition) {
        // Screens.waitFor alone runs only tasks already due. Advancing 100 ms per poll lets
        // delayed posts fire.
        Screens.waitFor(() -> {
            Screens.idle(100);
            return condition.getAsBoolean();
        });
    }

    private static ResultsFragment awaitResults(MainActivity main) {
        waitFor(() -> frame(main) instanceof ResultsFragment);
        return (ResultsFragment) frame(main);
    }

    /** A noisy photo-like image, written where the media store puts a new row's file. */
    private File image(String name) throws Exception {
        ContentValues values = new ContentValues();
        // Only a display name is given. The media store picks the path, which is read back from
        // the DATA column.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        File file;
        try (Cursor row = app.getContentResolver().query(app.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        // The chosen path may sit in a folder that does not exist yet.
        file.getParentFile().mkdirs();
        int[] pixels = new int[120 * 90];
        for (int i = 0; i < pixels.length; i++) {
            // An opaque pixel with random red, green twice the column (0 to 238) and blue twice
            // the row (0 to 178). For example, i = 245 is column 5, row 2, giving green 10 and
            // blue 4.
            pixels[i] = 0xff000000 | random.nextInt(256) << 16 | (i % 120) * 2 << 8 | i / 120 * 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 120, 90, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The extension picks the format. Quality 100 leaves the server room to shrink both
            // kinds.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
