/*
 * Binds local files of any kind into list rows: an icon or thumbnail chosen by the library's file
 * type, the name, the date with the size, a video duration, and a select mark that shows only in
 * edit mode. The selection lives in selectedItems and is changed by toggleSelected, selectAll and
 * changeEditStatus, each of which redraws the whole list. The optional track type "document"
 * routes files that no earlier branch matched to the document icons. A tap on the more button goes
 * to the listener with the row position and the bean.
 */
package com.tool.newfile5.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.kathline.library.common.ZFileTypeManage;
import com.kathline.library.content.ZFileBean;
import com.kathline.library.type.ApkType;
import com.kathline.library.type.AudioType;
import com.kathline.library.type.ImageType;
import com.kathline.library.type.VideoType;
import com.kathline.library.type.WordType;
import com.kathline.library.type.ZipType;
import com.lhzgytd.gard.R;
import com.tool.newfile5.utils.VTBStringUtils;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;
import com.viterbi.common.utils.VTBStringBaseUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaAdapter extends BaseRecylerAdapter<ZFileBean> {
    private Context context;
    /**
     * Holds the track type from the four-argument constructor and stays null with the
     * three-argument one, in which case the document branch depends on WordType alone.
     */
    private String type;
    /**
     * Selected beans, compared by ZFileBean's equals and exposed live through getSelectedData.
     */
    private List<ZFileBean> selectedItems = new ArrayList<>();
    private Boolean editing = false;
    private ButtonClickListener<ZFileBean> buttonClickListener;


    public LocalMediaAdapter(Context context, List<ZFileBean> datas, int mLayoutId) {
        super(context, datas, mLayoutId);
        this.context = context;
    }

    public LocalMediaAdapter(Context context, List<ZFileBean> datas, int mLayoutId, String trackType) {
        super(context, datas, mLayoutId);
        type = trackType;
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        String path = mDatas.get(position).getFilePath();
        // Rows are recycled, so the scale type is reset on every bind, and only the thumbnail
        // branch switches it to CENTER_CROP.
        holder.getImageView(R.id.iv_media).setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // Images and videos get a Glide thumbnail loaded as a bitmap from the path. The checks run
        // in order, so the first matching type wins.
        if (ZFileTypeManage.getTypeManager().getFileType(path) instanceof ImageType || ZFileTypeManage.getTypeManager().getFileType(path) instanceof VideoType) {
            holder.getImageView(R.id.iv_media).setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .asBitmap()
                    .load(mDatas.get(position).getFilePath())
                    .into(holder.getImageView(R.id.iv_media));
        } else if (ZFileTypeManage.getTypeManager().getFileType(path) instanceof AudioType) {
            holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_audio);
        } else if (ZFileTypeManage.getTypeManager().getFileType(path) instanceof ApkType) {
            holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_apk);
        } else if (ZFileTypeManage.getTypeManager().getFileType(path) instanceof ZipType) {
            holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_zip);
        } else if (TextUtils.equals("document", type) || ZFileTypeManage.getTypeManager().getFileType(path) instanceof WordType) {
            switch (FileUtils.getFileExtension(mDatas.get(position).getFileName())) {
                case "pdf":
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_pdf);
                    break;
                case "txt":
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_txt);
                    break;
                case "xls":
                case "xlsx":
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_excel);
                    break;
                case "docx":
                case "doc":
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_word);
                    break;
                case "ppt":
                case "pptx":
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_ppt);
                    break;
                default:
                    holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_other);
                    break;
            }


        } else {
            holder.getImageView(R.id.iv_media).setImageResource(R.drawable.ic_zfile_other);
        }
        holder.setText(R.id.name, mDatas.get(position).getFileName());
        // getOriginalDate must hold epoch milliseconds as decimal digits, or parseLong throws
        // NumberFormatException. The size is converted by VTBStringUtils.bytes2kb.
        holder.setText(R.id.size, TimeUtils.millis2String(Long.parseLong(mDatas.get(position).getOriginalDate()), "yyyy/MM/dd") + "  " + VTBStringUtils.bytes2kb(mDatas.get(position).getOriginalSize()));

        TextView time = holder.getTextView(R.id.tv_media_length);
        // The duration is read from the file only for videos. Other rows hide the text view as
        // INVISIBLE, so the layout keeps its space.
        if (ZFileTypeManage.getTypeManager().getFileType(path) instanceof VideoType) {
            time.setVisibility(View.VISIBLE);

            time.setText(VTBStringBaseUtils.formatTime2(VTBStringBaseUtils.getLocalVideoDuration(mDatas.get(position).getFilePath())));
        } else {
            time.setVisibility(View.INVISIBLE);
        }

        // The tick image is set for every row, but the check below hides it unless editing is on.
        if (selectedItems.contains(mDatas.get(position))) {
            holder.getImageView(R.id.iv_select).setImageResource(R.mipmap.ic_selected);
        } else {
            holder.getImageView(R.id.iv_select).setImageResource(R.mipmap.ic_unchecked);
        }
        if (editing) {
            holder.getImageView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.iv_select).setVisibility(View.INVISIBLE);
        }

        // Some row layouts have no more button, so the view is checked before use, and the button
        // is hidden while editing.
        if (holder.getView(R.id.iv_more) != null) {
            holder.getView(R.id.iv_more).setVisibility(editing ? View.INVISIBLE : View.VISIBLE);
            holder.getView(R.id.iv_more).setOnClickListener(v -> {
                if (buttonClickListener != null) {
                    buttonClickListener.onButtonClick(v, position, mDatas.get(position));
                }
            });
        }
    }

    public List<ZFileBean> getSelectedData() {
        return selectedItems;
    }

    /**
     * Works as a toggle by count: if the selection size equals the list size it clears, otherwise
     * it selects every row. With 2 of 6 selected the result is 6, and with 6 of 6 it is 0.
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
     * Removes every row equal to a bean in datas, then redraws once.
     */
    public void removeData(List<ZFileBean> datas) {
        mDatas.removeAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A bean is added only when absent, so no bean is counted twice by selectAll's size check.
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

    public void setButtonClickListener(ButtonClickListener<ZFileBean> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Unlike a toggle, this sets editing to the given value, and it always drops the current
     * selection.
     */
    public void changeEditStatus(boolean isEdit) {
        selectedItems.clear();
        editing = isEdit;
        notifyDataSetChanged();
    }
}
