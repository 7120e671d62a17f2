/*
 * Base binding for the app password screen. It holds the included title bar binding, the two text
 * views and the click listener variable that the generated subclass applies. Every inflate and
 * bind overload ends in ViewDataBinding with R.layout.activity_app_password, and the module's
 * DataBinderMapperImpl picks the concrete class from that layout id and the root tag.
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
 * Binding for R.layout.activity_app_password.
 */
public abstract class ActivityAppPasswordBinding extends ViewDataBinding {
  /**
   * Binding of the included title bar; the subclass forwards the click listener and the lifecycle
   * owner to it.
   */
  @NonNull
  public final VbalLayoutTitleBarBinding include;

  @NonNull
  public final TextView tvClearPwd;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Changed only through the subclass's setOnClickListener, which also marks the binding dirty;
   * assigning the field directly would skip the rebind.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivityAppPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, VbalLayoutTitleBarBinding include, TextView tvClearPwd, TextView tvSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.tvClearPwd = tvClearPwd;
    this.tvSubmit = tvSubmit;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityAppPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAppPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAppPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAppPasswordBinding>inflateInternal(inflater, R.layout.activity_app_password, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityAppPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root's layout params from XML are not applied and the view
    // is not attached.
    return ViewDataBinding.<ActivityAppPasswordBinding>inflateInternal(inflater, R.layout.activity_app_password, null, false, component);
  }

  public static ActivityAppPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAppPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning ActivityAppPasswordBindingImpl for this layout id; a
    // root tag other than "layout/activity_app_password_0" makes the mapper throw.
    return (ActivityAppPasswordBinding)bind(component, view, R.layout.activity_app_password);
  }
}
