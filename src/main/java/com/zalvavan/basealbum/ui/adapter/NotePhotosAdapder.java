/*
 * Fills each cell of a note's photo grid. The add tile shows a fixed icon, and any other item is
 * loaded by Glide as an image from its path.
 */
package com.zalvavan.basealbum.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.zalvavan.basealbum.R;

import java.util.List;

/**
 * Photo grid of a note. Items are file paths; the item "0" is the add-photo tile.
 */
public class NotePhotosAdapder extends BaseRecylerAdapter<String> {

    public NotePhotosAdapder(Context context, List<String> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        ImageView imageView = holder.getImageView(R.id.iv);
        String item = mDatas.get(position);
        // TextUtils.equals tolerates a null item, which then goes to the Glide branch.
        if (TextUtils.equals("0", item)) {
            // Scale type is set in both branches because a recycled cell may still carry the other
            // one.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.ic_add);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(item).into(imageView);
        }
    }
}
