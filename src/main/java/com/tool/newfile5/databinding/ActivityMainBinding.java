/*
 * Holds handles to a frame container and five text views, plus a bindable click listener, and
 * gives static factories for instances. Overloads without a component argument look up the default
 * binding component and delegate. The two deprecated overloads pass this layout's id to the
 * library, which creates the concrete subclass. The abstract setter leaves storing and applying
 * the listener to that subclass, and the getter only reads the stored field.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Nothing is bound to this container here; it is only exposed so code can place content in it.
   */
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvMain01;

  @NonNull
  public final TextView tvMain02;

  @NonNull
  public final TextView tvMain03;

  @NonNull
  public final TextView tvMain04;

  @NonNull
  public final TextView tvMain05;

  /**
   * The subclass setter assigns this field, and the subclass applies it to all five text views.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes 0 as _localFieldCount because this layout has no included binding or
   * observed field.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, TextView tvMain01, TextView tvMain02, TextView tvMain03, TextView tvMain04, TextView tvMain05) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.tvMain01 = tvMain01;
    this.tvMain02 = tvMain02;
    this.tvMain03 = tvMain03;
    this.tvMain04 = tvMain04;
    this.tvMain05 = tvMain05;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both public inflate overloads delegate to a deprecated overload that takes the component
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  /**
   * Valid only for a view inflated from this layout, since the overload below casts to this type.
   */
  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
