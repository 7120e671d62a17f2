/*
 * Declares the view fields and listener slot for the fra_main_four fragment layout, and the static
 * factories that create it. The subclass supplies a FrameLayout container, two LinearLayouts, a
 * RecyclerView and an empty-data TextView, and it implements setOnClickListener.
 * getOnClickListener returns the field that setter writes. All inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.fra_main_four, filling in the default component,
 * parent or attachment where the caller omits them. bind wraps an already inflated root.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.fra_main_four.
 */
public abstract class FraMainFourBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout ll01;

  @NonNull
  public final LinearLayout ll02;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDataEmpty;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The views come from the subclass's layout mapping, and the fields are final, so they never
   * change after construction.
   */
  protected FraMainFourBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, LinearLayout ll01, LinearLayout ll02, RecyclerView rv, TextView tvDataEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ll01 = ll01;
    this.ll02 = ll02;
    this.rv = rv;
    this.tvDataEmpty = tvDataEmpty;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraMainFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMainFourBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and unattached, leaving the caller to place the root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FraMainFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // parameters if it is non-null.
    return ViewDataBinding.<FraMainFourBinding>inflateInternal(inflater, R.layout.fra_main_four, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FraMainFourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraMainFourBinding>inflateInternal(inflater, R.layout.fra_main_four, null, false, component);
  }

  public static FraMainFourBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FraMainFourBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of an inflated fra_main_four layout; the base bind's result is cast to this
    // type.
    return (FraMainFourBinding)bind(component, view, R.layout.fra_main_four);
  }
}
