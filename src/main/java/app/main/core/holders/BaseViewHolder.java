/*
 * RecyclerView holder base class that fills a subclass's ButterKnife-bound view fields from the
 * item view, inside its own constructor.
 */
package app.main.core.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the holder's annotated views on itemView as it is created.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
