/*
 * Declares a delete-confirmation dialog's views, three text views for an action, tips and title,
 * plus a bindable click listener that subclasses apply. Every static inflate and bind helper ends
 * in the library's inflateInternal or bind with the vbal_dialog_delete_confirm layout. The default
 * binding component is used when none is given.
 */
package com.zalvavan.basealbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvavan.basealbum.R;

/**
 * Binding for R.layout.vbal_dialog_delete_confirm.
 */
public abstract class VbalDialogDeleteConfirmBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass setter. It reads as null until a listener is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * A subclass must pass tvRight, tvTips and tvTitle in this order from the slots that hold them.
   * Swapping slots would mislabel the views.
   */
  protected VbalDialogDeleteConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvRight, TextView tvTips, TextView tvTitle) {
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
  public static VbalDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and hands off to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalDialogDeleteConfirmBinding>inflateInternal(inflater, R.layout.vbal_dialog_delete_confirm, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalDialogDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalDialogDeleteConfirmBinding>inflateInternal(inflater, R.layout.vbal_dialog_delete_confirm, null, false, component);
  }

  public static VbalDialogDeleteConfirmBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalDialogDeleteConfirmBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalDialogDeleteConfirmBinding)bind(component, view, R.layout.vbal_dialog_delete_confirm);
  }
}
