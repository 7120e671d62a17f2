/*
 * Declares handles for an included title bar, a recycler view and two text actions, along with two
 * bindable properties: a clickable flag and a click listener. Overloads without a component
 * argument fall back to the default binding component. The deprecated overloads send this layout's
 * id to the library, which constructs the subclass with the located views. Both setters are
 * abstract and implemented by the subclass; the getters return the stored fields.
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
import androidx.recyclerview.widget.RecyclerView;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.activity_pdf2_merge.
 */
public abstract class ActivityPdf2MergeBinding extends ViewDataBinding {
  /**
   * This is a nested binding; the subclass forwards invalidation, lifecycle and execution to it.
   */
  @NonNull
  public final LayoutTitleBarBinding includeTitleBar;

  @NonNull
  public final RecyclerView rvPdf2merge;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvStartMerge;

  /**
   * A primitive field, so it is false until setClickable is called. The subclass uses it to enable
   * tvStartMerge.
   */
  @Bindable
  protected boolean mClickable;

  /**
   * The subclass applies this listener to the title bar, tvDelete and tvStartMerge.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes 1 as _localFieldCount, for the title bar.
   */
  protected ActivityPdf2MergeBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutTitleBarBinding includeTitleBar, RecyclerView rvPdf2merge, TextView tvDelete, TextView tvStartMerge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeTitleBar = includeTitleBar;
    this.rvPdf2merge = rvPdf2merge;
    this.tvDelete = tvDelete;
    this.tvStartMerge = tvStartMerge;
  }

  public abstract void setClickable(boolean clickable);

  public boolean getClickable() {
    return mClickable;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload that takes an explicit component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2MergeBinding>inflateInternal(inflater, R.layout.activity_pdf2_merge, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPdf2MergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2MergeBinding>inflateInternal(inflater, R.layout.activity_pdf2_merge, null, false, component);
  }

  /**
   * Only valid for a view from this layout, because of the cast below.
   */
  public static ActivityPdf2MergeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdf2MergeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPdf2MergeBinding)bind(component, view, R.layout.activity_pdf2_merge);
  }
}
