/*
 * Holds typed handles to the views of one layout and a bindable click-listener property, and
 * offers static ways to create an instance. Each overload without a component argument fetches the
 * default binding component and forwards to an overload that takes one. Those overloads hand this
 * layout's id to the data binding library, which builds the concrete subclass and passes the views
 * it found to the protected constructor. Storing the listener and applying it to views is left to
 * the subclass's setter; getOnClickListener only returns the stored field.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for R.layout.activity_local_media_list.
 */
public abstract class ActivityLocalMediaListBinding extends ViewDataBinding {
  /**
   * This is a binding object for the included title bar, not a plain view, so the subclass can
   * forward invalidation, lifecycle and execution to it.
   */
  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDataEmpty;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * The subclass setter writes this field, and the subclass's executeBindings reads it when
   * applying listeners.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the subclass passes 1,
   * for the title bar binding.
   */
  protected ActivityLocalMediaListBinding(Object _bindingComponent, View _root, int _localFieldCount, LayoutTitleBarBinding include, LinearLayout llEdit, RecyclerView rv, TextView tvDataEmpty, TextView tvDelete, TextView tvSelectAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.llEdit = llEdit;
    this.rv = rv;
    this.tvDataEmpty = tvDataEmpty;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityLocalMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Every inflate overload ends in one of the two deprecated overloads below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLocalMediaListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view is inflated unattached and its layout params are not resolved
    // against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLocalMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLocalMediaListBinding>inflateInternal(inflater, R.layout.activity_local_media_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLocalMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLocalMediaListBinding>inflateInternal(inflater, R.layout.activity_local_media_list, null, false, component);
  }

  /**
   * The view must come from this same layout, because the overload below casts the result to this
   * type.
   */
  public static ActivityLocalMediaListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLocalMediaListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLocalMediaListBinding)bind(component, view, R.layout.activity_local_media_list);
  }
}
