/*
 * Shows a mixed list of merge items in a RecyclerView, where each item's getViewType picks one of
 * four row layouts. onCreateViewHolder turns view types 1 to 4 into a holder that wraps a
 * data-binding class. onBindViewHolder then checks the holder's class, casts the item at that
 * position to the matching entity and gives it to the binding. Image rows also get a page-settings
 * click handler that reports to whatever listener was set through
 * setOnItemPageSizeSettingsClickListener.
 */
package com.tool.newfile5.ui.pdf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.killua.ui.adapter.BaseRecyclerAdapter;
import com.killua.ui.adapter.BaseViewHolder;
import com.killua.ui.entitiys.BaseRecycleEntity;
import com.tool.newfile5.databinding.ItemClickAddBinding;
import com.tool.newfile5.databinding.ItemPdf2mergeImgBinding;
import com.tool.newfile5.databinding.ItemPdf2mergePdfBinding;
import com.tool.newfile5.databinding.ItemPdfPageBinding;
import com.tool.newfile5.entitys.AddMergeEntity;
import com.tool.newfile5.entitys.ImgMergeFileEntity;
import com.tool.newfile5.entitys.PdfMergeFileEntity;
import com.tool.newfile5.entitys.PdfPageInfoEntity;

public class MergeRecycleAdapter extends BaseRecyclerAdapter<BaseRecycleEntity> {

    /**
     * Stays null until a caller sets it; while it is null, page-settings clicks on image rows do
     * nothing.
     */
    private OnItemPageSizeSettingsClickListener onItemPageSizeSettingsClickListener;

    public MergeRecycleAdapter(Context context) {
        super(context);

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity decides its own row type, so every item in the list must report 1, 2, 3 or 4,
        // or onCreateViewHolder throws.
        return getItem(position).getViewType();
    }

    public OnItemPageSizeSettingsClickListener getOnItemPageSizeSettingsClickListener() {
        return onItemPageSizeSettingsClickListener;
    }

    public void setOnItemPageSizeSettingsClickListener(OnItemPageSizeSettingsClickListener onItemPageSizeSettingsClickListener) {
        this.onItemPageSizeSettingsClickListener = onItemPageSizeSettingsClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof PdfMergeImgViewHolder) {
            PdfMergeImgViewHolder pdfMergeImgViewHolder = (PdfMergeImgViewHolder) holder;
            // The handler is set again on every bind because holders are recycled between rows of
            // different positions; the new handler replaces the one from the previous bind.
            pdfMergeImgViewHolder.getViewDataBinding().tvPageSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemPageSizeSettingsClickListener != null) {
                        // The position is read when the click happens rather than captured at bind
                        // time, so the listener gets the row's current position even after items
                        // have moved. The cast assumes that row still holds an ImgMergeFileEntity.
                        onItemPageSizeSettingsClickListener.onItemPageSizeSettingsClickListener(v, holder.getBindingAdapterPosition(), (ImgMergeFileEntity) getItem(holder.getBindingAdapterPosition()));
                    }
                }
            });
            // Each holder branch casts getItem(position) to the entity its layout binds, so an
            // item whose view type does not match its class fails here with a ClassCastException.
            pdfMergeImgViewHolder.getViewDataBinding().setImgMergeFileEntity((ImgMergeFileEntity) getItem(position));
        } else if (holder instanceof PdfMergePdfViewHolder) {
            PdfMergePdfViewHolder pdfMergePdfViewHolder = (PdfMergePdfViewHolder) holder;
            pdfMergePdfViewHolder.getViewDataBinding().setPdfMergeFileEntity((PdfMergeFileEntity) getItem(position));
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.getViewDataBinding().setAddMergeEntity((AddMergeEntity) getItem(position));
        } else if(holder instanceof  PdfPageViewHolder){
            PdfPageViewHolder pdfPageViewHolder = (PdfPageViewHolder) holder;
            pdfPageViewHolder.getViewDataBinding().setPdfPageInfoEntity((PdfPageInfoEntity)getItem(position));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type mapping: 1 is the add button, 2 an image file, 3 a PDF file, 4 a PDF page.
        if (viewType == 1) {
            return new AddViewHolder(ItemClickAddBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == 2) {
            return new PdfMergeImgViewHolder(ItemPdf2mergeImgBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == 3) {
            return new PdfMergePdfViewHolder(ItemPdf2mergePdfBinding.inflate(mLayoutInflater, parent, false));
        } else if (viewType == 4) {
            return new PdfPageViewHolder(ItemPdfPageBinding.inflate(mLayoutInflater, parent, false));
        }
        // Any view type outside 1 to 4 ends here with an exception instead of returning a holder.
        throw new IndexOutOfBoundsException();
    }

    /**
     * Each holder class is only a typed wrapper, so getViewDataBinding returns the specific
     * binding class that onBindViewHolder needs.
     */
    class PdfMergeImgViewHolder extends BaseViewHolder<ItemPdf2mergeImgBinding> {
        public PdfMergeImgViewHolder(ItemPdf2mergeImgBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    class PdfMergePdfViewHolder extends BaseViewHolder<ItemPdf2mergePdfBinding> {
        public PdfMergePdfViewHolder(ItemPdf2mergePdfBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    class AddViewHolder extends BaseViewHolder<ItemClickAddBinding> {
        public AddViewHolder(ItemClickAddBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    class PdfPageViewHolder extends BaseViewHolder<ItemPdfPageBinding> {
        public PdfPageViewHolder(ItemPdfPageBinding viewDataBinding) {
            super(viewDataBinding);
        }
    }

    /*
      Click on an image item's page size settings
     */
    public interface OnItemPageSizeSettingsClickListener{
        /**
         * Gives the clicked view, the row's adapter position at click time and that row's image
         * entity.
         */
        void onItemPageSizeSettingsClickListener(View view, int position, ImgMergeFileEntity fileEntity);
    }

}
