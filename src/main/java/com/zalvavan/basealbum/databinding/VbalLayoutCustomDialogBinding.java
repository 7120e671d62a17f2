/*
 * Declares the custom dialog layout's binding: the confirm and title text views, a bindable click
 * listener, and factories for R.layout.vbal_layout_custom_dialog. Non-deprecated inflate and bind
 * calls add the default binding component and forward to the deprecated ones. Those reach
 * ViewDataBinding's inflateInternal or bind with the layout id. The concrete subclass implements
 * the listener setter.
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
 * Binding for R.layout.vbal_layout_custom_dialog.
 */
public abstract class VbalLayoutCustomDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only the subclass setter should change this, since it also sets the dirty bit that makes the
   * views pick up the new value.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Views come in already located; the subclass hands in the title view from its id-based slot.
   */
  protected VbalLayoutCustomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvConfirm, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static VbalLayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component; attachToRoot has the usual LayoutInflater meaning for
    // the given parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalLayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalLayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutCustomDialogBinding>inflateInternal(inflater, R.layout.vbal_layout_custom_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalLayoutCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutCustomDialogBinding>inflateInternal(inflater, R.layout.vbal_layout_custom_dialog, null, false, component);
  }

  /**
   * Returns the binding for a view already inflated from this layout, using the default component.
   */
  public static VbalLayoutCustomDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalLayoutCustomDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalLayoutCustomDialogBinding)bind(component, view, R.layout.vbal_layout_custom_dialog);
  }
}
