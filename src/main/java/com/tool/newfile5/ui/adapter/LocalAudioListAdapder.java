/*
 * Binds local audio files into list rows showing the name, the date and a duration read from the
 * file, and keeps an edit mode in which rows can be picked. openSelect and changeEditStatus change
 * editing and always empty the selection. toggleSelected and selectAll change the selection, and
 * each of these calls redraws the whole list so the ticks follow.
 */
package com.tool.newfile5.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kathline.library.content.ZFileBean;
import com.lhzgytd.gard.R;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VTBStringBaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio list with an edit mode. selectedItems holds the selected items, and ticks show only while
 * editing is true.
 */
public class LocalAudioListAdapder extends BaseRecylerAdapter<ZFileBean> {
    private Context context;
    private int selectionMode = -1;
    private List<ZFileBean> selectedItems = new ArrayList<>();
    private Boolean editing = false;
    private ButtonClickListener mButtonClickListener;


    public LocalAudioListAdapder(Context context, List<ZFileBean> datas, int mLayoutId) {
        super(context, datas, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_media_name, mDatas.get(position).getFileName());
        holder.setText(R.id.tv_media_time, mDatas.get(position).getDate());
        TextView time = holder.getTextView(R.id.tv_media_length);
        // The duration is read from the file again on every bind and then formatted by
        // formatTime2.
        time.setText(VTBStringBaseUtils.formatTime2(VTBStringBaseUtils.getLocalVideoDuration(mDatas.get(position).getFilePath())));
        // A row is ticked only if editing is on and its bean is in selectedItems, compared by
        // ZFileBean's equals.
        if (editing && selectedItems.contains(mDatas.get(position))) {
            ((ImageView) holder.getView(R.id.iv_selected)).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) holder.getView(R.id.iv_selected)).setVisibility(View.INVISIBLE);
        }
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller alter the
     * selection.
     */
    public List<ZFileBean> getSelectedData() {
        return selectedItems;
    }

    /**
     * Works as a toggle by count: if the selection size equals the list size it clears, otherwise
     * it selects every row. For example, 3 of 5 selected gives 5, and 5 of 5 gives 0.
     */
    public void selectAll() {
        if (selectedItems.size() == mDatas.size()) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            selectedItems.addAll(mDatas);
        }
        notifyDataSetChanged();
    }

    public void remove(ZFileBean zFileBean) {
        mDatas.remove(zFileBean);
        notifyDataSetChanged();
    }

    /**
     * Flips editing instead of setting it, so two calls return to the starting mode, each with an
     * empty selection.
     */
    public void openSelect() {
        selectedItems.clear();
        editing = !editing;
        notifyDataSetChanged();
    }

    /**
     * A bean is added only when absent, so each bean appears in the list at most once, which keeps
     * selectAll's size check meaningful.
     */
    public void toggleSelected(ZFileBean bean) {
        if (selectedItems.contains(bean)) {
            selectedItems.remove(bean);
        } else {
            selectedItems.add(bean);
        }
        notifyDataSetChanged();
    }

    public Boolean isEdit() {
        return editing;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.mButtonClickListener = buttonClickListener;
    }

    /**
     * Sets editing to the given value and clears the selection even when the mode does not change.
     */
    public void changeEditStatus(boolean isEdit) {
        selectedItems.clear();
        editing = isEdit;
        notifyDataSetChanged();
    }
}
