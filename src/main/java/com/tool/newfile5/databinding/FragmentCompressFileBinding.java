/*
 * Holds a confirm button, a RecyclerView and an empty-data text view from its layout as final
 * fields, together with a bindable click listener. The inflate and bind overloads without a
 * component insert DataBindingUtil's default. All of them reach ViewDataBinding.inflateInternal or
 * bind with this layout's id. The subclass built there fills the view fields through the protected
 * constructor.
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
 * Binding for R.layout.fragment_compress_file.
 */
public abstract class FragmentCompressFileBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvDataEmpty;

  /**
   * Updated only through the abstract setter so a subclass can mark it dirty. It is null until a
   * listener is given.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Keeps each view exactly as passed. The subclass passes 0 for _localFieldCount because it
   * observes no fields.
   */
  protected FragmentCompressFileBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirm, RecyclerView rv, TextView tvDataEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.rv = rv;
    this.tvDataEmpty = tvDataEmpty;
  }

  /**
   * An implementation stores the listener, sets dirty bit 0x1 and requests a rebind, which applies
   * the listener to btnConfirm.
   */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns the last listener set, or null.
    return mOnClickListener;
  }

  @NonNull
  public static FragmentCompressFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inserts the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCompressFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompressFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompressFileBinding>inflateInternal(inflater, R.layout.fragment_compress_file, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCompressFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false, so the view has no parent.
    return ViewDataBinding.<FragmentCompressFileBinding>inflateInternal(inflater, R.layout.fragment_compress_file, null, false, component);
  }

  public static FragmentCompressFileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompressFileBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated and casts the result. The view is assumed to come from
    // this layout.
    return (FragmentCompressFileBinding)bind(component, view, R.layout.fragment_compress_file);
  }
}
