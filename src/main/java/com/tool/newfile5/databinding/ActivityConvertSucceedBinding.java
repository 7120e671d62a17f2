/*
 * Abstract data-binding class for activity_convert_succeed. It holds the included title bar, a
 * success icon, the file-path, preview and share text views, and a divider. It exposes two
 * bindable variables, a ConvertSucceedViewModel and a click listener, whose setters the concrete
 * subclass supplies. The getters return the values stored in the protected fields. Static inflate
 * and bind factories resolve the layout to that subclass.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.ui.pdf.ConvertSucceedViewModel;

public abstract class ActivityConvertSucceedBinding extends ViewDataBinding {
  /**
   * A nested binding for the included title bar, not a plain view.
   */
  @NonNull
  public final LayoutTitleBarBinding includeTitleBar;

  @NonNull
  public final AppCompatImageView ivSucceed;

  @NonNull
  public final AppCompatTextView tvFilePath;

  @NonNull
  public final AppCompatTextView tvPreview;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final View vDivider;

  /**
   * Available to layout expressions. It stays null until a view model is set through the abstract
   * setter.
   */
  @Bindable
  protected ConvertSucceedViewModel mConvertSucceedViewModel;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * All view references are fixed at construction from the resolved binding array. The int is the
   * number of observed local fields.
   */
  protected ActivityConvertSucceedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutTitleBarBinding includeTitleBar, AppCompatImageView ivSucceed,
      AppCompatTextView tvFilePath, AppCompatTextView tvPreview, AppCompatTextView tvShare,
      View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.ivSucceed = ivSucceed;
    this.tvFilePath = tvFilePath;
    this.tvPreview = tvPreview;
    this.tvShare = tvShare;
    this.vDivider = vDivider;
  }

  public abstract void setConvertSucceedViewModel(
      @Nullable ConvertSucceedViewModel convertSucceedViewModel);

  /**
   * Returns null until the setter has run.
   */
  @Nullable
  public ConvertSucceedViewModel getConvertSucceedViewModel() {
    return mConvertSucceedViewModel;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Without a component argument, the default component from DataBindingUtil is used.
   */
  @NonNull
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root.
    return ViewDataBinding.<ActivityConvertSucceedBinding>inflateInternal(inflater, R.layout.activity_convert_succeed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityConvertSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityConvertSucceedBinding>inflateInternal(inflater, R.layout.activity_convert_succeed, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_convert_succeed.
   */
  public static ActivityConvertSucceedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityConvertSucceedBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityConvertSucceedBinding)bind(component, view, R.layout.activity_convert_succeed);
  }
}
