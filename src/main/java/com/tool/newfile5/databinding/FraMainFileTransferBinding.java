/*
 * Declares the view fields and listener slot for the main file-transfer fragment layout, and the
 * factories that create it. The subclass passes in a FrameLayout container, two ImageViews, a
 * RecyclerView and an empty-data TextView. It also implements setOnClickListener, whose value
 * getOnClickListener returns. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fra_main_file_transfer. The overloads differ only in whether a parent, attachment and
 * component are given or defaulted. bind wraps a view that already holds this layout.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.fra_main_file_transfer.
 */
public abstract class FraMainFileTransferBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivReceiveFile;

  @NonNull
  public final ImageView ivSendFile;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDataEmpty;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The parameter order is fixed by the subclass's call. Because the fields are final, the same
   * view instances stay bound for the life of this object.
   */
  protected FraMainFileTransferBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, ImageView ivReceiveFile, ImageView ivSendFile, RecyclerView rv, TextView tvDataEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.ivReceiveFile = ivReceiveFile;
    this.ivSendFile = ivSendFile;
    this.rv = rv;
    this.tvDataEmpty = tvDataEmpty;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static FraMainFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component, which may be null when none is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMainFileTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FraMainFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new tree to root; false only uses root, if given, for layout
    // parameters.
    return ViewDataBinding.<FraMainFileTransferBinding>inflateInternal(inflater, R.layout.fra_main_file_transfer, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FraMainFileTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FraMainFileTransferBinding>inflateInternal(inflater, R.layout.fra_main_file_transfer, null, false, component);
  }

  public static FraMainFileTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FraMainFileTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fra_main_file_transfer layout; the base bind's
    // result is cast to this type.
    return (FraMainFileTransferBinding)bind(component, view, R.layout.fra_main_file_transfer);
  }
}
