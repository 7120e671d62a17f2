/*
 * Shows received records in two layouts chosen by file type: type 3 rows use the contact layout
 * with name and number, and all other types use the image layout with name, formatted size and a
 * Glide thumbnail. getItemViewType returns the file type so onCreateViewHolder inflates the
 * matching layout, and convert then fills the views that layout holds. Every row's more button is
 * wired to the listener, and every row hides its select icon.
 */
package com.tool.newfile5.ui.transmissio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kathline.library.util.ZFileUtil;
import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.ReceiveRecordEntity;
import com.tool.newfile5.ui.transmissio.data.PhoneNameInfo;
import com.viterbi.common.base.BaseRecylerAdapter;
import com.viterbi.common.base.MyRecylerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRecordAdapter extends BaseRecylerAdapter<ReceiveRecordEntity> {
    private List<ReceiveRecordEntity> selectedItems = new ArrayList<>();
    private ButtonClickListener<ReceiveRecordEntity> buttonClickListener;
    private Boolean editing = false;
    /**
     * Controls whether the more button shows on non-contact rows; it starts true.
     */
    private boolean showMore = true;
    private Context context;

    public ReceiveRecordAdapter(Context context, List<ReceiveRecordEntity> list, int item_layout) {
        super(context, list, item_layout);
        this.context = context;
    }

    @Override
    public void convert(MyRecylerViewHolder myRecylerViewHolder, final int position) {
        ReceiveRecordEntity receiveRecordEntity = mDatas.get(position);
        // Type 3 entries are contact records. If their contact info is null, the name and number
        // texts are cleared.
        if (receiveRecordEntity.getFileType() == 3) {
            PhoneNameInfo phoneNameInfo = receiveRecordEntity.getPhoneNameInfo();
            if (phoneNameInfo != null) {
                myRecylerViewHolder.setText(R.id.tv_file_name, phoneNameInfo.getName());
                myRecylerViewHolder.setText(R.id.tv_file_size, phoneNameInfo.getPhoneNumber());
            } else {
                myRecylerViewHolder.setText(R.id.tv_file_name, "");
                myRecylerViewHolder.setText(R.id.tv_file_size, "");
            }
            myRecylerViewHolder.getView(R.id.iv_more).setVisibility(View.INVISIBLE);
        } else {
            myRecylerViewHolder.setText(R.id.tv_name, mDatas.get(position).getFileName());
            // ZFileUtil.getFileSize formats the byte count for display.
            myRecylerViewHolder.setText(R.id.tv_size, ZFileUtil.getFileSize(mDatas.get(position).getOriginalSize()));
            // The file path is loaded as the thumbnail into the image layout's iv view.
            Glide.with(context).load(mDatas.get(position).filePath).into((ImageView) myRecylerViewHolder.getView(R.id.iv));
            myRecylerViewHolder.getView(R.id.iv_more).setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
        }
        // The select icon is hidden on every row, so this list shows no selection mark.
        myRecylerViewHolder.getView(R.id.iv_select).setVisibility(View.INVISIBLE);

        myRecylerViewHolder.getView(R.id.iv_more).setOnClickListener(v -> {

            if (buttonClickListener != null) {
                buttonClickListener.onButtonClick(v, position, mDatas.get(position));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Using the file type as the view type makes RecyclerView keep separate holders for
        // contact rows and file rows, so a holder built from one layout is never bound to the
        // other kind of record.
        return mDatas.get(position).getFileType();
    }

    public void setButtonClickListener(ButtonClickListener<ReceiveRecordEntity> buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    @Override
    public MyRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 3 inflates the contact layout and every other type the image layout, matching the
        // branches in convert; attachToRoot is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(viewType == 3 ? R.layout.item_contacts_list : R.layout.item_image_list, parent, false);
        // The adapter, which these calls require to be a View.OnClickListener and
        // View.OnLongClickListener, receives every row's clicks and long clicks.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new MyRecylerViewHolder(view);
    }
}
