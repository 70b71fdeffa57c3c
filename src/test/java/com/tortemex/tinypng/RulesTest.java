/*
 * Pins down three rules without launching any screen: the unit choice in
 * ResultsFragment.formatSize, how ApiException.create maps an HTTP status to an exception kind,
 * and AppController.deleteRecursive.
 */
package com.tortemex.tinypng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.api.ApiException;
import app.api.AuthException;
import app.api.ClientErrorException;
import com.tortemex.tinypng.MainFramgnets.ResultsFragment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules the app rests on: the saved-size text, the web API's error mapping, the cache clean-up. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void savedSizeTakesTheLargestUnitAboveOne() {
        Context context = RuntimeEnvironment.getApplication();
        // 1024 is exactly one KB, not above one, so it stays in bytes. 1536 / 1024 = 1.5 gives
        // "1.50 KB".
        assertEquals("1024.00 bytes", ResultsFragment.formatSize(1024, context));
        assertEquals("1.50 KB", ResultsFragment.formatSize(1536, context));
        // 5 << 20 is 5 × 1048576 bytes, exactly 5 MB. 3 << 30 is likewise 3 GB.
        assertEquals("5.00 MB", ResultsFragment.formatSize(5L << 20, context));
        assertEquals("3.00 GB", ResultsFragment.formatSize(3L << 30, context));
    }

    @Test
    public void errorStatusesMapToTheirKinds() {
        assertTrue(ApiException.create("Bad key", "Unauthorized", 401) instanceof AuthException);
        // 429 maps to AuthException just like 401.
        assertTrue(ApiException.create("Limit", "TooManyRequests", 429) instanceof AuthException);
        ApiException unsupported = ApiException.create("Not an image", "Unsupported", 415);
        assertTrue(unsupported instanceof ClientErrorException);
        assertEquals(415, unsupported.statusCode);
        // The message reads "text (HTTP status/type)".
        assertEquals("Not an image (HTTP 415/Unsupported)", unsupported.getMessage());
        ApiException server = ApiException.create("Down", "ServerError", 503);
        // A 503 falls under neither subclass.
        assertFalse(server instanceof ClientErrorException || server instanceof AuthException);
    }

    @Test
    public void deleteRecursiveEmptiesTheTreeAndRefusesWhatIsNotThere() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run");
        assertTrue(new File(dir, "a/b").mkdirs());
        assertTrue(new File(dir, "a/b/x.jpg").createNewFile());
        // True once the nested folders and file are all gone. False for a folder that no longer
        // exists and for null.
        assertTrue(AppController.deleteRecursive(dir));
        assertFalse(dir.exists());
        assertFalse(AppController.deleteRecursive(dir));
        assertFalse(AppController.deleteRecursive(null));
    }
}
