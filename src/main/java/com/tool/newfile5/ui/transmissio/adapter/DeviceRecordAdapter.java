/*
 * Shows device records by name, each row with a send and a receive button. Both buttons report to
 * the same listener with the row's position and record, so the listener tells them apart by the
 * clicked view.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.DeviceRecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class DeviceRecordAdapter extends BaseRecylerAdapter<DeviceRecordEntity>  {
    private ButtonClickListener<DeviceRecordEntity> buttonClickListener;
    private Context context;

    public DeviceRecordAdapter(Context context, List<DeviceRecordEntity> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {

        myRecylerViewHolder.setText(R.id.tv_device_name, mDatas.get(position).getDeviceName());

        // The view passed on is the send button itself, which is what lets a listener separate it
        // from the receive button below.
        myRecylerViewHolder.getView(R.id.iv_send).setOnClickListener(v -> {

            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });

        myRecylerViewHolder.getView(R.id.iv_receive).setOnClickListener(v -> {

            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }

    public void setButtonClickListener(ButtonClickListener<DeviceRecordEntity> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

}
