/*
 * Shows image files as Glide thumbnails with name and size, and marks one selected row with two
 * views: the check icon and an overlay visible only on that row. Tapping the check icon selects
 * its row and tells the listener. setSelectedIndex moves the selection in code, and
 * getSelectedData reads it back.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class ImageAdapter extends BaseRecylerAdapter<ZFileBean> {

    private int selectedIndex = -1;
    private ButtonClickListener<ZFileBean> buttonClickListener;
    private Context context;


    public ImageAdapter(Context context, List<ZFileBean> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {
        // Glide decodes the file path as a bitmap into the iv view, tied to the stored context.
        Glide.with(context).asBitmap().load(mDatas.get(position).getFilePath()).into(myRecylerViewHolder.getImageView(R.id.iv));
        myRecylerViewHolder.setText(R.id.tv_name, mDatas.get(position).getFileName());
        myRecylerViewHolder.setText(R.id.tv_size, VTBStringUtils.bytes2kb(mDatas.get(position).getOriginalSize()));
        myRecylerViewHolder.setImageResource(R.id.iv_select, position == selectedIndex ? R.mipmap.ic_selected : R.mipmap.ic_unchecked);
        // INVISIBLE rather than GONE keeps the overlay's space, so a row's layout is the same
        // whether it is selected or not.
        myRecylerViewHolder.getView(R.id.iv_selected).setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        myRecylerViewHolder.getView(R.id.iv_select).setOnClickListener(v -> {

            // The old row is rebound so its icon and overlay clear; it is skipped when nothing was
            // selected.
            int old = selectedIndex;
            selectedIndex = position;
            if (old > -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(selectedIndex);
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }

    public ZFileBean getSelectedData() {
        // Returns null for -1 or an index past the end of the list.
        if (selectedIndex > -1 && selectedIndex < getItemCount()) {
            return mDatas.get(selectedIndex);
        }
        return null;
    }


    public void setButtonClickListener(ButtonClickListener<ZFileBean> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Moves the selection without calling the listener; for example, going from 2 to 5 rebinds
     * rows 2 and 5.
     */
    public void setSelectedIndex(int selectedIndex) {
        int old = this.selectedIndex;
        // Setting the current index again does nothing, so no rows are rebound.
        if (selectedIndex != old) {
            this.selectedIndex = selectedIndex;
            if (old > -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(this.selectedIndex);
        }
    }
}
