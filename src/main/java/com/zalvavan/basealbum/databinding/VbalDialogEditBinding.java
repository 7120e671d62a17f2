/*
 * Declares an edit dialog's views: a content edit text, a confirm text and a title text. It also
 * holds a bindable click listener that a subclass must store and apply through setOnClickListener.
 * Every static inflate and bind helper ends in the library's inflateInternal or bind with the
 * vbal_dialog_edit layout. The default binding component is used unless a caller provides one.
 */
package com.zalvavan.basealbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvavan.basealbum.R;

/**
 * Binding for R.layout.vbal_dialog_edit.
 */
public abstract class VbalDialogEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  /**
   * Protected and written by the subclass setter. It stays null until that setter runs, and
   * getOnClickListener returns it as is.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The views must be
   * passed in the parameter order shown.
   */
  protected VbalDialogEditBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContent, TextView tvConfirm, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static VbalDialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalDialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the returned root is not yet in any
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalDialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalDialogEditBinding>inflateInternal(inflater, R.layout.vbal_dialog_edit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalDialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same as the overload above with a null parent and no attaching.
    return ViewDataBinding.<VbalDialogEditBinding>inflateInternal(inflater, R.layout.vbal_dialog_edit, null, false, component);
  }

  public static VbalDialogEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalDialogEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalDialogEditBinding)bind(component, view, R.layout.vbal_dialog_edit);
  }
}
