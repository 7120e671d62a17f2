/*
 * Lists contacts as name and phone number pairs with one selectable row. Tapping a row moves the
 * selection mark, rebinds the previous and new rows, and hands the contact to the listener,
 * passing the select icon as the view.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.transmissio.data.PhoneNameInfo;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class ContactsAdapter extends BaseRecylerAdapter<PhoneNameInfo> {

    /**
     * Index of the checked row, -1 while none is chosen.
     */
    private int selectedIndex = -1;
    private ButtonClickListener<PhoneNameInfo> buttonClickListener;
    private Context context;


    public ContactsAdapter(Context context, List<PhoneNameInfo> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {

        myRecylerViewHolder.setText(R.id.tv_file_name, mDatas.get(position).getName());
        myRecylerViewHolder.setText(R.id.tv_file_size, mDatas.get(position).getPhoneNumber());
        myRecylerViewHolder.setImageResource(R.id.iv_select, position == selectedIndex ? R.mipmap.ic_selected : R.mipmap.ic_unchecked);

        myRecylerViewHolder.itemView.setOnClickListener(v -> {

            // With old at -1 only the tapped row is rebound; otherwise both rows are rebound so
            // exactly one check icon shows.
            int old = selectedIndex;
            selectedIndex = position;
            if (old > -1) {
                notifyItemChanged(old);
            }
            notifyItemChanged(selectedIndex);
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(myRecylerViewHolder.getView(R.id.iv_select), position, mDatas.get(position));
            }
        });
    }

    public PhoneNameInfo getSelectedData() {
        // Returns null when nothing is selected or the index lies past the end of the list.
        if (selectedIndex > -1 && selectedIndex < getItemCount()) {
            return mDatas.get(selectedIndex);
        }
        return null;
    }

    public void setButtonClickListener(ButtonClickListener<PhoneNameInfo> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

}
