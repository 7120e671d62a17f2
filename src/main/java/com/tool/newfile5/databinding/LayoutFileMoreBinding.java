/*
 * Holds six action text views and one shared click listener for R.layout.layout_file_more, along
 * with the factories that create the binding. The inflate overloads end in
 * ViewDataBinding.inflateInternal and the bind overloads end in ViewDataBinding.bind, each with
 * this layout id, so the library supplies the concrete class. Every view gets the same listener,
 * so a handler has to tell the clicked views apart by the view it receives. The setter is
 * abstract; the subclass stores the value and schedules a rebind, and the getter returns the value
 * last stored.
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

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.layout_file_more.
 */
public abstract class LayoutFileMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCompress;

  @NonNull
  public final TextView tvDecode;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEncrypt;

  @NonNull
  public final TextView tvRename;

  @NonNull
  public final TextView tvShare;

  /**
   * The shared listener, written only by setOnClickListener; it is null until set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Subclasses pass the six views in this alphabetical parameter order, which differs from their
   * slot order in the mapped array.
   */
  protected LayoutFileMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvCompress, TextView tvDecode, TextView tvDelete, TextView tvEncrypt, TextView tvRename, TextView tvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCompress = tvCompress;
    this.tvDecode = tvDecode;
    this.tvDelete = tvDelete;
    this.tvEncrypt = tvEncrypt;
    this.tvRename = tvRename;
    this.tvShare = tvShare;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static LayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFileMoreBinding>inflateInternal(inflater, R.layout.layout_file_more, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutFileMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root is returned detached.
    return ViewDataBinding.<LayoutFileMoreBinding>inflateInternal(inflater, R.layout.layout_file_more, null, false, component);
  }

  public static LayoutFileMoreBinding bind(@NonNull View view) {
    // The view is expected to be the root of this layout; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFileMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library result to this type, which relies on the layout id matching this class.
    return (LayoutFileMoreBinding)bind(component, view, R.layout.layout_file_more);
  }
}
