/*
 * Declares a change-icon dialog's views, a recycler and a confirm text, plus a bindable click
 * listener applied by subclasses. Every static inflate and bind helper ends in the library's
 * inflateInternal or bind with the vbal_dialog_change_icon layout. The default binding component
 * is used unless the caller supplies one.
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
import androidx.recyclerview.widget.RecyclerView;

import com.zalvavan.basealbum.R;

/**
 * Binding for R.layout.vbal_dialog_change_icon.
 */
public abstract class VbalDialogChangeIconBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Assigned only by the subclass setter. It is null until then, and getOnClickListener returns
   * that null.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount tells the base class how many observed fields exist. The subclass passes the
   * views from its mapped slots.
   */
  protected VbalDialogChangeIconBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rv, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvConfirm = tvConfirm;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static VbalDialogChangeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalDialogChangeIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving attachment to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalDialogChangeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalDialogChangeIconBinding>inflateInternal(inflater, R.layout.vbal_dialog_change_icon, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalDialogChangeIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalDialogChangeIconBinding>inflateInternal(inflater, R.layout.vbal_dialog_change_icon, null, false, component);
  }

  public static VbalDialogChangeIconBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalDialogChangeIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalDialogChangeIconBinding)bind(component, view, R.layout.vbal_dialog_change_icon);
  }
}
