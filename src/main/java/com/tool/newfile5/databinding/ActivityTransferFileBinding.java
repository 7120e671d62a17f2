/*
 * Declares the activity_transfer_file binding: a FrameLayout container, the included title bar
 * binding and a bindable click listener that the subclass passes on. Inflate overloads without a
 * component substitute DataBindingUtil's default one before calling inflateInternal with
 * R.layout.activity_transfer_file. bind attaches to a view already inflated from that layout.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.activity_transfer_file.
 */
public abstract class ActivityTransferFileBinding extends ViewDataBinding {
  /**
   * Container view reached by an id lookup; the bindings shown only hold it and put nothing into
   * it.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final LayoutTitleBarBinding include;

  /**
   * Null until setOnClickListener runs; getOnClickListener reads it directly.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivityTransferFileBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, LayoutTitleBarBinding include) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.include = include;
  }

  /**
   * Implemented by the subclass, which records the listener, marks it dirty and schedules a rebind
   * that forwards it to the title bar.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityTransferFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityTransferFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root has no parent and no parent-derived layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTransferFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTransferFileBinding>inflateInternal(inflater, R.layout.activity_transfer_file, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityTransferFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTransferFileBinding>inflateInternal(inflater, R.layout.activity_transfer_file, null, false, component);
  }

  public static ActivityTransferFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTransferFileBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTransferFileBinding)bind(component, view, R.layout.activity_transfer_file);
  }
}
