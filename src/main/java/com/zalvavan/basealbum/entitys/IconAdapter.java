/*
 * Shows each launcher disguise with its icon and name in a grid and marks at most one row as
 * selected, chosen through selectIndex.
 */
package com.zalvavan.basealbum.entitys;

import android.content.Context;

import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.zalvavan.basealbum.R;

import java.util.List;

/**
 * Grid of launcher disguises; the one picked last shows a filled mark.
 */
public class IconAdapter extends BaseRecylerAdapter<IconEntity> {
    /**
     * -1 matches no position, so nothing is marked until selectIndex is called.
     */
    private int selectedIndex = -1;

    public IconAdapter(Context context, List<IconEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        IconEntity entity = mDatas.get(position);
        holder.setImageResource(R.id.iv_icon, entity.getMipmap());
        holder.setText(R.id.tv_name, entity.getName());
        holder.getView(R.id.iv_select).setSelected(position == selectedIndex);
    }

    public void selectIndex(int index) {
        selectedIndex = index;
        // Every row is rebound, since both the old and the new selected row must change.
        notifyDataSetChanged();
    }
}
