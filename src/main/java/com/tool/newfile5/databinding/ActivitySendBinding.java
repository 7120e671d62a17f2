/*
 * Declares the activity_send binding: the send button, the included title bar binding, the device
 * and file name texts, and a bindable click listener that the subclass applies. The inflate
 * overloads without a component fill in DataBindingUtil's default component and funnel into
 * inflateInternal with R.layout.activity_send. bind looks up an existing view's binding for that
 * same layout, and callers then set the listener through the abstract setter.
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
 * Binding for R.layout.activity_send.
 */
public abstract class ActivitySendBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSend;

  /**
   * Child binding for the included title bar layout, so its views are reached through this object
   * rather than directly.
   */
  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvFileName;

  /**
   * Written only by the subclass setter; getOnClickListener returns whatever was last set, and
   * null before the first call.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivitySendBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSend, LayoutTitleBarBinding include, TextView tvDeviceName, TextView tvFileName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.include = include;
    this.tvDeviceName = tvDeviceName;
    this.tvFileName = tvFileName;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySendBinding>inflateInternal(inflater, R.layout.activity_send, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendBinding>inflateInternal(inflater, R.layout.activity_send, null, false, component);
  }

  public static ActivitySendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySendBinding)bind(component, view, R.layout.activity_send);
  }
}
