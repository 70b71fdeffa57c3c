/*
 * Home screen where the user taps the offlineCompressor or tinyPngCompressor card, which then
 * either opens GalleryFragment to pick images or, when the activity was started by a share, sends
 * the shared images straight to CompressFragment. onViewReady fills sharedFiles from ACTION_SEND
 * or ACTION_SEND_MULTIPLE streams and updates the menu's request-count text. Each tap goes through
 * compressorTouchListener, which clears GalleryFragment's static selections and, on Android M and
 * later, requests write permission when it is missing. A grant sets returnedFromPermissions in
 * onRequestPermissionsResult, and onResume then replays the tap. The tinyPng path needs an API
 * key, fewer than 500 used requests and a connected network.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.v4.app.FragmentTransaction;
import app.util.AppUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.BaseFragment;
import app.api.ShrinkApi;
import app.touchfeedback.TouchScaleListener;
import app.ui.InfoDialogFragment;
import app.storage.StorageHelper;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.slidingmenu.SlidingMenu;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.R;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MainFragment extends BaseFragment {

    @BindView(R.id.medium_txt)
    public TextView medium_txt;
    @BindView(R.id.fast_txt)
    public TextView fast_txt;
    @BindView(R.id.menu_button)
    public ImageView menu_button;
    @BindView(R.id.sent_images_text)
    public TextView sent_images_text;
    @BindView(R.id.offlineCard)
    public CardView offlineCard;
    @BindView(R.id.onlineCard)
    public CardView onlineCard;
    @BindView(R.id.bestCard)
    public CardView bestCard;
    @BindView(R.id.goodCard)
    public CardView goodCard;
    @BindView(R.id.offlineCompressor)
    public CardView offlineCompressor;
    @BindView(R.id.tinyPngCompressor)
    public CardView tinyPngCompressor;
    /**
     * View id of the last tapped compressor card; openCompressor picks the compression from it,
     * and onResume uses it to find the card again.
     */
    public int selectedCompressorId;
    public Boolean apiChecked = false;
    /**
     * Set when request 200 is granted; onResume uses it to continue the compressor tap.
     */
    public boolean returnedFromPermissions = false;
    /**
     * Set when onViewReady kept at least one shared image; it makes a tap compress sharedFiles
     * directly instead of opening the gallery.
     */
    public boolean hasSharedImages = false;
    /**
     * shared images by other apps will be stored here
     */
    public final Set<File> sharedFiles = new HashSet<>();
    /**
     * this is the listener listen to user selected compressor
     */
    public final TouchScaleListener compressorTouchListener = new TouchScaleListener() {
        // Clearing the static selections first makes each tap start the gallery with nothing
        // picked. On M and later without write permission it only sends the request and stops,
        // since permissionCheck stays 0; onResume replays the tap after a grant.
        @Override
        public void onTapped(View view) {
            //clear all selected files and positions
            GalleryFragment.selectedFiles.clear();
            GalleryFragment.selectedFolderPaths.clear();
            GalleryFragment.selectedImagePositions.clear();
            GalleryFragment.selectedFolderPositions.clear();
            selectedCompressorId = view.getId();
            AppController.getInstance().warmUp();
            int permissionCheck = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 200 is the one onRequestPermissionsResult tests before setting
                // returnedFromPermissions.
                MainFragment.this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                permissionCheck = 1;
            }
            if (permissionCheck != 0) {
                if (hasSharedImages) {
                    // Like the gallery's done: a card file without a granted tree asks for the tree.
                    for (File file : sharedFiles) {
                        // Every shared file is tested, and the first card file without a tree
                        // stops the tap, whereas the gallery's done tests only the first file it
                        // finds on a root.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StorageHelper.findStorageRoot(file, getContext()) != null && StorageHelper.findTreeDocumentFile(file, getContext()) == null) {
                            AppUtils.showDialog(getActivity(), TutorialDialog.create(false, true));
                            return;
                        }
                    }
                    FragmentTransaction fragmentTransaction;
                    CompressFragment.Compression compressType;
                    // Same key, request and network checks as openCompressor, but the target is
                    // CompressFragment with sharedFiles rather than the gallery.
                    if (selectedCompressorId == R.id.tinyPngCompressor) {
                        //check first if user has tinify key or not
                        if (AppUtils.hasApiKey() && (500 - ShrinkApi.requestCount) > 0) {
                            //check if there isNetworkAvailable or not
                            if (!isNetworkAvailable())
                                return;
                            //send the shared images to compress
                            fragmentTransaction = AppController.getInstance().newFragmentTransaction(getMainActivity());
                            compressType = CompressFragment.Compression.tinyPng;
                        } else {
                            // Reached without a key or with no requests left, e.g. requestCount
                            // 500 gives 500 - 500 = 0, which is not above 0.
                            getMainActivity().showTutorialOrApiKey();
                            return;
                        }
                    } else {
                        fragmentTransaction = AppController.getInstance().newFragmentTransaction(getMainActivity());
                        compressType = CompressFragment.Compression.luban;
                    }
                    fragmentTransaction.replace(R.id.frame, CompressFragment.newInstance(compressType, sharedFiles));
                    fragmentTransaction.commit();
                } else {
                    openCompressor();
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        if (AppController.getInstance().isArabic()) {
            medium_txt.setBackgroundResource(R.drawable.text_strok_ar);
            fast_txt.setBackgroundResource(R.drawable.text_strok_ar);
            menu_button.setScaleX(1f);
        }
        // Below Lollipop the four cards lose their corner radius.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            offlineCard.setRadius(0);
            onlineCard.setRadius(0);
            bestCard.setRadius(0);
            goodCard.setRadius(0);
        }
        getMainActivity().slidingMenu.setTouchModeAbove(1);
        //set touch listeners for the compressors
        offlineCompressor.setOnTouchListener(compressorTouchListener);
        tinyPngCompressor.setOnTouchListener(compressorTouchListener);
        //show the api key state with the number of used requests
        if (!apiChecked) {
            MainActivity activity = getMainActivity();
            TextView limitText = activity.menuView.findViewById(R.id.png_limit);
            TextView monthText = activity.menuView.findViewById(R.id.png_month_text);
            if (AppUtils.hasApiKey()) {
                // SP_isApiValid is stored from hasApiKey alone, and the limit text reads e.g. "37
                // / 500" for a requestCount of 37.
                AppUtils.putBoolean("SP_isApiValid", true);
                monthText.setVisibility(View.VISIBLE);
                limitText.setText(ShrinkApi.requestCount + " / 500");
            } else {
                AppUtils.putBoolean("SP_isApiValid", false);
                monthText.setVisibility(View.GONE);
                limitText.setVisibility(View.GONE);
            }
        }

        //Extract shared images from the intent
        Intent intent = getMainActivity().getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND_MULTIPLE.equals(action) && intent.hasExtra(Intent.EXTRA_STREAM)) {
            ArrayList<Parcelable> parcelables = getMainActivity().getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Parcelable parcelable : parcelables) {
                // Each stream URI is resolved to a file path; a null path counts as not an image.
                String file = AppController.getInstance().getRealPathFromUri(getMainActivity(), (Uri) parcelable);
                boolean isImage = false;
                if (file != null) {
                    // The type is guessed from the file name, so a .png path gives image/png and
                    // is kept, while a name with no known extension gives null and is dropped.
                    String mimeType = URLConnection.guessContentTypeFromName(file);
                    if (mimeType != null && mimeType.startsWith("image")) {
                        isImage = true;
                    }
                }
                if (isImage) {
                    sharedFiles.add(new File(file));
                }
            }
            // sent_images_text is only filled and grown to wrap its text when at least one image
            // was kept.
            if (sharedFiles.size() == 0) {
                hasSharedImages = false;
            } else {
                hasSharedImages = true;
                // e.g. three kept images produce the choose_option text, then 3, then the
                // choosen_images text.
                sent_images_text.setText(getString(R.string.choose_option) + sharedFiles.size() + getString(R.string.choosen_images));
                sent_images_text.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        } else if (Intent.ACTION_SEND.equals(action) && type != null && type.startsWith("image/") && intent.hasExtra(Intent.EXTRA_STREAM)) {
            // A single share is accepted on the intent's image/ type rather than the file name,
            // and counts as one image.
            Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            File file = new File(AppController.getInstance().getRealPathFromUri(getMainActivity(), imageUri));
            sharedFiles.add(file);
            hasSharedImages = true;
            sent_images_text.setText(getString(R.string.choose_option) + 1 + getString(R.string.choosen_images));
            sent_images_text.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // With EXTRA_STREAM removed, a later onViewReady on the same intent fails the hasExtra
        // checks and does not collect the share again.
        intent.removeExtra(Intent.EXTRA_STREAM);
    }

    /**
     * True only for an active network that is connected; every false result also shows the
     * no_internet toast, so callers just return.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            MainActivity.showToast(getMainActivity(), getString(R.string.no_internet), null, 2000, false);
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        if (!isAvailable)
            MainActivity.showToast(getMainActivity(), getString(R.string.no_internet), null, 2000, false);
        return isAvailable;
    }

    /**
     * menu_button switches the sliding menu pager to item 1 from item 0 or 2, and to item 0 from
     * any other item; rate calls MainActivity.openPlayStore.
     */
    @OnClick({R.id.menu_button, R.id.rate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_button:
                SlidingMenu slidingMenu = getMainActivity().slidingMenu;
                boolean check = false;
                if (slidingMenu.pager.getCurrentItem() == 0 || slidingMenu.pager.getCurrentItem() == 2) {
                    check = true;
                }
                if (check)
                    slidingMenu.pager.switchToItem(1, true, false, 0);
                else
                    slidingMenu.pager.switchToItem(0, true, false, 0);
                break;
            case R.id.rate:
                MainActivity.openPlayStore(getActivity());
                break;
        }

    }

    /**
     * Chooses tinyPng or luban from selectedCompressorId and opens a GalleryFragment with it in
     * R.id.frame; tinyPng stops early without a key, with no requests left, or without a network.
     */
    public final void openCompressor() {
        FragmentTransaction fragmentTransaction;
        CompressFragment.Compression compressType;
        if (selectedCompressorId == R.id.tinyPngCompressor) {
            //check first if user has tinify key or not
            if (AppUtils.hasApiKey() && (500 - ShrinkApi.requestCount) > 0) {
                //check if there isNetworkAvailable or not
                if (!isNetworkAvailable())
                    return;
                //open the gallery to choose the images
                fragmentTransaction = AppController.getInstance().newFragmentTransaction(getMainActivity());
                compressType = CompressFragment.Compression.tinyPng;
            } else {
                getMainActivity().showTutorialOrApiKey();
                return;
            }
        } else {
            fragmentTransaction = AppController.getInstance().newFragmentTransaction(getMainActivity());
            compressType = CompressFragment.Compression.luban;
        }
        GalleryFragment fragment = new GalleryFragment();
        // Set on the instance before the commit; GalleryFragment passes it to CompressFragment
        // when done is pressed.
        fragment.compression = compressType;
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Only the first result is read, and an empty array does nothing. A denial shows per_message
     * when a rationale should be shown, otherwise a dialog that can open this app's settings page;
     * a grant for request 200 sets returnedFromPermissions for onResume.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // After a denial with don't ask again this returns false, so the request can no
                // longer reach the user and the settings route is offered instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    MainActivity activity = getMainActivity();
                    String message = getString(R.string.per_message);
                    InfoDialogFragment infoDialog = new InfoDialogFragment();
                    infoDialog.infoText = message;
                    AppUtils.showDialog(activity, infoDialog);
                } else {
                    AppUtils.showDialog(getMainActivity(),
                            AreYouSureFragment.newInstance(R.string.permissions, R.string.never_ask_again_handle, R.string.ok, R.string.cancel, false, new AreYouSureFragment.ResultCallback() {
                                @Override
                                public void onResult(Boolean yes) {
                                    if (yes) {
                                        if (!AppUtils.isActivityAlive(getActivity()))
                                            return;
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI built from this app's package name opens
                                        // its own details page.
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }
                            }));
                }
            } else {
                if (requestCode == 200) {
                    returnedFromPermissions = true;
                }
            }
        }
    }

    @Override
    public int getToolbarMode() {
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromPermissions) {
            // Cleared before continuing so the tap continues once per grant.
            returnedFromPermissions = false;
            // The tap is replayed on the card found by selectedCompressorId in this fragment's
            // view; with the permission now granted, it runs on past the check.
            compressorTouchListener.onTapped(getView().findViewById(selectedCompressorId));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Finishes the whole activity and returns false.
        getMainActivity().finish();
        return false;
    }
}
