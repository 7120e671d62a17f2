/*
 * Declares the title bar binding: back and right image views, two bindable properties (the click
 * listener and the title text), and factories for R.layout.vbal_layout_title_bar. Plain inflate
 * and bind overloads add the default binding component before calling deprecated ones that hand
 * the layout id to ViewDataBinding. Both setters are abstract; the subclass stores each value,
 * flags it and schedules a rebind.
 */
package com.zalvavan.basealbum.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvavan.basealbum.R;

/**
 * Binding for R.layout.vbal_layout_title_bar.
 */
public abstract class VbalLayoutTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTitleBack;

  @NonNull
  public final ImageView ivTitleRight;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The title text is kept here and drawn into a text view that has no public field; change it
   * with setTitleStr so the view follows.
   */
  @Bindable
  protected String mTitleStr;

  /**
   * The two image views come in already located; the title's text view is held only by the
   * subclass.
   */
  protected VbalLayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivTitleBack, ImageView ivTitleRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTitleBack = ivTitleBack;
    this.ivTitleRight = ivTitleRight;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public abstract void setTitleStr(@Nullable String titleStr);

  @Nullable
  public String getTitleStr() {
    return mTitleStr;
  }

  @NonNull
  public static VbalLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the given parent's layout params, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static VbalLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VbalLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutTitleBarBinding>inflateInternal(inflater, R.layout.vbal_layout_title_bar, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static VbalLayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VbalLayoutTitleBarBinding>inflateInternal(inflater, R.layout.vbal_layout_title_bar, null, false, component);
  }

  public static VbalLayoutTitleBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The plain bind routes through here, and the result is cast to this binding type.
   */
  @Deprecated
  public static VbalLayoutTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
    return (VbalLayoutTitleBarBinding)bind(component, view, R.layout.vbal_layout_title_bar);
  }
}
