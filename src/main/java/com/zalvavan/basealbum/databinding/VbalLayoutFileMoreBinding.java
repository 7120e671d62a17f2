/*
 * Declares the file options layout's binding: four named text views, a bindable click listener,
 * and factories for R.layout.vbal_layout_file_more. The short inflate and bind overloads add the
 * default binding component and forward to deprecated ones. Those call ViewDataBinding with the
 * layout id. The subclass implements the setter that stores the listener and schedules the views'
 * update.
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
 * Binding for R.layout.vbal_layout_file_more.
 */
public abstract class VbalLayoutFileMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDecode;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEncrypt;

  @NonNull
  public final TextView tvRename;

  /**
   * Set only through the subclass setter, so that a dirty bit and a rebind follow each change.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Views arrive already pulled from the mapped array; their parameter order is alphabetical by
   * field, not by slot position.
   */
  protected VbalLayoutFileMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvDecode, TextView tvDelete, TextView tvEncrypt, TextView tvRename) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDecode = tvDecode;
    this.tvDelete = tvDelete;
    this.tvEncrypt = tvEncrypt;
    this.tvRename = tvRename;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static VbalLayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalLayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere and the caller must
    // add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalLayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutFileMoreBinding>inflateInternal(inflater, R.layout.vbal_layout_file_more, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalLayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutFileMoreBinding>inflateInternal(inflater, R.layout.vbal_layout_file_more, null, false, component);
  }

  /**
   * Finds the binding for an already inflated view of this layout, using the default component.
   */
  public static VbalLayoutFileMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VbalLayoutFileMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalLayoutFileMoreBinding)bind(component, view, R.layout.vbal_layout_file_more);
  }
}
