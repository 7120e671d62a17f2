/*
 * Shows a list of AppInfo rows with icon, label, package name and size, and keeps one selected
 * row. Tapping a row moves the selection, rebinds the old and new rows so their check icons swap,
 * then reports the row to the listener. getSelectedData and getSeIndex let callers read the
 * choice, and setSeIndex sets it from outside.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.AppInfo;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class AppAdm2Adapter extends BaseRecylerAdapter<AppInfo> {
    private ButtonClickListener<AppInfo> buttonClickListener;
    /**
     * Position of the selected row, or -1 when nothing is selected; convert compares each position
     * with it to pick the checked or unchecked icon.
     */
    private int seIndex = -1;

    public AppAdm2Adapter(Context context, List<AppInfo> list, int item_layout) {
        super(context, list, item_layout);
    }

    @Override
    public void convert(final MyRecylerViewHolder viewHolder, final int position) {
        viewHolder.setImageBitmap(R.id.iv_icon, mDatas.get(position).icon);
        viewHolder.setText(R.id.tv_name, mDatas.get(position).label);
        viewHolder.setText(R.id.tv_count, "包名 : " + mDatas.get(position).package_name);
        viewHolder.setText(R.id.tv_size, mDatas.get(position).getSize());
        if (seIndex == position) {
            viewHolder.setImageResource(R.id.iv_select, R.mipmap.ic_selected);
        } else {
            viewHolder.setImageResource(R.id.iv_select, R.mipmap.ic_unchecked);
        }

        viewHolder.itemView.setOnClickListener(view -> {
            // The previous index is kept so both rows are rebound: selecting row 4 after row 1
            // refreshes row 1 (now unchecked) and row 4 (now checked), and the old row is skipped
            // when it is -1.
            int old = seIndex;
            seIndex = position;
            if (old > -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(seIndex);
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(viewHolder.getView(R.id.iv_select), position, mDatas.get(position));
            }
        });
    }


    public AppInfo getSelectedData() {
        // Rejects -1 and an index beyond the current list, returning null instead of throwing.
        if (seIndex > -1 && seIndex < getItemCount()) {
            return mDatas.get(seIndex);
        }
        return null;
    }

    public int getSeIndex() {
        return seIndex;
    }

    public void setSeIndex(int seIndex) {
        this.seIndex = seIndex;
        // Every row is refreshed, because the previous selection is not tracked here.
        notifyDataSetChanged();
    }


    public void setButtonClickListener(ButtonClickListener<AppInfo> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


}
