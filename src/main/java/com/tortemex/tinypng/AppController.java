/*
 * Application class whose onCreate opens the shared preferences store, sets up crash reporting and
 * debug logging, and applies the saved language as the default locale. Its helpers serve the
 * activities. initAds starts ads and two interstitials once per process, and shareMedia and
 * openFacebookPage build outgoing intents. newFragmentTransaction creates back-stacked
 * transactions with slide animations chosen by language, and deleteRecursive clears a file tree.
 * isArabic and applySlideAnimations read the same 'language' preference that onCreate applies.
 */
package com.tortemex.tinypng;

import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentTransaction;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ads.AdManager;
import app.ads.AdRetryFirst;
import app.ads.AdRetrySecond;
import app.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public class AppController extends MultiDexApplication {

    /**
     * Created when the class loads, not by the platform; getInstance returns this object to every
     * caller.
     */
    public final static AppController instance = new AppController();


    /**
     * Set to true by the first initAds call; later calls in the same process skip the whole setup.
     */
    public static Boolean adsInitialized = false ;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public static boolean isEnabled = false;

    /**
     * The preferences store is opened here only if it is not already set; initAds has the same
     * fallback, so whichever runs first sets AppUtils.prefs.
     */
    @Override
    public void onCreate() {
        super.onCreate();


        final Context ctx = this.getApplicationContext();



        if (AppUtils.prefs == null) {
            AppUtils.prefs = ctx.getSharedPreferences("My App", Context.MODE_PRIVATE);
        }

        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Crashlytics crashlytics = new Crashlytics.Builder()
                .core(core).answers(new Answers()).beta(new Beta()).build();
        Fabric.with(getApplicationContext(), crashlytics);

        timber.log.Timber.plant(new timber.log.Timber.DebugTree());

        // A saved 'language' wins over the device language. For example, a saved 'ar' makes Arabic
        // the default locale and resource locale even on an English device.
        String lang = AppUtils.getString("language", Locale.getDefault().getLanguage());
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, null);
    }

    /**
     * Deletes a file, or a directory after all its children depth-first, and returns true only if
     * every delete succeeds. It stops at the first failure, leaving the remaining children in
     * place. It returns false for null, or for a path that is neither a file nor a directory, such
     * as one that does not exist.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i=0; i<children.length; i++){
                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                if (!success) return false;
            }
        }
        else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }
        else return false;

        // Reached only for directories, after every child has been deleted, since a non-empty
        // directory cannot be deleted.
        return fileOrDirectory.delete();
    }

    /**
     * Resolves the color through ContextCompat, or returns 0, which is fully transparent, when
     * context is null.
     */
    public static int getColor(Context context, int id) {
        if (context != null) {
            return android.support.v4.content.ContextCompat.getColor(context, id);
        }
        return 0;
    }

    /**
     * Queries the media DATA column for the URI on the calling thread and returns the first row's
     * value. It returns an empty string for a null or empty path, a dead activity, or a null
     * column value. It falls back to the URI's own path when no cursor comes back or any step
     * throws, for example when there are no rows or no such column.
     */
    public String getRealPathFromUri(Activity activity, Uri contentURI) {
        if (contentURI == null || contentURI.getPath() == null || contentURI.getPath().equals("") || !AppUtils.isActivityAlive(activity)) {
            return "";
        }
        String result;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(activity, contentURI, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            result = contentURI.getPath();
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    result = cursor.getString(column_index);
                } finally {
                    cursor.close();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return contentURI.getPath();
        }

        return result == null ? "" : result;
    }

    /**
     * Does nothing for a null activity. If the package checked here is installed, it opens an
     * app-scheme link built from linkSlug and id, showing the error toast if that start fails.
     * Otherwise it opens the web page for id.
     */
    public void openFacebookPage(Activity activity, String linkSlug, String id) {
        if (activity != null) {
            if (isPackageInstalled("com.facebook.orca", activity)) {
                String FACEBOOK_URL = "fb://" + linkSlug + "/" + id;
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                facebookIntent.setData(Uri.parse(FACEBOOK_URL));
                try {
                    activity.startActivity(facebookIntent);
                } catch (Exception e) {
                    AppController.getInstance().showErrorToast(activity);
                }
            } else {
                String FACEBOOK_URL = "https://www.facebook.com/" + id;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_URL));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Sets the enter, exit, pop-enter and pop-exit animations, using the Arabic-specific set when
     * isArabic is true.
     */
    public final void applySlideAnimations(FragmentTransaction transaction) {
        int enter, exit, popEnter, popExit;
        if (isArabic()) {
            enter = R.anim.slide_right_in_ar;
            exit = R.anim.slide_left_out_ar;
            popEnter = R.anim.slide_left_in_ar;
            popExit = R.anim.slide_right_out_ar;
        }
        else {
            enter = R.anim.slide_right_in;
            exit = R.anim.slide_left_out;
            popEnter = R.anim.slide_left_in;
            popExit = R.anim.slide_right_out;
        }
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
    }

    /**
     * Each transaction returned here has the slide animations and is already on the back stack, so
     * Back reverses it with the pop animations. Callers still add or replace fragments and commit.
     */
    public FragmentTransaction newFragmentTransaction(FragmentActivity fa) {


        FragmentTransaction transaction = fa.getSupportFragmentManager().beginTransaction();
        applySlideAnimations(transaction);
        // Same as adding the transaction to the back stack without a name
        transaction.addToBackStack(null);

        return transaction;
    }

    public void warmUp() {

    }


    /**
     * Posts a long generic error toast to the UI thread, so it can be called from any thread; it
     * is skipped when the activity is not alive at call time.
     */
    public void showErrorToast(final Activity activity) {
        if (AppUtils.isActivityAlive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, activity.getString(R.string.wrong_happend), Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * Returns true when the package manager finds the package. A missing package shows up as the
     * caught exception and returns false, and a null context also returns false.
     */
    public boolean isPackageInstalled(String packagename, Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the saved language, or the device language when none is saved, with 'ar'.
     */
    public Boolean isArabic() {
        return AppUtils.getString("language", Locale.getDefault().getLanguage()).equals("ar");
    }


    /**
     * Detaches a view from its parent if it has one; any exception from the cast or the removal is
     * logged rather than thrown.
     */
    public void removeFromParent(@Nullable View child) {
        if (child != null && child.getParent() != null) {
            try {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs only on the first call in a process. It starts the ads SDK and raises 'times_opened' by
     * one, for example from 4 to 5. On API 24 and above it relaxes the file-URI check. It then
     * creates both interstitials and starts loading them.
     */
    public void initAds(final Activity activity){
        if (!adsInitialized){

            // Initialize the Mobile Ads SDK
            MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");

            adsInitialized = true ;

            // Opens the same preferences store if it is not open yet, so the counter below can be
            // written.
            if (AppUtils.prefs == null) {
                AppUtils.prefs = activity.getSharedPreferences("My App", Context.MODE_PRIVATE);
            }
            AppUtils.putInt("times_opened", AppUtils.prefs.getInt("times_opened", 0) + 1);


            // Allow file:// URIs to be shared with other apps
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Both interstitials use the application context and start loading right away; their
            // listeners, AdRetryFirst and AdRetrySecond, are attached after the load requests.
            AdManager.firstAd = new InterstitialAd(activity.getApplicationContext());
            AdManager.firstAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdManager.loadIfNotLoading(AdManager.firstAd);

            AdManager.secondAd = new InterstitialAd(activity.getApplicationContext());
            AdManager.secondAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdManager.loadIfNotLoading(AdManager.secondAd);

            AdManager.firstAd.setAdListener(new AdRetryFirst());
            AdManager.secondAd.setAdListener(new AdRetrySecond());

        }
    }

    /**
     * packageName must be non-null. "CHOOSER" is a sentinel for the system chooser. An installed
     * package gets a targeted send with read permission. Anything else opens its store page.
     */
    public void shareMedia(String packageName , Activity activity , Uri image_uri ,Boolean isImage) {

        // A null activity returns before anything else, including the analytics event.
        if (activity == null) {
            return;
        }


        if (packageName.equals("CHOOSER")) {
            Intent share1 = new Intent();
            share1.setAction(Intent.ACTION_SEND);
            share1.setType(isImage ? "image/*" : "video/*");
            share1.putExtra(Intent.EXTRA_STREAM, image_uri);
            try {
                activity.startActivity(Intent.createChooser(share1, activity.getString(R.string.share_via)));
            }
            catch (ActivityNotFoundException ex) {
                getInstance().showErrorToast(activity);
            }
        }

        else if (isPackageInstalled(packageName, activity)) {
            Intent share1 = new Intent();
            share1.setAction(Intent.ACTION_SEND);
            share1.putExtra(Intent.EXTRA_STREAM, image_uri);
            share1.setType(isImage ? "image/*" : "video/*");
            // The read grant lets the target app open image_uri; the chooser branch sets no grant
            // flag.
            share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share1.setPackage(packageName);
            try {
                activity.startActivity(share1);
            }
            catch (ActivityNotFoundException ex) {
                getInstance().showErrorToast(activity);
            }
        }

        else {
            // The package is not installed, so this opens that package id's store page instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                activity.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                getInstance().showErrorToast(activity);
            }
        }


        // The share event is logged after every branch, even one that showed the error toast,
        // always with 'shares' set to 0.
        Bundle params = new Bundle();
        params.putInt("shares", 0);
        FirebaseAnalytics.getInstance(activity).logEvent("share_stat", params);

    }

}
