/*
 * Declares the password-input screen's views: an embedded title-bar binding, an indicator, a
 * keyboard view and a tips text. It also holds a bindable click listener that subclasses must
 * store and apply through setOnClickListener. Every static inflate and bind helper ends in the
 * library's inflateInternal or bind with the activity_input_pwd layout. The default binding
 * component is used unless the caller passes one.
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
import com.zalvavan.basealbum.widget.view.PasswordKeyboardView;
import com.zalvavan.basealbum.widget.view.password.Indicator;

/**
 * Binding for R.layout.activity_input_pwd.
 */
public abstract class ActivityInputPwdBinding extends ViewDataBinding {
  @NonNull
  public final VbalLayoutTitleBarBinding include;

  @NonNull
  public final Indicator indicator;

  @NonNull
  public final PasswordKeyboardView keyboard;

  @NonNull
  public final TextView tvTips;

  /**
   * Written by the subclass setter and read back by getOnClickListener and by the binding pass. It
   * stays null until a listener is set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount is how many observed fields the subclass tracks. The view arguments come from
   * the subclass's mapped binding array.
   */
  protected ActivityInputPwdBinding(Object _bindingComponent, View _root, int _localFieldCount, VbalLayoutTitleBarBinding include, Indicator indicator, PasswordKeyboardView keyboard, TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.indicator = indicator;
    this.keyboard = keyboard;
    this.tvTips = tvTips;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and hands off to the deprecated four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityInputPwdBinding>inflateInternal(inflater, R.layout.activity_input_pwd, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityInputPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityInputPwdBinding>inflateInternal(inflater, R.layout.activity_input_pwd, null, false, component);
  }

  public static ActivityInputPwdBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads that take no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputPwdBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityInputPwdBinding)bind(component, view, R.layout.activity_input_pwd);
  }
}
