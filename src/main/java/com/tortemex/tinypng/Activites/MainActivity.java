/*
 * Hosts the main screen. onCreate sets the layout and binds the ad container, then wraps the
 * content view in a sliding menu whose side follows the saved language. It also fills the menu
 * list, starts a background key check that feeds two menu labels, shows a banner ad, puts
 * MainFragment in the frame and hands the stored API key to ShrinkApi. The lifecycle callbacks
 * pause, resume and destroy the banner in step with the activity, and onActivityResult stores the
 * storage-tree pick made under permissionRequestCode. showToast, with ToastDismisser and
 * ToastRemover, shows a sliding message card that removes itself after a delay.
 */
package com.tortemex.tinypng.Activites;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.api.ShrinkApi;
import app.ui.BaseFragment;
import app.ui.menu.ApiUsageCallback;
import app.ui.menu.OnMenuItemSelectedListener;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.tortemex.tinypng.Adapters.MenuListAdapter;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.slidingmenu.SlidingMenu;
import com.tortemex.tinypng.Dialogs.ApiKeyFragment;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.MainFramgnets.MainFragment;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Tasks.KeyCheckTask;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MainActivity extends android.support.v4.app.FragmentActivity {

    /**
     * Filled by MainActivity_ViewBinding when ButterKnife.bind runs in onCreate; it holds the
     * banner AdView and is emptied in onDestroy.
     */
    @BindView(R.id.root_banner)
    public LinearLayout mAdsContainer;

    /**
     * On the first call, when the flag is absent from preferences, it records the flag and shows
     * the tutorial dialog; later calls show the API-key dialog instead. The flag is written before
     * the dialog appears, so dismissing the tutorial right away does not bring it back.
     */
    public void showTutorialOrApiKey(){
        android.support.v4.app.DialogFragment dialog;
        Boolean isTutShown = AppUtils.prefs.getBoolean("isTutShown", false);
        if (isTutShown == false) {
            AppUtils.putBoolean("isTutShown" , true);
            dialog = TutorialDialog.create(true , false);
        }
        else {
            dialog = new ApiKeyFragment();
        }
        AppUtils.showDialog(this, dialog);

    }
    /**
     * Menu layout that slidingMenu places behind the content; onCreate looks up the menu list and
     * both usage labels inside it.
     */
    public View menuView;
    public SlidingMenu slidingMenu;

    public AdView adView;

    /**
     * Request code that onActivityResult compares against to recognise the storage-tree pick
     * result.
     */
    public int permissionRequestCode = 5;

    /**
     * Starts a VIEW intent for the store listing of the fixed package id, using the given activity
     * to launch it.
     */
    public static void openPlayStore(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.shrinker"));
        activity.startActivity(intent);
    }

    /**
     * Inflates toast_view into layout, or into the activity's content view when layout is null.
     * The card turns red when isSuccess is false, and it animates to translationY 0. After
     * duration milliseconds, ToastDismisser slides it out and removes it. isSuccess is unboxed, so
     * it must not be null.
     */
    public static void showToast(final Activity activity, final String msg, ViewGroup layout, int duration, Boolean isSuccess) {
        if (layout == null) {
            layout = activity.findViewById(android.R.id.content);
        }

        View toastView = View.inflate(activity, R.layout.toast_view, null);
        TextView message = toastView.findViewById(R.id.message);
        CardView card = toastView.findViewById(R.id.card);

        if (!isSuccess) {
            card.setCardBackgroundColor(Color.RED);
        }

        message.setText(msg);

        // The view is added to layout here so that ToastRemover can later remove it from that same
        // container.
        layout.addView(toastView);

        // Slide the card into view
        card.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).start();

        // Handler() binds to the calling thread's looper, so showToast must run on a looper
        // thread, normally the UI thread. For example, a duration of 2000 starts the slide-out two
        // seconds later.
        new Handler().postDelayed(new ToastDismisser(card, activity, layout, toastView), duration);
    }

    /**
     * Only results for permissionRequestCode are handled. On RESULT_OK the picked tree gets
     * persistable read and write permission, and a volume id is derived from its URI. Any other
     * result code shows a dialog explaining the permission.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == permissionRequestCode) {
            if (resultCode == RESULT_OK) {

                // data must be non-null here; takePersistableUriPermission needs API 19, which is
                // why the method carries RequiresApi for KitKat.
                getContentResolver().takePersistableUriPermission(data.getData(),
                        (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

                // Stripping the external-storage tree prefix leaves the encoded document id, for
                // example '1234-5678%3A' for a removable volume's root.
                String real_dir = data.getDataString().replace("content://com.android.externalstorage.documents/tree/", "");


                try {
                   // URL-decoding turns '%3A' into ':', so '1234-5678%3A' becomes '1234-5678:'. If
                   // decoding throws, real_dir stays encoded.
                   real_dir = URLDecoder.decode (real_dir, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();



                }

                // Keeps the text before the first colon, for example '1234-5678'. If there is no
                // colon, indexOf returns -1 and substring throws.
                real_dir = real_dir.substring(0 , real_dir.indexOf(':'));

                // The 'sdcard' key holds the volume id and the 'tree' key holds the full tree URI
                // string.
                AppUtils.putString("sdcard", real_dir);
                AppUtils.putString("tree", String.valueOf(data.getData()));
                showToast(this, getString(R.string.permissions_success) , null, 2000 , true);


            } else {
                // Any other result code, such as a cancel, shows a confirm dialog. A true answer
                // opens the tutorial with its second flag set.
                AppUtils.showDialog(this, AreYouSureFragment.newInstance(R.string.permissions, R.string.never_ask_again_handle, R.string.showTutorial, R.string.cancel, false, new AreYouSureFragment.ResultCallback() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result) {
                            // The answer can arrive after the activity has finished, so the
                            // tutorial is shown only while it is still alive.
                            if (!AppUtils.isActivityAlive(MainActivity.this)) {
                                return;
                            }
                            AppUtils.showDialog(MainActivity.this, TutorialDialog.create(true , true));
                        }
                    }
                }));
            }
        }





    }

    /**
     * Order matters here. The content view must be set and bound before the sliding menu takes the
     * content's first child, and mAdsContainer is filled only after ButterKnife.bind.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // SplashActivity makes the same call; the static adsInitialized flag turns any repeat into
        // a no-op.
        AppController.getInstance().initAds(this);

        menuView = View.inflate(this, R.layout.menu_list, null);

        slidingMenu = new SlidingMenu(this);

        // Chooses mode 1 for Arabic and 0 otherwise, reading the same language preference that
        // AppController applies at startup.
        if (AppController.getInstance().isArabic()) {
            slidingMenu.setMode(1);
        } else {
            slidingMenu.setMode(0);
        }
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeEnabled(false);
        slidingMenu.setMenu(menuView);

        // Attach the sliding menu around the activity's content view
        SlidingMenu menu = slidingMenu;
        // A null menu, or one already attached to a view tree, is rejected before any view is
        // moved.
        if (menu == null) {
            throw null;
        } else if (menu.getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        } else {
            // Reads the theme's windowBackground resource id so the content keeps a background
            // once it leaves the decor; the id is 0 if the attribute is absent.
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            menu.overlayContent = false;
            // The first child of the content view is moved into the menu, and the menu takes its
            // place, so from here on the activity's layout lives inside slidingMenu.
            ViewGroup decor = findViewById(android.R.id.content);
            View content = decor.getChildAt(0);
            decor.removeView(content);
            decor.addView(menu);
            menu.setContent(content);
            // Only content that has no background of its own gets the theme's background.
            if (content.getBackground() == null) {
                content.setBackgroundResource(background);
            }
        }


        RecyclerView menu_list = menuView.findViewById(R.id.menu_item_list);
        menu_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Menu selections go to OnMenuItemSelectedListener, which receives both the activity and
        // the list.
        MenuListAdapter menuListAdapter = new MenuListAdapter(new OnMenuItemSelectedListener(this, menu_list));
        menu_list.setAdapter(menuListAdapter);


        final TextView countLabel = menuView.findViewById(R.id.png_limit);
        final TextView compressionLabel = menuView.findViewById(R.id.png_month_text);


        ApiUsageCallback usageCallback = new ApiUsageCallback(this, compressionLabel, countLabel);
        // Runs on the shared thread pool rather than AsyncTask's serial default executor, so it
        // does not wait behind other tasks; the callback is given both usage labels.
        new KeyCheckTask(usageCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // The banner uses the application context. An OutOfMemoryError while configuring or
        // attaching it is caught, and adView stays set, so the lifecycle methods below still reach
        // it.
        adView = new AdView(getApplicationContext());
        try {
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            mAdsContainer.addView(adView);
            AdManager.loadIfIdle(adView);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }




        FragmentManager fragmentManager = getSupportFragmentManager();
        // MainFragment replaces the frame's content with apiChecked already true. This transaction
        // is not added to the back stack, unlike those built by newFragmentTransaction.
        FragmentTransaction mt = fragmentManager.beginTransaction();

        MainFragment mainFragment = new MainFragment();
        mainFragment.apiChecked = true;
        mt.replace(R.id.frame, mainFragment);
        mt.commit();

        // The cached AppUtils.apiKey is filled from preferences only when it is null; ShrinkApi
        // receives whichever value results.
        String apiKey = AppUtils.apiKey;
        if (apiKey == null) {
            apiKey = AppUtils.getString("TinifyApi", "");
            AppUtils.apiKey = apiKey;
        }
        ShrinkApi.setKey(apiKey);


        try {
            // Deletes the cache directory, including the directory itself, on every creation; a
            // failure is logged and startup continues.
            AppController.deleteRecursive(getCacheDir());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }


        // Logs a fixed analytics event with a constant item name and content type each time the
        // activity is created.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SOME PICS");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.CHECKOUT_PROGRESS, bundle);


    }

    /**
     * The banner is detached and destroyed before super.onDestroy, and only when both the ad view
     * and the bound container exist.
     */
    @Override
    public void onDestroy() {
        if (!(adView == null || mAdsContainer == null)) {
            mAdsContainer.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The banner is paused before the activity pauses; onResume resumes it only after
     * super.onResume.
     */
    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On API 21 and above, sets the recents entry's label, icon and white color.
        if (Build.VERSION.SDK_INT >= 21) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.shrink);
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(getString(R.string.app_name), icon, AppController.getColor(this, R.color.white));
            setTaskDescription(taskDesc);
        }



        if (this.adView != null) {
            this.adView.resume();
        }


    }

    @Override
    public void onBackPressed() {
        // The fragment in R.id.frame gets Back first; true means it handled it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        // If the frame holds no BaseFragment, or its handler returns false, the default back
        // behavior runs.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
