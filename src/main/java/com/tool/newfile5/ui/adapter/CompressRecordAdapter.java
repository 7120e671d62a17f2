/*
 * Binds compression records into list rows. Each row shows the record's file name, its date
 * formatted as yyyy-MM-dd, and a zip or folder icon chosen by the library's type lookup. A tap on
 * a row's more button goes to the listener set through setButtonClickListener, along with the row
 * position and the record.
 */
package com.tool.newfile5.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.type.ZipType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.CompressRecordEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class CompressRecordAdapter extends BaseRecylerAdapter<CompressRecordEntity> {
    /**
     * Stays null until setButtonClickListener is called, and taps on the more button before then
     * do nothing.
     */
    private ButtonClickListener<CompressRecordEntity> buttonClickListener;
    private int type;
    private Context context;

    public CompressRecordAdapter(Context context, List<CompressRecordEntity> datas, int mLayoutId, int type) {
        super(context, datas, mLayoutId);
        this.context = context;
        this.type = type;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        holder.setText(R.id.tv_name, FileUtils.getFileName(mDatas.get(position).getPath()));
        // The date is epoch milliseconds from the record, formatted with the device's default time
        // zone by TimeUtils.
        holder.setText(R.id.tv_size, TimeUtils.millis2String(mDatas.get(position).getDate(), "yyyy-MM-dd"));

        // The type is judged from the path alone, and anything the type manager does not report as
        // ZipType gets the folder icon, plain files included.
        if (ZFileTypeManage.getTypeManager().getFileType(mDatas.get(position).getPath()) instanceof ZipType) {
            holder.setImageResource(R.id.iv, R.drawable.ic_zfile_zip);
        } else {
            holder.setImageResource(R.id.iv, R.drawable.ic_zfile_folder);
        }

        holder.getView(R.id.iv_more).setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }

    public void setButtonClickListener(ButtonClickListener<CompressRecordEntity> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
