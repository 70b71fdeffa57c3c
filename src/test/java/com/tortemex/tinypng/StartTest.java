/*
 * Follows a cold start from the launcher intent. The manifest's launch intent must resolve to
 * SplashActivity, which starts MainActivity and finishes. MainActivity is then built from that
 * same intent and checked for its main screen and the side-menu view tree around it.
 */
package com.tortemex.tinypng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.Activites.SplashActivity;
import com.tortemex.tinypng.MainFramgnets.MainFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity hands over to MainActivity, which shows the main screen in the side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensMainScreenWithSideMenu() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes once it has started MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof MainFragment);
        assertTrue(Screens.visibleTexts(main.getWindow().getDecorView())
                .containsAll(Arrays.asList("Offline compressor", "Online compressor")));
        // The sliding menu is the content view's first child and holds both the menu view and the
        // fragment frame, so the whole screen sits inside it.
        assertSame(main.slidingMenu, main.<android.view.ViewGroup>findViewById(android.R.id.content).getChildAt(0));
        assertSame(main.slidingMenu, main.menuView.getParent());
        assertSame(main.findViewById(R.id.frame), main.slidingMenu.content.findViewById(R.id.frame));
        // The banner ad is the first child of the ads container.
        assertSame(main.adView, main.mAdsContainer.getChildAt(0));
    }
}
