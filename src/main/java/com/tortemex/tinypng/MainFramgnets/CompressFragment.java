/*
 * Compresses the user's chosen image files and shows progress on a ring. It works either locally
 * with Luban, one file at a time, or online through Compress tasks created in groups of batchSize.
 * After the start tap, startCompression hides the options and calls compressCurrent, which
 * launches one Luban job for files[currentIndex], or startTinyPngBatch, which creates Compress
 * tasks for the next group. advance is the shared step: it bumps currentIndex, moves the ring,
 * then starts the next Luban file or opens the next online group, and schedules ShowResultsTask
 * after the last online file. Setting cancelled, through cancelTasks, stops advance and keeps any
 * further compression from starting.
 */
package com.tortemex.tinypng.MainFramgnets;

import app.util.AppUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.CompressResult;
import app.ui.BaseFragment;
import app.ui.CompressCallback;
import app.ui.CompressJob;
import app.ui.ShowResultsTask;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.RingLoadingGradientView;
import com.tortemex.tinypng.Dialogs.AreYouSureFragment;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.Tasks.Compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Set;

import me.shaohui.advancedluban.Luban;

import timber.log.Timber;

/**
 * Keeps its mode, file list and progress in public fields, which its binding class sets directly
 * and which the static advance and copyFile read through the fragment passed to them.
 */
public class CompressFragment extends BaseFragment {
    @BindView(R.id.startCard) public CardView startCard;
    @BindView(R.id.start_and_count_TV) public TextView start_and_count_TV;
    @BindView(R.id.loading_ring) public RingLoadingGradientView ringLoadingGradientView;
    @BindView(R.id.folder_custom) public TextView folder_custom;
    @BindView(R.id.folder_tinypng) public TextView folder_tinypng;
    @BindView(R.id.overwrite) public TextView overwrite;
    @BindView(R.id.options_layout) public LinearLayout options_layout;
    @BindView(R.id.size_limit_edit_text) public EditText size_limit_edit_text;
    @BindView(R.id.recommended) public TextView recommended;
    @BindView(R.id.method_name) public TextView method_name;
    @BindView(R.id.mandatory) public TextView mandatory;
    @BindView(R.id.optional) public TextView optional;
    @BindView(R.id.limit_size_cont) public LinearLayout limit_size_cont;
    @BindView(R.id.loading_indicator) public ImageView loading_indicator;
    @BindView(R.id.parent_scroll) public RelativeLayout parent_scroll;

    /**
     * Folder under the external storage root that receives the copies; the start tap sets it to
     * TinyPng for copyToTinyPngFolder, and it is read only when writing is not overWrite.
     */
    public String folderName;
    public final ArrayList<CompressResult> results = new ArrayList<>();
    /**
     * Index into files of the file being processed; only advance moves it forward, and it also
     * drives the ring percentage and the batch boundaries.
     */
    public int currentIndex = 0;

    public enum Compression
    {
        tinyPng,luban
    }
    public enum Writing
    {
        copyToFolder,copyToTinyPngFolder,overWrite
    }
    /**
     * Local Luban compression by default; newInstance replaces it with the chosen method.
     */
    public Compression compression = Compression.luban;
    /**
     * Output mode, overwrite by default; onClick changes it from the three option views.
     */
    public Writing writing = Writing.overWrite;
    /**
     * Working list copied from selectedFiles in onViewReady and read by index through
     * currentIndex.
     */
    public ArrayList<File> files;
    public Set<File> selectedFiles;
    /**
     * Divisor for the ring percentage in advance.
     */
    public int totalCount;
    /**
     * Set by cancelTasks and checked before each new compression and before the ring appears.
     */
    public Boolean cancelled = false;
    /**
     * Set by the start tap; while true, Back asks for confirmation instead of leaving.
     */
    public Boolean running = false;

    public int successCount = 0;
    public int failCount = 0;
    /**
     * Sum of the input files' lengths in bytes, added up in onViewReady.
     */
    public long totalSize;
    /**
     * Compress tasks created by startTinyPngBatch, kept so cancelTasks can cancel them; Luban jobs
     * are never added here.
     */
    public ArrayList<AsyncTask> tasks = new ArrayList<>();
    /**
     * Number of online tasks per group; advance opens the next group when currentIndex is a
     * multiple of it.
     */
    public int batchSize = 5;
    /**
     * One-shot permit that lets startTinyPngBatch pass the first index of a new group, where its
     * loop would otherwise stop.
     */
    public boolean batchGate = false;

    @SuppressLint({"SetTextI18n", "StaticFieldLeak"})
    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState) {

        // Copies the set into a list so files can be read by index; the order follows the set's
        // iteration.
        files = new ArrayList<>(selectedFiles);
        totalCount = selectedFiles .size();
        // With eight files the label reads Start( 8 ).
        start_and_count_TV.setText(getString(R.string.start) + "( "+ +totalCount+ " )");
        // Online mode has no size limit, so the limit input and its hints are hidden and the
        // scroll container is stretched to the full screen height in pixels.
        if (compression == Compression.tinyPng)
        {
            method_name.setText(R.string.online_compression);
            optional.setVisibility(View.GONE);
            mandatory.setVisibility(View.GONE);
            limit_size_cont.setVisibility(View.GONE);
            recommended.setVisibility(View.GONE);
            parent_scroll.getLayoutParams().height = getContext().getResources()
                    .getDisplayMetrics().heightPixels;
        }
        
        // Before API 21 the start card gets square corners.
        if(Build.VERSION.SDK_INT < 21)
        startCard.setRadius(0);

        if (AppController.getInstance().isArabic())
            method_name.setBackgroundResource(R.drawable.text_strok_compress_ar);

        // The ring's exit cross asks and stops the run as Back does.
        ringLoadingGradientView.setOnExitClickListener(new RingLoadingGradientView.OnExitClickListener() {
            @Override
            public void onExitClick() {
                onBackPressed();
            }
        });


        for (File file: files) {
            totalSize += file.length();
        }
        Context context = getMainActivity();
        // Clears the app's cache directory before a run; a failure is only printed and the screen
        // still opens.
        try {
            AppController.deleteRecursive(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Timber.d("SIZEsadas BEFOR %s", ResultsFragment.formatSize(totalSize, getContext()));

    }

    /**
     * Sets the mode and file set directly on the new fragment's fields and calls AppController's
     * warmUp before returning it.
     */
    public static Fragment newInstance(Compression method,Set<File> selectedFiles)
    {
        CompressFragment compressFragment = new CompressFragment();
        compressFragment.compression = method;
        compressFragment.selectedFiles = selectedFiles;
        AppController.getInstance().warmUp();
        return compressFragment;
    }
    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_compress;
    }

    /**
     * Shrinks the options and start card to zero scale. Only when the card's shrink ends does the
     * ring grow in, and only if the fragment is still added, visible, not detached, removing or
     * saving state, and not cancelled.
     */
    public final void showLoadingAnimation()
    {
        options_layout.animate().scaleX(0).scaleY(0).start();
        startCard.animate().scaleX(0).scaleY(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isActivityAlive(getMainActivity()) && isAdded() && !isStateSaved() && !isRemoving()
                        && isVisible() && !isDetached() && !cancelled)
                {
                    ringLoadingGradientView.setVisibility(View.VISIBLE);
                    ringLoadingGradientView.animate().scaleY(1).scaleX(1).alpha(1).start();
                    if (compression == Compression.tinyPng)
                    {
                        loading_indicator.setVisibility(View.VISIBLE);
                        loading_indicator.animate().scaleY(1).scaleX(1).alpha(1).start();
                        // Online mode also spins a separate indicator about its own centre, one
                        // full turn every 5000 ms, without end.
                        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(5000);
                        rotate.setRepeatCount(Animation.INFINITE);
                        rotate.setFillAfter(false);
                        loading_indicator.startAnimation(rotate);
                    }
                }
            }
        }).start();
    }

    /**
     * Gives the tapped option the filled background and the other two the outline, then records
     * the matching writing mode.
     */
    @OnClick({R.id.overwrite,R.id.folder_custom,R.id.folder_tinypng})
    public void onClick(View view) {
        overwrite.setBackgroundResource(view == overwrite?R.drawable.text_stroke_circle_w_bg: R.drawable.text_stroke_circle);
        folder_custom.setBackgroundResource(view == folder_custom?R.drawable.text_stroke_circle_w_bg: R.drawable.text_stroke_circle);
        folder_tinypng.setBackgroundResource(view == folder_tinypng?R.drawable.text_stroke_circle_w_bg: R.drawable.text_stroke_circle);


        switch (view.getId()) {
            case R.id.overwrite:
                writing = Writing.overWrite;
                break;
            case R.id.folder_custom:
                writing = Writing.copyToFolder;
                break;
            case R.id.folder_tinypng:
                writing = Writing.copyToTinyPngFolder;
                break;
        }
    }

    public final void startCompression() {

        if (compression == Compression.luban)
        {
            showLoadingAnimation();
            compressCurrent();
        }
        else {
            showLoadingAnimation();
            startTinyPngBatch();
        }
    }
    /**
     * Steps the given fragment past a finished file and does nothing once cancelled. The ring
     * percentage uses integer division, so index 3 of 8 files gives 300 / 8 = 37.
     */
    public static void advance(CompressFragment fragment)
    {
        if (!fragment.cancelled)
        {
        fragment.currentIndex++;
        RingLoadingGradientView ringLoadingGradientView = fragment.ringLoadingGradientView;
        if (ringLoadingGradientView != null)
        ringLoadingGradientView.setPoint((fragment.currentIndex)*100 / fragment.totalCount);

        Timber.d("asdasd  index "+fragment.currentIndex + "  success "+fragment.successCount +" fail "+fragment.failCount);

            // Luban runs strictly one file at a time, so the next file starts here;
            // compressCurrent itself schedules the results once the index has reached the end.
            if (fragment.compression == Compression.luban) {
                fragment.compressCurrent();
            } else {
                // Online mode with 8 files: the results appear 500 ms after the eighth advance.
                if (fragment.currentIndex == fragment.files.size()) {
                    Handler handler = new Handler();
                    handler.postDelayed(new ShowResultsTask(fragment), 500);
                }
                // With batchSize 5, reaching index 5 or 10 opens the gate and starts the next
                // group from that index; if that index is already the end, the loop finds no file.
                if (fragment.currentIndex % fragment.batchSize == 0) {
                    Timber.d("ENTERED let throuuch");
                    fragment.batchGate = true;
                    fragment.startTinyPngBatch();
                }
            }
        }
    }

    // Copies the source file to the destination and asks the media scanner to index the copy;
    // false when the copy failed
    public static boolean copyFile(CompressFragment fragment, File source, File destination)
    {
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        // Errors are printed, and a failed copy returns false without the scan request below.
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destinationChannel = new FileOutputStream(destination).getChannel();
            sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (sourceChannel != null)
                    sourceChannel.close();
                if (destinationChannel != null)
                    destinationChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The scan request is sent through the fragment's activity with the destination's file
        // URI.
        Context context = fragment.getMainActivity();
        Uri uri = Uri.fromFile(destination);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Launches Luban on the file at currentIndex with a CompressJob for that file; past the last
     * file it schedules ShowResultsTask 500 ms later. When cancelled, or once unbinding has set
     * the limit field to null, it starts nothing and the chain ends.
     */
    public final void compressCurrent()
    {
        if (currentIndex < files.size())
        {
            final File file = files.get(currentIndex);
        if (!cancelled)
        {if (size_limit_edit_text != null) {

            Luban luban;
            // A non-empty limit field is parsed as an integer and becomes the max size under the
            // custom gear; an empty field uses the third gear.
            if (size_limit_edit_text.getText() != null && !size_limit_edit_text.getText().toString().equals("") ) {
                Integer limit = Integer.valueOf(size_limit_edit_text.getText().toString());
                luban = Luban.compress(getMainActivity(), file).putGear(Luban.CUSTOM_GEAR).setMaxSize(limit);
            }
            else
                luban= Luban.compress(getMainActivity(), file).putGear(Luban.THIRD_GEAR);
            luban.launch(new CompressJob(this,file));
        }}
        }
        else
        {
            Handler handler = new Handler();
            handler.postDelayed(new ShowResultsTask(this),500);
        }
    }

    // Starts the next batch of online compressions; batchGate lets the first file of a new batch through
    public final void startTinyPngBatch()
    {
        for (int i = currentIndex; i < files.size(); i++)
        {

            // With batchSize 5, starting from index 0: indexes 0 to 4 pass and 5 breaks. After
            // advance reaches 5, the gate passes 5 and is cleared, 6 to 9 pass and 10 breaks.
            if (i == 0 || i % batchSize != 0 || batchGate)
            {

                File file = files.get(i);
                if (!cancelled)
                {

                    File destination = file;

                    // Overwrite writes back over the source file; the other modes target a
                    // same-named file in the folder under the external storage root, creating the
                    // folder when it is missing.
                    if (writing != Writing.overWrite)
                    {
                        final String PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + folderName;


                        final File folder = new File(PATH);

                        if (!folder.exists())
                            folder.mkdirs();

                        destination = new File(folder, file.getName());

                    }
                    // Each task is recorded in tasks so cancelTasks can reach it.
                    Compress compress = new Compress(file, new CompressCallback(this, file), destination, getContext(), writing);
                    tasks.add(compress);
                }
                // Cleared after the first index so only that one group boundary is passed.
                if (batchGate)
                {
                    batchGate = false;
                }
            }
            else
                break;

        }
    }

    /**
     * Sets cancelled first, so advance, compressCurrent and the batch loop start nothing further.
     * It then cancels with interruption each task still pending or running and leaves finished
     * tasks alone.
     */
    public final void cancelTasks()
    {
        cancelled = true;
        for (AsyncTask task:tasks) {
            if (task != null) {
                switch (task.getStatus()) {
                    case RUNNING:
                    case PENDING:
                        task.cancel(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Leaving the screen cancels any work in flight.
        cancelTasks();
        super.onDestroy();
    }

    /**
     * While a run is active, the press is consumed and a stop dialog is shown: OK cancels the
     * tasks and shows the main content, Cancel changes nothing. When idle it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (running)
        AppUtils.showDialog(getMainActivity(),
                AreYouSureFragment.newInstance(R.string.stop, R.string.stop_message, R.string.ok, R.string.cancel, false, new AreYouSureFragment.ResultCallback()
                {
                    @Override
                    public void onResult(Boolean ok) {

                        if (ok)
                        {
                            cancelTasks();
                            showMainContent();
                        }
                    }
                }));
        else
            return false;


        return true;
    }
}
