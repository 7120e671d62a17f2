/*
 * Declares the data-bound view holder for one row of a PDF-merge file list. The row exposes three
 * text views (date, size, file name) and keeps a single bindable entity, whose setter is left
 * abstract for the concrete binding subclass. The static factories inflate or bind the
 * item_pdf2merge_pdf layout. The shorter overloads fill in DataBindingUtil's default component and
 * forward to the overloads that take a component, which do the work through ViewDataBinding's
 * inflate and bind helpers.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.PdfMergeFileEntity;

public abstract class ItemPdf2mergePdfBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView tvFileDate;

  @NonNull
  public final AppCompatTextView tvFileSize;

  @NonNull
  public final AppCompatTextView tvPdf;

  /**
   * The entity currently shown by this row; the subclass setter writes it and the getter below
   * only reads it back, so it is null until a setter call.
   */
  @Bindable
  protected PdfMergeFileEntity mPdfMergeFileEntity;

  /**
   * The local field count tells the base class how many observable objects the subclass may watch
   * at once; the three text views are handed in already looked up from the layout.
   */
  protected ItemPdf2mergePdfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView tvFileDate, AppCompatTextView tvFileSize, AppCompatTextView tvPdf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFileDate = tvFileDate;
    this.tvFileSize = tvFileSize;
    this.tvPdf = tvPdf;
  }

  /**
   * Implementations must store the entity, mark the row dirty and schedule a rebind so the views
   * refresh on the next frame.
   */
  public abstract void setPdfMergeFileEntity(@Nullable PdfMergeFileEntity pdfMergeFileEntity);

  @Nullable
  public PdfMergeFileEntity getPdfMergeFileEntity() {
    return mPdfMergeFileEntity;
  }

  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Every factory without a component argument routes here with the app-wide default component,
    // so all rows share one binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdf2mergePdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflation ends in inflateInternal with this layout id, which returns the concrete
    // binding class registered for that layout.
    return ViewDataBinding.<ItemPdf2mergePdfBinding>inflateInternal(inflater, R.layout.item_pdf2merge_pdf, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergePdfBinding>inflateInternal(inflater, R.layout.item_pdf2merge_pdf, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdf2mergePdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_pdf2merge_pdf; bind looks up the
    // binding by that layout id.
    return (ItemPdf2mergePdfBinding)bind(component, view, R.layout.item_pdf2merge_pdf);
  }
}
