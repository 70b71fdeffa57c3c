/*
 * Lets the user pick images to compress, either single images in a three-column grid filled
 * through LoadGallery or whole folders in a two-column grid built from a MediaStore query. The
 * picks live in static sets and position lists, so they outlast this fragment and any switch
 * between the two grids, and MainFragment clears them on each compressor tap. loadContent builds
 * the grid for the current mode, folder_lay flips the mode and calls it again, and select_all
 * marks or clears everything in the shown mode. done merges the picked files with the image files
 * of the picked folders and passes that one set to CompressFragment.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.support.v4.app.FragmentTransaction;
import app.util.AppUtils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.BaseFragment;
import app.api.ShrinkApi;
import app.storage.ImageFileFilter;
import app.storage.StorageHelper;
import app.callbacks.Label;
import app.callbacks.ResultCallback;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.Dialogs.Gallery.Album;
import com.tortemex.tinypng.Dialogs.Gallery.FolderAdapter;
import com.tortemex.tinypng.Dialogs.TutorialDialog;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Tasks.LoadGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryFragment extends BaseFragment {
    /**
     * set of selected folders paths
     */
    public static final Set<String> selectedFolderPaths = new HashSet<>();
    /**
     * folders positions flags, -1 when not selected
     */
    public static final ArrayList<Integer> selectedFolderPositions = new ArrayList<>();
    /**
     * images positions flags, -1 when not selected
     */
    public static final ArrayList<Integer> selectedImagePositions = new ArrayList<>();
    /**
     * set of selected images files
     */
    public static final Set<File> selectedFiles = new HashSet<>();
    /**
     * paths of the folders in display order
     */
    public final List<String> folderPaths = new ArrayList<>();
    @BindView(R.id.select_all)
    public TextView selectAll;
    @BindView(R.id.rv_select_image)
    public RecyclerView mRecyclerView;
    @BindView(R.id.option_text)
    public TextView option_text;
    @BindView(R.id.done)
    public ImageView done;
    @BindView(R.id.folder_lay)
    public LinearLayout folder_lay;
    @BindView(R.id.foldersCard)
    public CardView foldersCard;
    /**
     * check if the select all button is select or unselect
     */
    public Boolean selectAllPending = false;
    /**
     * all images are selected
     */
    public Boolean allImagesSelected = false;
    /**
     * all folders are selected
     */
    public Boolean allFoldersSelected = false;
    /**
     * true shows the image grid and false shows the folder grid; only a folder_lay click flips it.
     */
    public Boolean showImages = true;
    /**
     * Set by the LoadGallery listener. Select-all in image mode needs it non-null, and
     * selectedImagePositions must have at least images.size() entries.
     */
    public List<File> images;
    /**
     * albums by folder path
     */
    public Map<String, Album> albums;
    /**
     * compression type
     */
    public CompressFragment.Compression compression = CompressFragment.Compression.luban;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery;
    }

    /**
     * Sets the sliding menu touch mode for this screen, builds the grid for the current mode, and
     * removes the folders card corner radius below Lollipop.
     */
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {
        getMainActivity().slidingMenu.setTouchModeAbove(2);
        mRecyclerView.setHasFixedSize(true);
        loadContent();
        // Picks kept in the static sets from before can make done visible right away.
        updateDoneVisibility();
        if (AppController.getInstance().isArabic())
            done.setRotation(90);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            foldersCard.setRadius(0);
    }

    /**
     * Image mode sets no adapter here; it starts LoadGallery with this fragment and keeps the list
     * its listener returns in images. Folder mode runs the MediaStore query on the calling thread,
     * groups the paths by parent folder into albums, and sets a FolderAdapter over them.
     */
    public final void loadContent() {
        if (showImages) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
            new LoadGallery(getActivity(), this, new LoadGallery.GalleryPicsListener() {
                @Override
                public void onGalleryPicsFinished(List<File> arrayList) {
                    images = arrayList;
                }
            }).execute();
        } else {
            Context activity = getActivity();
            folderPaths.clear();
            // Set in both the try and the catch, so albums always gets a map, an empty one when
            // anything failed.
            Map<String, Album> albums0;
            Cursor cursor = null;
            try {
                // The app folder goes first so it takes position 0. The contains check below keeps
                // it from being listed twice, and it is dropped later if it is missing, empty or
                // without a listed image.
                folderPaths.add(StorageHelper.getInstance().getAppFolderPath());
                // Only column 1, DATA, the image's file path, is read below.
                String[] projection = new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Rows come newest first by DATE_TAKEN, so after the app folder each folder is
                // listed in the order its newest image appears.
                cursor = activity.getContentResolver().query(images, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                HashMap<String, Album> albumHashMap = new HashMap<>();
                String path;
                if (cursor != null)
                    while (cursor.moveToNext()) {
                        path = cursor.getString(1);
                        // Skips paths with no folder part, e.g. "/a.png" gives lastIndexOf 0 and
                        // "a.png" gives -1.
                        if (path.lastIndexOf("/") < 1) continue;
                        // e.g. /sdcard/Pics/a.png gives the folder /sdcard/Pics, and the title
                        // below becomes Pics.
                        String folder = path.substring(0, path.lastIndexOf("/"));
                        if (!albumHashMap.keySet().contains(folder)) {
                            String title = folder.substring(folder.lastIndexOf("/") + 1, folder.length());
                            if (!folderPaths.contains(folder))
                                folderPaths.add(folder);
                            albumHashMap.put(folder, new Album(title, new ArrayList<>(), folder));
                        }
                        // Each row adds a Label of its path to its folder's album, so an album
                        // holds one Label per listed image, in date order.
                        albumHashMap.get(folder).getPhotos().add(new Label(path, false));
                    }
                File appFolderPath = new File(StorageHelper.getInstance().getAppFolderPath());
                //drop the app folder when it is missing or empty, or the media store lists none of its images
                if (!appFolderPath.exists() || appFolderPath.listFiles().length <= 0 || !albumHashMap.containsKey(StorageHelper.getInstance().getAppFolderPath())) {
                    albumHashMap.remove(StorageHelper.getInstance().getAppFolderPath());
                    folderPaths.remove(StorageHelper.getInstance().getAppFolderPath());
                }
                // Closed here on success and again in the catch, because an exception skips this
                // line.
                if (cursor != null)
                    cursor.close();
                albums0 = albumHashMap;
            } catch (Exception error) {
                if (cursor != null)
                    cursor.close();
                // Any exception in the query or the grouping leaves an empty folder grid.
                albums0 = new HashMap<>();
            }
            albums = albums0;
            //when the folder count changed, build the flags again from the selected folders
            if (selectedFolderPositions.size() <= 0 || (albums.size() > selectedFolderPositions.size() || albums.size() < selectedFolderPositions.size())) {
                selectedFolderPositions.clear();
                // Flag i is i when folderPaths entry i is in selectedFolderPaths, else -1; e.g.
                // paths [A, B] with only B picked give [-1, 1]. When the size still matches, the
                // old flags are kept as they were.
                for (int i = 0; i < albums.size(); i++) {
                    selectedFolderPositions.add(selectedFolderPaths.contains(folderPaths.get(i)) ? i : -1);
                }
            }
            selectAll.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            // The adapter gets the album map and the ordered paths; its callback refreshes done
            // after each change it reports.
            mRecyclerView.setAdapter(new FolderAdapter(albums, folderPaths, new ResultCallback() {

                @Override
                public void onResult(Object obj) {
                    updateDoneVisibility();
                }
            }));
        }
        // The label names the other mode, the one the next folder_lay click switches to.
        option_text.setText(showImages ? R.string.Folders : R.string.images);
    }

    /**
     * Clicks on the three views arrive here through the listeners set in
     * GalleryFragment_ViewBinding, and the view id picks the case.
     */
    @OnClick({R.id.select_all, R.id.done, R.id.folder_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                if (selectAllPending) {
                    selectAll.setText(R.string.select_all);
                    // Walks the shown images by index, removing each file and setting its flag to
                    // -1, which undoes what the matching select-all added.
                    if (showImages && allImagesSelected) {
                        for (int i = 0; i < images.size(); i++) {
                            selectedFiles.remove(images.get(i));
                            selectedImagePositions.set(i, -1);
                        }
                        allImagesSelected = false;
                    } else if (allFoldersSelected) {
                        for (int i = 0; i < folderPaths.size(); i++) {
                            selectedFolderPaths.remove(albums.get(folderPaths.get(i)).getPath());
                            selectedFolderPositions.set(i, -1);
                        }
                        allFoldersSelected = false;
                    }
                    // folder_lay comes back after an unselect and is hidden after a select, so the
                    // grid can't be switched while everything is marked.
                    folder_lay.setVisibility(View.VISIBLE);
                } else {
                    selectAll.setText(R.string.unselect_all);
                    if (showImages && !allImagesSelected) {
                        for (int i = 0; i < images.size(); i++) {
                            selectedFiles.add(images.get(i));
                            // Flag i becomes i, the same value loadContent writes for a picked
                            // folder.
                            selectedImagePositions.set(i, i);
                        }
                        allImagesSelected = true;
                    } else if (!allFoldersSelected) {
                        for (int i = 0; i < folderPaths.size(); i++) {
                            selectedFolderPaths.add(albums.get(folderPaths.get(i)).getPath());
                            selectedFolderPositions.set(i, i);
                        }
                        allFoldersSelected = true;
                    }
                    folder_lay.setVisibility(View.GONE);
                }
                // Redraws every cell so the changed flags show.
                mRecyclerView.getAdapter().notifyDataSetChanged();
                updateDoneVisibility();
                selectAllPending = !selectAllPending;
                break;
            case R.id.done:
                // A copy, so folder contents are merged without changing selectedFiles; File
                // equality compares paths, so an image picked alone and again through its folder
                // is counted once when both paths match.
                Set<File> noDupFiles = new HashSet<>(selectedFiles);
                for (String folder : selectedFolderPaths) {
                    ArrayList<File> files = new ArrayList<>();
                    // Only the folder's direct entries that pass ImageFileFilter are taken;
                    // subfolders are not searched.
                    File file = new File(folder);
                    //check if it is a valid directory
                    if (file.exists() && file.isDirectory() && file.listFiles() != null) {
                        //collect the image files of the folder
                        Collections.addAll(files, file.listFiles(new ImageFileFilter()));
                    }
                    noDupFiles.addAll(files);
                }
                // True only when the first existing file found under a storage root has no tree
                // document; below Lollipop it stays false.
                Boolean needSdCard = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //only the first existing file on an external storage root is checked
                    for (File file : noDupFiles) {
                        if (file.exists()) {
                            if (StorageHelper.findStorageRoot(file, getContext()) != null) {
                                if (StorageHelper.findTreeDocumentFile(file, getContext()) == null) {
                                    needSdCard = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (needSdCard) {
                    //no write access to the sd card, show the tutorial
                    AppUtils.showDialog(getActivity(), TutorialDialog.create(false, true));
                } else {
                    // Only non-luban compression is checked against the 500 requests: e.g.
                    // requestCount 490 with 10 files gives 10 <= 10 and the toast, while 9 files
                    // go on.
                    if (compression != CompressFragment.Compression.luban && 500 - ShrinkApi.requestCount <= noDupFiles.size()) {
                        MainActivity.showToast(getMainActivity(), getString(R.string.out_of_limits), null, 5000, true);
                    } else {
                        FragmentTransaction fragmentTransaction = AppController.getInstance().newFragmentTransaction(getMainActivity());
                        // CompressFragment gets the merged set, and the static selections are left
                        // as they are.
                        fragmentTransaction.replace(R.id.frame, CompressFragment.newInstance(compression, noDupFiles));
                        fragmentTransaction.commit();
                    }
                }
                break;
            case R.id.folder_lay:
                // Selections stay in the static sets, so picks from both grids add up across
                // switches.
                showImages = !showImages;
                loadContent();
                break;
        }

    }

    @Override
    public int getToolbarMode() {
        return 0;
    }

    /**
     * done shows while either set has an entry, so picks from both modes count.
     */
    public void updateDoneVisibility() {
        done.setVisibility(selectedFiles.size() > 0 || selectedFolderPaths.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * With anything picked it asks before leaving and returns true, calling showMainContent only
     * on yes; the picks themselves are not cleared here. With nothing picked it returns false and
     * shows no dialog.
     */
    @Override
    public boolean onBackPressed() {
        int selectedImages = selectedFiles.size() + selectedFolderPaths.size();
        if (selectedImages > 0) {
            AppUtils.showDialog(getMainActivity(), AreYouSureFragment.newInstance(R.string.cancel_selection, R.string.cancel_selection_message, R.string.ok, R.string.cancel, false, new AreYouSureFragment.ResultCallback() {
                @Override
                public void onResult(Boolean yes) {
                    if (yes) {
                        showMainContent();
                    }
                }
            }));
            return true;
        } else
            return false;

    }


}
