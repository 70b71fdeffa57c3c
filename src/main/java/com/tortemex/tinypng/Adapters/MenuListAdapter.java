/*
 * Supplies a fixed five-row menu to a RecyclerView. Each row shows one string resource, and the
 * row whose position matches the shared static clicked index gets a rounded highlight background.
 * The handler passed to the constructor is given to every view holder this adapter creates.
 */
package com.tortemex.tinypng.Adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.placeholder.UnsupportedHandler;

import com.tortemex.tinypng.R;
import com.tortemex.tinypng.VIewHolders.MenuViewHolder;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    /**
     * Index of the highlighted row. It is static, so every instance shares it. It starts at 0, so
     * the first row is highlighted until something else assigns it.
     */
    public static int clicked;
    public final ArrayList<Integer> list = new ArrayList<>();
    public final UnsupportedHandler onClickListener;

    public MenuListAdapter(UnsupportedHandler onClickListener) {
        this.onClickListener = onClickListener;

        list.add(R.string.language);
        list.add(R.string.api_key_menu);
        list.add(R.string.tutorial);
        list.add(R.string.about_us);
        list.add(R.string.rate_us);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument, and both
        // the title lookup and the highlight test rely on it.
        int title = list.get(holder.getAdapterPosition());

        if (clicked == holder.getAdapterPosition())
            holder.textView.setBackgroundResource(R.drawable.round_highlight);
        else
            holder.textView.setBackgroundResource(0);

        holder.textView.setText(title);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent,
                false);

        return new MenuViewHolder(item, onClickListener);
    }
}
