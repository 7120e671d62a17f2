/*
 * Declares the view fields and listener slot for the fra_main_one fragment layout, and the static
 * factories that create it. A subclass supplies ten views through the constructor: a FrameLayout,
 * an ImageView, a ProgressBar and seven TextViews. That subclass also implements
 * setOnClickListener, which writes the field that getOnClickListener returns. The inflate
 * overloads all resolve to ViewDataBinding.inflateInternal with R.layout.fra_main_one, defaulting
 * the component, parent or attachment when the caller leaves them out. bind wraps a view already
 * inflated from this layout. Calling code reads progress, tvProgress and the other fields directly
 * to show values.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.fra_main_one.
 */
public abstract class FraMainOneBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container5;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tv01;

  @NonNull
  public final TextView tv02;

  @NonNull
  public final TextView tv03;

  @NonNull
  public final TextView tv04;

  @NonNull
  public final TextView tv05;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStorage;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Each view is handed in by the subclass in this parameter order. The fields are final, so the
   * binding keeps the same view instances for its whole life.
   */
  protected FraMainOneBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container5, ImageView ivAvatar, ProgressBar progress, TextView tv01, TextView tv02, TextView tv03, TextView tv04, TextView tv05, TextView tvProgress, TextView tvStorage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container5 = container5;
    this.ivAvatar = ivAvatar;
    this.progress = progress;
    this.tv01 = tv01;
    this.tv02 = tv02;
    this.tv03 = tv03;
    this.tv04 = tv04;
    this.tv05 = tv05;
    this.tvProgress = tvProgress;
    this.tvStorage = tvStorage;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters when non-null.
    return ViewDataBinding.<FraMainOneBinding>inflateInternal(inflater, R.layout.fra_main_one, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FraMainOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraMainOneBinding>inflateInternal(inflater, R.layout.fra_main_one, null, false, component);
  }

  public static FraMainOneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FraMainOneBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an inflated fra_main_one layout; the base bind's result is cast to this
    // type.
    return (FraMainOneBinding)bind(component, view, R.layout.fra_main_one);
  }
}
