/*
 * Typed binding for the item_pdf2merge_img layout, exposing the ivImg image view and the
 * tvPageSettings text view plus one bindable ImgMergeFileEntity. A subclass reads that entity's
 * file path and two observable flags to fill the views. The static inflate overloads build the
 * tree through the data binding library, and bind wraps a tree already inflated from this layout.
 * Overloads without a component argument hand the library's default component to the deprecated
 * variants.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.ImgMergeFileEntity;

/**
 * Binding for R.layout.item_pdf2merge_img.
 */
public abstract class ItemPdf2mergeImgBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImg;

  @NonNull
  public final TextView tvPageSettings;

  /**
   * Null until the subclass setter stores an entity. Assigning the field directly skips the dirty
   * bit, so no rebind would reflect that assignment.
   */
  @Bindable
  protected ImgMergeFileEntity mImgMergeFileEntity;

  /**
   * _localFieldCount tells the base how many observable slots to track; the subclass passes 2 for
   * the entity's two flags.
   */
  protected ItemPdf2mergeImgBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivImg, TextView tvPageSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImg = ivImg;
    this.tvPageSettings = tvPageSettings;
  }

  public abstract void setImgMergeFileEntity(@Nullable ImgMergeFileEntity imgMergeFileEntity);

  @Nullable
  public ImgMergeFileEntity getImgMergeFileEntity() {
    return mImgMergeFileEntity;
  }

  /**
   * With attachToRoot true the tree joins root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent and no attaching, so the root's XML layout parameters are ignored.
   */
  @NonNull
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergeImgBinding>inflateInternal(inflater, R.layout.item_pdf2merge_img, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemPdf2mergeImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPdf2mergeImgBinding>inflateInternal(inflater, R.layout.item_pdf2merge_img, null, false, component);
  }

  /**
   * Expects a view inflated from item_pdf2merge_img. The deprecated overload casts the library's
   * binding for that layout id.
   */
  public static ItemPdf2mergeImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPdf2mergeImgBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPdf2mergeImgBinding)bind(component, view, R.layout.item_pdf2merge_img);
  }
}
