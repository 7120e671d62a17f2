/*
 * Declares the dialog_delete_confirm binding: three text views (tvRight, tvTips, tvTitle) plus a
 * bindable click listener written through the abstract setter. The static inflate overloads
 * without a component fill in DataBindingUtil's default, and all of them end in inflateInternal
 * with R.layout.dialog_delete_confirm. bind wraps a view already inflated from that layout.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.dialog_delete_confirm.
 */
public abstract class DialogDeleteConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected so the subclass setter can store into it; getOnClickListener returns it unchanged,
   * and null before any set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected DialogDeleteConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvRight, TextView tvTips, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRight = tvRight;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDeleteConfirmBinding>inflateInternal(inflater, R.layout.dialog_delete_confirm, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent passed is null and attachToRoot is false, so the view returns unattached.
    return ViewDataBinding.<DialogDeleteConfirmBinding>inflateInternal(inflater, R.layout.dialog_delete_confirm, null, false, component);
  }

  public static DialogDeleteConfirmBinding bind(@NonNull View view) {
    // Uses the default component, like the single-argument inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDeleteConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDeleteConfirmBinding)bind(component, view, R.layout.dialog_delete_confirm);
  }
}
