/*
 * Declares the view fields and listener slot for the compress-record fragment layout, plus the
 * static factories that create it. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.fra_compress_record. The shorter overloads fill in DataBindingUtil's default
 * component, and the one-argument form also passes no parent and no attachment. bind wraps a view
 * already inflated from this layout. The concrete subclass supplies the views and implements
 * setOnClickListener, which writes the field that getOnClickListener reads back.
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
 * Binding for R.layout.fra_compress_record.
 */
public abstract class FraCompressRecordBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDataEmpty;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes the views it found while mapping the layout. The fields are final, so they
   * stay the same for the life of this binding.
   */
  protected FraCompressRecordBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rv, TextView tvDataEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvDataEmpty = tvDataEmpty;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraCompressRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil has installed as the default, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraCompressRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FraCompressRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraCompressRecordBinding>inflateInternal(inflater, R.layout.fra_compress_record, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FraCompressRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view tree, so the caller must add
    // the root to a hierarchy itself.
    return ViewDataBinding.<FraCompressRecordBinding>inflateInternal(inflater, R.layout.fra_compress_record, null, false, component);
  }

  public static FraCompressRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FraCompressRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fra_compress_record layout; the base bind's result
    // is cast to this type.
    return (FraCompressRecordBinding)bind(component, view, R.layout.fra_compress_record);
  }
}
