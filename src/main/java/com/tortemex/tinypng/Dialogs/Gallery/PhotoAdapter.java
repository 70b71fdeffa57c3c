/*
 * Lists files as centre-cropped thumbnails in a RecyclerView. Selection state is shared with
 * PhotoAdapter$ViewHolder_ViewBinding through GalleryFragment.selectedImagePositions, where a slot
 * equal to its own index marks the file selected. The activity is held weakly and checked with
 * AppUtils.isActivityAlive before each Glide load. Clicks are handled by the generated binding,
 * which reaches mFileList and onClickListener through the holder's adapter reference.
 */
package com.tortemex.tinypng.Dialogs.Gallery;

import app.util.AppUtils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import app.callbacks.ResultCallback;
import app.glide.GlideRequests;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {
    public final List<File> mFileList;
    public final ResultCallback onClickListener;
    /**
     * Held weakly so the adapter does not keep the activity reachable; get() may return null once
     * it is collected.
     */
    public final WeakReference<Activity> mContext;

    public PhotoAdapter(WeakReference<Activity> context, List<File> list, ResultCallback onClickListener) {
        this.mFileList = list;
        mContext = context;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return mFileList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Indexes by the holder's adapter position rather than the position argument.
        final File file = mFileList.get(holder.getAdapterPosition());

        // selectedImagePositions must have a slot for every index below mFileList.size().
        if (GalleryFragment.selectedImagePositions.get(holder.getAdapterPosition())
                == holder.getAdapterPosition()) {
            // 60 for a restored checked row, 200 for unchecked rows and for clicks.
            holder.chbx.setTotal_time(60);
            holder.chbx.setChecked(true);
        } else {
            holder.chbx.setTotal_time(200f);
            holder.chbx.setChecked(false);
        }
        // When the activity is gone, the load is skipped and the recycled ImageView keeps whatever
        // it showed before.
        if (AppUtils.isActivityAlive(mContext.get())) {
            final Activity activity = mContext.get();
            ((GlideRequests) Glide.with(activity))
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(holder.imageView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    public class ViewHolder extends app.main.core.holders.BaseViewHolder {
        // Owning adapter, read by the generated view binding's click handler.
        final PhotoAdapter adapter = PhotoAdapter.this;

        @BindView(R.id.sticker_image)
        public ImageView imageView;

        @BindView(R.id.chbx)
        public CircleCheckBox chbx;

        public ViewHolder(View v) {
            super(v);
            // The checkbox is display-only, so taps reach the card listener installed by the
            // binding.
            chbx.setClickable(false);
            chbx.setEnabled(false);
        }
    }
}
