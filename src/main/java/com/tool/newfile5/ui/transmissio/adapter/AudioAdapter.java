/*
 * Lists audio file entries by name and size in kilobytes, with a single selection driven by the
 * select icon rather than the row. Tapping the icon moves the selection, rebinds the affected rows
 * and notifies the listener. Tapping anywhere else on the row opens the file through ZFileUtil,
 * and getSelectedData returns the chosen entry or null.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;

import androidx.cardview.widget.CardView;

import com.kathline.library.content.ZFileBean;
import com.kathline.library.util.ZFileUtil;
import com.lhzgytd.gard.R;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class AudioAdapter extends BaseRecylerAdapter<ZFileBean> {

    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;
    private ButtonClickListener<ZFileBean> buttonClickListener;
    private Context context;


    public AudioAdapter(Context context, List<ZFileBean> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {

        myRecylerViewHolder.setText(R.id.tv_name, mDatas.get(position).getFileName());
        myRecylerViewHolder.setText(R.id.tv_size, VTBStringUtils.bytes2kb(mDatas.get(position).getOriginalSize()));
        myRecylerViewHolder.setImageResource(R.id.iv_select, position == selectedIndex ? R.mipmap.ic_selected : R.mipmap.ic_unchecked);
        CardView rootView = (CardView) myRecylerViewHolder.getView(R.id.root_view);
        myRecylerViewHolder.getView(R.id.iv_select).setOnClickListener(v -> {

            // Rebinding the old and new positions swaps their icons; when old is -1 only the new
            // row is refreshed.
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

        // The whole row opens the file, so selection changes only through the iv_select click
        // handler above.
        myRecylerViewHolder.itemView.setOnClickListener(v -> {
            ZFileUtil.openFile(mDatas.get(position).getFilePath(), v);

        });
    }

    public ZFileBean getSelectedData() {
        // Returns null for -1 or for an index beyond the current list.
        if (selectedIndex > -1 && selectedIndex < getItemCount()) {
            return mDatas.get(selectedIndex);
        }
        return null;
    }

    public void setButtonClickListener(ButtonClickListener<ZFileBean> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

}
