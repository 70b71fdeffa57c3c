/*
 * Shows a grid or list of compression results as images. Each bind copies the result's file and a
 * weak reference to the activity into the view holder, then asks Glide to load that file,
 * center-cropped, into the holder's image view. The adapter keeps no other per-row state.
 */
package com.tortemex.tinypng.Adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.glide.GlideRequests;
import app.model.CompressResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tortemex.tinypng.R;
import com.tortemex.tinypng.VIewHolders.ResultViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * <p>Result adapter</p>
 */
public class ResultAdapter
        extends RecyclerView.Adapter<ResultViewHolder> {
    /**
     * The weak reference lets the adapter reach the activity without keeping it reachable. Holders
     * receive this same reference object rather than the activity itself.
     */
    public final WeakReference<FragmentActivity> fragmentActivityWeakReference;
    /**
     * The caller's list is kept, not a copy, so the rows reflect whatever the caller puts into
     * that list.
     */
    public final ArrayList<CompressResult> arrayList;

    public ResultAdapter(ArrayList<CompressResult> arrayList , FragmentActivity activity) {
        this.fragmentActivityWeakReference = new WeakReference<>(activity);
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        CompressResult compressResult = arrayList.get(holder.getAdapterPosition());
        holder.activityRef = fragmentActivityWeakReference;
        holder.file = compressResult.file;
        ((GlideRequests) Glide.with(holder.imageView.getContext()))
                .load(holder.file)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.imageView);
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result,
                parent, false);
        return new ResultViewHolder(item);
    }
}
