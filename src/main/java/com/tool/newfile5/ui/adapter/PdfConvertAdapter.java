/*
 * Binds PDF conversion records into list rows: the file name without its extension, the record
 * date as yyyy-MM-dd, and either a Glide preview for image files or the PDF icon. A tap on the
 * more button goes to the listener set through setButtonClickListener, along with the row position
 * and the record.
 */
package com.tool.newfile5.ui.adapter;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.type.ImageType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.PdfConvertEntity;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.List;

public class PdfConvertAdapter extends BaseRecylerAdapter<PdfConvertEntity> {
    /**
     * Stays null until set, and taps on the more button before then do nothing.
     */
    private ButtonClickListener<PdfConvertEntity> buttonClickListener;
    private Context context;

    public PdfConvertAdapter(Context context, List<PdfConvertEntity> datas, int mLayoutId) {
        super(context, datas, mLayoutId);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        // For example, a path ending in "scan.pdf" shows as "scan".
        holder.setText(R.id.tv_name, FileUtils.getFileNameNoExtension(mDatas.get(position).getPath()));
        holder.setText(R.id.tv_size, TimeUtils.millis2String(mDatas.get(position).getDate(), "yyyy-MM-dd"));

        // Any path not reported as an image, the PDF output included, gets the static PDF icon
        // instead of a Glide load.
        if (ZFileTypeManage.getTypeManager().getFileType(mDatas.get(position).getPath()) instanceof ImageType) {
            Glide.with(context)
                    .load(mDatas.get(position).getPath())
                    .into(holder.getImageView(R.id.iv));
        } else {

            holder.setImageResource(R.id.iv, R.drawable.ic_zfile_pdf);
        }

        holder.getView(R.id.iv_more).setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }

    public void setButtonClickListener(ButtonClickListener<PdfConvertEntity> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
