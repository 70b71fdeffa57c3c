/*
 * Shows the outcome of a batch of image compressions. Before the view is ready, the caller sets
 * results, errorCount, successCount and originalSize. onViewReady then sums the file lengths of
 * the successful results, shows the two counts and the bytes saved, and lists every result in a
 * three-column grid. Back navigation either clicks the zoomer image or replaces this screen with a
 * new MainFragment. formatSize turns a byte count into a two-decimal string in the largest unit
 * whose value exceeds one.
 */
package com.tortemex.tinypng.MainFramgnets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.model.CompressResult;
import app.ui.BaseFragment;

import butterknife.BindView;

import com.tortemex.tinypng.Adapters.ResultAdapter;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.CustomViews.GridLayoutManagerEXT;
import com.tortemex.tinypng.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import timber.log.Timber;

public class ResultsFragment extends BaseFragment {
    @BindView(R.id.numberOfError) public TextView numberOfError;
    @BindView(R.id.numberOfSuccess) public TextView numberOfSuccess;
    @BindView(R.id.result_recycler) public RecyclerView result_recycler;
    /**
     * Must be set before onViewReady runs, since the summing loop iterates it directly.
     */
    public ArrayList<CompressResult> results;
    /**
     * The counts are shown exactly as the caller set them; nothing here derives them from results.
     */
    public int errorCount=0;
    public int successCount=0;
    /**
     * Total input size supplied by the caller. It is compared against compressedSize to compute
     * the saving.
     */
    public long originalSize ;
    @BindView(R.id.savedText) public TextView savedText;

    @BindView(R.id.cardRes) public CardView cardRes;
    @BindView(R.id.cardFail) public CardView cardFail;
    @BindView(R.id.cardSuccess) public CardView cardSuccess;
    @BindView(R.id.dismiss) public CardView dismiss;
    /**
     * Starts at zero and is increased in onViewReady by the output file length of each successful
     * result.
     */
    public long compressedSize;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_result;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewReady(@Nullable Bundle bundle) {
        // Sum the sizes of the successfully compressed files
        for (CompressResult result : results){
            // Failed results add nothing, so their files never count toward the compressed total.
            if (result.success){
                compressedSize +=result.file.length();
            }
        }
        Timber.d("SIZEsadas AFTER  "+results.size()+"    "+formatSize(compressedSize,getContext()));
        numberOfError.setText(""+errorCount);
        numberOfSuccess.setText(""+successCount);
       // A saving is shown only when output is strictly smaller than input. Equal or larger output
       // shows zero instead of a negative size. For example, 2048 bytes in and 1024 bytes out
       // gives formatSize(1024), which prints "1024.00" with the bytes suffix.
       if (originalSize>compressedSize){
           savedText.setText(""+formatSize(originalSize-compressedSize,getContext()));

       }else{

           savedText.setText("0.00 "+getContext().getString(R.string.bytes));
       }
        result_recycler.setLayoutManager(new GridLayoutManagerEXT(getContext(), 3));
        result_recycler.setAdapter(new ResultAdapter(results,getMainActivity()));

        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            cardRes.setRadius(0);
            cardFail.setRadius(0);
            cardSuccess.setRadius(0);
            dismiss.setRadius(0);



        }
    }

    @Override
    public int getTitleId() {
        return 0;
    }

   /**
    * Swaps a fresh MainFragment into R.id.frame with apiChecked set to false. The slide animations
    * are applied to the transaction before the replace and commit.
    */
   public final void showMainFragment(){
        AppController controller = AppController.getInstance();
        FragmentActivity activity = getMainActivity();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        controller.applySlideAnimations(transaction);
        MainFragment fragment = new MainFragment();
        fragment.apiChecked = Boolean.FALSE;
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
    }
    @Override
    public boolean onBackPressed() {

        // Back is always consumed. When AppController.isEnabled is set, it clicks the zoomer image
        // if that view exists. Otherwise it returns to the main screen.
        if (AppController.isEnabled){
            if (getMainActivity().findViewById(R.id.zoomer_image) != null)getMainActivity().findViewById(R.id.zoomer_image).performClick();
        }else{
            showMainFragment();
        }
        return true;
    }
    /**
     * Divides by 1024 up to four times and picks the first unit whose value is strictly above 1.
     * For example, 1536000 bytes gives 1500 KB and 1.46 MB, so it returns "1.46" with the mega
     * suffix. Exactly 1024 bytes gives 1.0 KB, which is not above 1, so it prints "1024.00" bytes.
     * The TB suffix is literal, while the other units come from string resources.
     */
    public static String formatSize(long bytes, Context context) {
        double size = (double) bytes;
        size /= (1024);
        double mega = size / (1024);
        double giga = mega / (1024);
        double tera = giga / (1024);

        DecimalFormat dec = new DecimalFormat("0.00");

        String result;

        if (tera > 1) {
            result = dec.format(tera) + " TB";
        } else if (giga > 1) {
            result = dec.format(giga) + context.getString(R.string.giga);
        } else if (mega > 1) {
            result = dec.format(mega) + context.getString(R.string.mega);
        } else if (size > 1) {
            result = dec.format(size) + context.getString(R.string.kilobyte);
        } else {

            result = dec.format((double) bytes) + context.getString(R.string.bytes);
        }
        return result;
    }
}
