/*
 * Shows an untitled dialog with a three-column grid of nine share targets, each bound through
 * ShareImageViewHolder as a label and an icon. The caller sets uri before the grid is laid out,
 * because onCreateViewHolder hands that field and the host activity to every holder it creates.
 * Label and icon resource ids come from the holder's own lists, indexed by adapter position.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;
import app.util.AppUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.glide.GlideRequests;

import com.tortemex.tinypng.CustomViews.GridLayoutManagerEXT;
import com.tortemex.tinypng.R;
import com.tortemex.tinypng.VIewHolders.ShareImageViewHolder;

public class ShareFragment extends DialogFragment {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The two-argument inflate attaches the layout to container whenever container is non-null.
    final View rootView = inflater.inflate(R.layout.fragment_share, container);

    if (getDialog() != null && getDialog().getWindow() != null) {
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().getWindow().setWindowAnimations(R.style.anim);
      // aboutHeight acts as a switch. Exactly 2 makes the width WRAP_CONTENT; any other value
      // gives half of the screen width plus 50, e.g. 1080 gives 590. The height is always WRAP_CONTENT.
      final int height = (int) getResources().getDimension(R.dimen.aboutHeight);

      final int width = (height == 2) ? ViewGroup.LayoutParams.WRAP_CONTENT : (AppUtils.getScreenWidth(getContext()) / 2) + 50;
      getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    RecyclerView shareRecyclerContainer = rootView.findViewById(R.id.main_share_container);
    // Three columns with the fixed count of nine give three full rows.
    shareRecyclerContainer.setLayoutManager(new GridLayoutManagerEXT(getContext(), 3));
    shareRecyclerContainer.setAdapter(new RecyclerView.Adapter<ShareImageViewHolder>() {
      @Override
      public void onBindViewHolder(@NonNull final ShareImageViewHolder holder, final int position) {
        // A row's label and icon share one index into the holder's labelResIds and iconResIds.
        holder.text.setText(holder.activityRef.get().getString(holder.labelResIds.get(holder.getAdapterPosition())));
        // When the activity is not alive, nothing is loaded into the image view.
        if (AppUtils.isActivityAlive(holder.activityRef.get())) {
          // DiskCacheStrategy.DATA keeps the unmodified source data in the disk cache, so later
          // binds of the same icon can reuse it.
          Activity activity = holder.activityRef.get();
          ((GlideRequests) com.bumptech.glide.Glide.with(activity))
                  .load(holder.iconResIds.get(holder.getAdapterPosition()))
                  .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                  .into(holder.imageView);
        }

      }

      @NonNull
      @Override
      public ShareImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

          return new ShareImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false), ShareFragment.this.uri, ShareFragment.this.getActivity());

      }

      @Override
      public int getItemCount() {
        // The count is fixed at nine, so labelResIds and iconResIds must each hold at least nine
        // entries.
        return 9;
      }
    });

    return rootView;
  }

  /**
   * This class never assigns it. It is read only when holders are created, so a later change
   * reaches only holders created after it.
   */
  public Uri uri;

}
