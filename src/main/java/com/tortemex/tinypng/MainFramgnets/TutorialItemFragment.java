/*
 * Shows one tutorial page. onCreateView inflates the item layout, binds its views, and fills the
 * title, description and image from item. For Arabic, the whole page is mirrored by rotating it
 * 180 degrees about the Y axis, and the title size is set to 16.
 */
package com.tortemex.tinypng.MainFramgnets;

import app.model.ImageSize;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

import app.util.AppUtils;

public class TutorialItemFragment extends Fragment {
    @BindView(R.id.text) public TextView textView;
    @BindView(R.id.image) public ImageView  imageView;
    @BindView(R.id.desc) public TextView  desc;
    /**
     * Must be set before onCreateView runs, since its fields are read there without a null check.
     */
    public ImageSize item ;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tut_item,container,false);
        // Binding must come before any use of textView, desc or imageView, which are null until
        // then.
        ButterKnife.bind(this,view);
        if (AppController.getInstance().isArabic()){
            view.setRotationY(180);
            textView.setTextSize(16);
        }
        textView.setText(item.titleRes);
        desc.setText(item.descriptionRes);
        // The image loads through Glide with DiskCacheStrategy.ALL, so both the source and the
        // resized result can be served from disk later.
        AppUtils.glide(getActivity()).load(item.imageRes).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(imageView);
        return view;
    }
}
