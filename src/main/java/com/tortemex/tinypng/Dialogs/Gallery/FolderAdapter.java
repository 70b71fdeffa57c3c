/*
 * Shows one RecyclerView row per album. The paths list fixes display order, and albums maps each
 * path to its Album. Binding a row sets the title, loads the album's first photo label text
 * through Glide as a centre-cropped cover, and restores the checkbox from
 * GalleryFragment.selectedFolderPositions. Clicks are handled by
 * FolderAdapter$ViewHolder_ViewBinding, which reads albums, paths and onClickListener through the
 * holder's adapter reference.
 */
package com.tortemex.tinypng.Dialogs.Gallery;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.callbacks.ResultCallback;
import app.glide.GlideRequests;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tortemex.tinypng.CustomViews.CircleCheckBox;
import com.tortemex.tinypng.MainFramgnets.GalleryFragment;
import com.tortemex.tinypng.R;

import java.util.List;
import java.util.Map;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    public final Map<String, Album> albums;
    public final List<String> paths;
    public final ResultCallback onClickListener;

    public FolderAdapter(
            Map<String, Album> albums, List<String> paths, ResultCallback onClickListener) {
        this.albums = albums;
        this.paths = paths;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // The count comes from the map, while lookups index paths. So paths must hold an entry for
        // each row, and selectedFolderPositions must hold at least this many slots.
        return albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title lookup wraps modulo paths.size(): with 4 paths, position 5 reads paths[1].
        final String title = albums.get(paths.get(position % paths.size())).getTitle();
        holder.folder_name.setText(title);
        ((GlideRequests) Glide.with(holder.folder_name.getContext()))
                .load(
                        albums.get(paths.get(holder.getAdapterPosition())).getPhotos().get(0).text)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.folder_image);
        // A slot equal to its own position means selected; -1, written on deselect, means not.
        if (GalleryFragment.selectedFolderPositions.get(holder.getAdapterPosition())
                == holder.getAdapterPosition()) {
            // A restored checked state uses 60, shorter than the 200 used for unchecked rows and
            // clicks.
            holder.chbx.setTotal_time(60);
            holder.chbx.setChecked(true);
        } else {
            holder.chbx.setTotal_time(200f);
            holder.chbx.setChecked(false);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    public class ViewHolder extends app.main.core.holders.BaseViewHolder {
        // Owning adapter, read by the generated view binding's click handler.
        final FolderAdapter adapter = FolderAdapter.this;

        @BindView(R.id.folder_name)
        public TextView folder_name;

        @BindView(R.id.folder_image)
        public ImageView folder_image;

        @BindView(R.id.chbx)
        public CircleCheckBox chbx;

        public ViewHolder(View v) {
            super(v);
            // The checkbox must already be bound when super returns, since it is dereferenced
            // here. Disabling it leaves touches to the card's listener.
            chbx.setClickable(false);
            chbx.setEnabled(false);
        }
    }
}
