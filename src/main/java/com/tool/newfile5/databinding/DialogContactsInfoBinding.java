/*
 * Declares the dialog_contacts_info binding: close and copy icons, a PortraitView, two text views
 * and a bindable click listener. The subclass puts that listener on the close and copy icons.
 * Inflation overloads without a component use DataBindingUtil's default before calling
 * inflateInternal with R.layout.dialog_contacts_info, and bind takes a view already built from
 * that layout.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.vbft.filetransmission.widget.PortraitView;

/**
 * Binding for R.layout.dialog_contacts_info.
 */
public abstract class DialogContactsInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCopy;

  /**
   * Held as PortraitView, so the layout's element at this slot must be that class or a subclass
   * for the cast in the subclass constructor to succeed.
   */
  @NonNull
  public final PortraitView portrait;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tvName02;

  /**
   * Null until set; getOnClickListener returns this field as is.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Argument order is ivClose, ivCopy, portrait, tv02, tvName02. The subclass passes slots 1, 2,
   * 3, 5, 4, so tv02 comes from slot 5.
   */
  protected DialogContactsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, ImageView ivCopy, PortraitView portrait, TextView tv02, TextView tvName02) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivCopy = ivCopy;
    this.portrait = portrait;
    this.tv02 = tv02;
    this.tvName02 = tvName02;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static DialogContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogContactsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogContactsInfoBinding>inflateInternal(inflater, R.layout.dialog_contacts_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogContactsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogContactsInfoBinding>inflateInternal(inflater, R.layout.dialog_contacts_info, null, false, component);
  }

  public static DialogContactsInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogContactsInfoBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogContactsInfoBinding)bind(component, view, R.layout.dialog_contacts_info);
  }
}
