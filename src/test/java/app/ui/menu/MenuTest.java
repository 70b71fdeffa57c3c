/*
 * Robolectric tests that drive the main activity's side menu with real clicks and check what each
 * row opens: the language dialog and activity rebuild, the tutorial followed by the API-key
 * dialog, the about box's page link, and the store link. Each test starts from cleared preferences
 * and reset static state. Dialogs are found by the fragment tag equal to their simple class name.
 */
package app.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.click.DebouncedClickListener;
import app.ui.dialog.OptionsDialog;
import app.util.AppUtils;
import butterknife.internal.DebouncingOnClickListener;
import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.Adapters.MenuListAdapter;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Screens;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The side menu and what its rows open; rate from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Default locale when the test is built, put back after each test.
     */
    private final Locale locale = Locale.getDefault();
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The preferences file named for AppUtils, cleared so no earlier test's key or flags carry
        // over.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("My App", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        // AppUtils keeps static state that outlives a test: prefs is pointed at the cleared file,
        // and the cached key is dropped so getApiKey reads again.
        AppUtils.prefs = prefs;
        AppUtils.apiKey = null;
        // Static fields are reset so one test's clicks don't affect the next.
        MenuListAdapter.clicked = 0;
        DebouncedClickListener.enabled = true;
        // Clicks are debounced by a static flag reset on a later loop pass; a test may end first.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Screens.waitFor(() -> true);
    }

    @After
    public void restore() {
        // The language choice sets the JVM's default locale; other tests share this JVM.
        Locale.setDefault(locale);
        prefs.edit().clear().commit();
    }

    private void tapRow(int row) {
        // Row positions as the tests use them: 0 language, 1 API key, 2 tutorial, 3 about, 4 rate.
        RecyclerView list = main.menuView.findViewById(R.id.menu_item_list);
        // findViewHolderForAdapterPosition returns null when the row is not laid out.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Screens.waitFor(() -> true);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Returns null when no such fragment is added; the asserts use this to prove a dialog is
        // absent.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static View window(DialogFragment dialog) {
        // Dialog views live in the dialog's own window, not in the activity's view tree.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void clickMenuButton() {
        main.findViewById(R.id.menu_button).performClick();
        // Waits for the slide to finish; SlidingMenu clears animator when its slide ends.
        Screens.waitFor(() -> main.slidingMenu.animator == null);
    }

    @Test
    public void menuButtonOpensAndClosesTheMenu() {
        assertFalse(main.menuView.isShown());
        clickMenuButton();
        // Item 0 is the left menu in the default mode 0.
        assertEquals(0, main.slidingMenu.pager.getCurrentItem());
        assertTrue(main.menuView.isShown());
        assertEquals(Arrays.asList("TinyPng", "Language", "API key", "Tutorial", "About us", "Rate us"),
                Screens.visibleTexts(main.menuView));
        // The content slid aside by the menu's width.
        assertEquals(main.menuView.getWidth(), main.slidingMenu.content.getTranslationX(), 0.5f);
        clickMenuButton();
        assertEquals(1, main.slidingMenu.pager.getCurrentItem());
        assertFalse(main.menuView.isShown());
        assertEquals(0f, main.slidingMenu.content.getTranslationX(), 0f);
    }

    @Test
    public void languageChoiceIsStoredAppliedAndRebuildsTheScreen() {
        tapRow(0);
        View dialog = window(shown(com.tortemex.tinypng.Dialogs.Language_Dialog.class));
        RecyclerView languages = dialog.findViewById(R.id.supported_recycler);
        // Eleven language rows; the first is Arabic and shows an image.
        assertEquals(11, languages.getAdapter().getItemCount());
        View first = languages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("عربي", ((TextView) first.findViewById(R.id.logo_name)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.logo)).getDrawable());

        first.performClick();
        // Choosing a language recreates the activity, so the controller ends up holding a new
        // instance.
        Screens.waitFor(() -> controller.get() != main);
        assertEquals("ar", prefs.getString("language", null));
        MainActivity rebuilt = controller.get();
        assertTrue(main.isDestroyed());
        assertNotSame(main, rebuilt);
        assertEquals("ar", rebuilt.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Arabic: the menu comes from the right, the content slides left.
        assertEquals(1, rebuilt.slidingMenu.mode);
        rebuilt.findViewById(R.id.menu_button).performClick();
        Screens.waitFor(() -> rebuilt.slidingMenu.animator == null);
        // Open in mode 1 means a translation of minus the menu's width.
        assertEquals(-rebuilt.menuView.getWidth(), rebuilt.slidingMenu.content.getTranslationX(), 0.5f);
    }

    /** Walks the pages with done; each page shows its text, description and image. */
    private void walk(TutorialDialog tutorial, int pages) {
        assertEquals(pages, tutorial.viewPager.getAdapter().getCount());
        assertEquals(pages, tutorial.circleIndicatorView.getChildCount());
        for (int page = 0; page < pages; page++) {
            assertEquals(page, tutorial.viewPager.getCurrentItem());
            View shownPage = tutorial.getChildFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView();
            // Images may arrive later, so the test waits for the drawable.
            Screens.waitFor(() -> ((ImageView) shownPage.findViewById(R.id.image)).getDrawable() != null);
            assertEquals(2, Screens.visibleTexts(shownPage).size());
            assertTrue(tutorial.getDialog().isShowing());
            // done moves to the next page; on the last page it dismisses the dialog, as the final
            // isAdded check shows.
            tutorial.done.performClick();
            Screens.waitFor(() -> true);
        }
        assertFalse(tutorial.isAdded());
    }

    @Test
    public void keyEntryShowsTheTutorialOnceThenTheKeyDialog() {
        tapRow(1);
        // The flag is already set right after the row is tapped, before the tutorial is walked.
        assertTrue(prefs.getBoolean("isTutShown", false));
        TutorialDialog tutorial = shown(TutorialDialog.class);
        // The tapped row is the highlighted one.
        RecyclerView list = main.menuView.findViewById(R.id.menu_item_list);
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.getBackground());
        assertNull(list.findViewHolderForAdapterPosition(0).itemView.getBackground());
        // Back cannot cancel it.
        tutorial.getDialog().onBackPressed();
        Screens.waitFor(() -> true);
        assertTrue(tutorial.getDialog().isShowing());

        // Six pages here, and six again when the tutorial is opened from its own row.
        walk(tutorial, 6);
        DialogFragment keyDialog = shown(com.tortemex.tinypng.Dialogs.ApiKeyFragment.class);
        assertTrue(keyDialog.getDialog().isShowing());
        keyDialog.dismiss();
        Screens.waitFor(() -> true);

        // With the flag now set, the second tap goes straight to the key dialog.
        tapRow(1);
        assertNull(shown(TutorialDialog.class));
        assertNotNull(shown(com.tortemex.tinypng.Dialogs.ApiKeyFragment.class));
    }

    @Test
    public void tutorialFromTheMenuJustCloses() {
        tapRow(2);
        walk(shown(TutorialDialog.class), 6);
        assertNull(shown(com.tortemex.tinypng.Dialogs.ApiKeyFragment.class));
        // Opened from its own row, the tutorial neither sets the shown flag nor leads to the key
        // dialog.
        assertFalse(prefs.getBoolean("isTutShown", false));
    }

    private Intent aboutLink() {
        tapRow(3);
        OptionsDialog about = shown(OptionsDialog.class);
        assertEquals("TinyPng", ((TextView) window(about).findViewById(R.id.options_title)).getText().toString());
        window(about).findViewById(R.id.options_page).performClick();
        Screens.waitFor(() -> true);
        // The page button also dismisses the about dialog.
        assertFalse(about.isAdded());
        // getNextStartedActivity takes the intent off the shadow's queue, so each call to
        // aboutLink sees its own intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aboutLinkOpensTheFacebookPage() {
        Intent web = aboutLink();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Without the messenger app installed, the link is the web page for PAGE_ID.
        assertEquals("https://www.facebook.com/" + OptionsDialog.PAGE_ID, web.getDataString());

        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.facebook.orca";
        shadowOf(main.getPackageManager()).installPackage(messenger);
        assertEquals("fb://page/" + OptionsDialog.PAGE_ID, aboutLink().getDataString());
    }

    @Test
    public void rateOpensTheStorePageFromMenuAndMainScreen() {
        tapRow(4);
        Intent fromMenu = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, fromMenu.getAction());
        // Only the store URL prefix is checked, not the package id.
        assertTrue(fromMenu.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        main.findViewById(R.id.rate).performClick();
        // The main screen's rate button must start an intent with the same data as the menu row.
        assertEquals(fromMenu.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
