/*
 * Shows transmission records with the file name without its extension and a time string, picking
 * the thumbnail by file type: type 3 gets a fixed audio icon, type 6 a fixed apk icon, and any
 * other type loads the file itself through Glide. Type 2 rows also show a duration read from the
 * file. Every row hides its select icon and sends more-button taps to the listener.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.lhzgytd.gard.R;
import com.vbft.filetransmission.entitys.TransmissionRecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VTBStringBaseUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferRecordAdapter extends BaseRecylerAdapter<TransmissionRecordEntity> {
    private List<TransmissionRecordEntity> selectedItems = new ArrayList<>();
    private ButtonClickListener<TransmissionRecordEntity> buttonClickListener;
    private Boolean editing = false;
    private boolean showMore = true;
    private Context context;

    public TransferRecordAdapter(Context context, List<TransmissionRecordEntity> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {

        myRecylerViewHolder.setText(R.id.tv_name, FileUtils.getFileNameNoExtension(mDatas.get(position).getFilePath()));
        myRecylerViewHolder.setText(R.id.tv_size, mDatas.get(position).getTimeStr());

        TextView mediaText = myRecylerViewHolder.getTextView(R.id.tv_media_length);
        // For type 2 the duration is read from the file each time the row is bound and then
        // formatted; other types keep the view's space but hide it.
        if (mDatas.get(position).getFileType() == 2) {
            mediaText.setVisibility(View.VISIBLE);
            mediaText.setText(VTBStringBaseUtils.formatTime2(VTBStringBaseUtils.getLocalVideoDuration(mDatas.get(position).getFilePath())));
        } else {
            mediaText.setVisibility(View.INVISIBLE);
        }

        // Types 3 and 6 use bundled drawables, so their paths are never decoded; for example, a
        // type 6 record always shows the apk icon whatever its path.
        if (mDatas.get(position).getFileType() == 3) {
            Glide.with(context).asBitmap().load(R.drawable.ic_zfile_audio).into(myRecylerViewHolder.getImageView(R.id.iv));
        } else if (mDatas.get(position).getFileType() == 6) {
            Glide.with(context).asBitmap().load(R.drawable.ic_zfile_apk).into(myRecylerViewHolder.getImageView(R.id.iv));
        } else {
            Glide.with(context).asBitmap().load(mDatas.get(position).getFilePath()).into(myRecylerViewHolder.getImageView(R.id.iv));
        }
        // The select icon is hidden on every row, so this list shows no selection mark.
        myRecylerViewHolder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);

        // The more button hands the row's position and record to the listener, which decides what
        // to do with it.
        myRecylerViewHolder.getView(R.id.iv_more).setOnClickListener(v -> {

            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }


    public void setButtonClickListener(ButtonClickListener<TransmissionRecordEntity> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }


}
