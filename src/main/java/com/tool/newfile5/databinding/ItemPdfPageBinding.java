/*
 * Declares the data-bound view holder for one PDF page tile, exposing the page image view and
 * storing a single bindable PdfPageInfoEntity. Its setter is abstract for the concrete subclass.
 * Static factories inflate or bind the item_pdf_page layout: the overloads without a component
 * supply DataBindingUtil's default component and delegate to the overloads that take one, which
 * call the base class's inflate and bind helpers.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.PdfPageInfoEntity;

public abstract class ItemPdfPageBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImg;

  /**
   * Holds the page entity last passed to the subclass setter; it stays null until that setter
   * runs.
   */
  @Bindable
  protected PdfPageInfoEntity mPdfPageInfoEntity;

  /**
   * The local field count sets how many observable objects the subclass may track at once.
   */
  protected ItemPdfPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
  }

  /**
   * Implementations must store the entity, flag it dirty and request a rebind so the page image is
   * reloaded.
   */
  public abstract void setPdfPageInfoEntity(@Nullable PdfPageInfoEntity pdfPageInfoEntity);

  @Nullable
  public PdfPageInfoEntity getPdfPageInfoEntity() {
    return mPdfPageInfoEntity;
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default binding component, the same path every overload without a
    // component takes.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id selects which concrete binding class inflateInternal creates for the inflated
    // view.
    return ViewDataBinding.<ItemPdfPageBinding>inflateInternal(inflater, R.layout.item_pdf_page, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPdfPageBinding>inflateInternal(inflater, R.layout.item_pdf_page, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemPdfPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for item_pdf_page, so the view must come from that layout
    // for the cast to hold.
    return (ItemPdfPageBinding)bind(component, view, R.layout.item_pdf_page);
  }
}
