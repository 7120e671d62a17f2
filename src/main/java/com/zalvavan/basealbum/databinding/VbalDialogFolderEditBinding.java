/*
 * Describes the folder edit dialog layout to the data binding library: two named text views, a
 * bindable click listener, and factories that inflate or bind R.layout.vbal_dialog_folder_edit.
 * The short inflate and bind overloads pass the default binding component to the deprecated ones.
 * Those call the ViewDataBinding helpers with the layout id. Storing a new listener and rebinding
 * it is left to the concrete subclass's setter.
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
 * Binding for R.layout.vbal_dialog_folder_edit.
 */
public abstract class VbalDialogFolderEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRename;

  /**
   * Written by the subclass's setter, which also marks it dirty and requests a rebind; a direct
   * assignment would not reach the views.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives views the subclass has already pulled from its mapped array; the subclass passes 0 as
   * the field count because it observes nothing.
   */
  protected VbalDialogFolderEditBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvDelete, TextView tvRename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDelete = tvDelete;
    this.tvRename = tvRename;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static VbalDialogFolderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalDialogFolderEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated unattached and its XML layout params are not
    // applied against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalDialogFolderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalDialogFolderEditBinding>inflateInternal(inflater, R.layout.vbal_dialog_folder_edit, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalDialogFolderEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalDialogFolderEditBinding>inflateInternal(inflater, R.layout.vbal_dialog_folder_edit, null, false, component);
  }

  public static VbalDialogFolderEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalDialogFolderEditBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalDialogFolderEditBinding)bind(component, view, R.layout.vbal_dialog_folder_edit);
  }
}
