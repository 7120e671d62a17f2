package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

/**
 * Document rows (name, date and size) of which one can be picked by tapping the row, when
 * showSelect is on.
 */
public class WordAdapter extends BaseRecylerAdapter<ZFileBean> {

    /**
     * Index of the picked row; -1 means none.
     */
    private int selectedIndex = -1;
    private final boolean showSelect;

    public WordAdapter(Context context, List<ZFileBean> list, int item_layout, boolean showSelect) {
        super(context, list, item_layout);
        this.showSelect = showSelect;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, final int position) {
        ZFileBean bean = mDatas.get(position);
        holder.setImageResource(R.id.iv, R.drawable.ic_zfile_pdf);
        holder.setText(R.id.tv_name, bean.getFileName());
        holder.setText(R.id.tv_size, TimeUtils.millis2String(Long.parseLong(bean.getOriginalDate()), "yyyy/MM/dd")
                + "  " + VTBStringUtils.bytes2kb(bean.getOriginalSize()));
        holder.getView(R.id.iv_select).setVisibility(showSelect ? View.VISIBLE : View.GONE);
        holder.setImageResource(R.id.iv_select, position == selectedIndex ? R.mipmap.ic_selected : R.mipmap.ic_unchecked);
        holder.itemView.setOnClickListener(v -> {
            if (!showSelect) {
                return;
            }
            int old = selectedIndex;
            selectedIndex = position;
            if (old > -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(selectedIndex);
        });
    }

    /**
     * The picked file, or null when none is picked or the list no longer reaches it.
     */
    public ZFileBean getSelectedData() {
        if (selectedIndex > -1 && selectedIndex < getItemCount()) {
            return mDatas.get(selectedIndex);
        }
        return null;
    }
}
