/*
 * Holds the input field, the confirm view and a click listener for R.layout.layout_input_dialog,
 * along with the factories that create the binding. The inflate overloads end in
 * ViewDataBinding.inflateInternal and the bind overloads end in ViewDataBinding.bind, each with
 * this layout id, so the library supplies the concrete class. The listener changes only through
 * the abstract setter, which the subclass implements to store it and schedule a rebind. The text
 * typed into etContent is not bound here, so callers read it from the view directly.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Binding for R.layout.layout_input_dialog.
 */
public abstract class LayoutInputDialogBinding extends ViewDataBinding {
  /**
   * The EditText, taken from the mapped layout by its id.
   */
  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvConfirm;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Only subclasses call this, passing the EditText first and the confirm view second.
   */
  protected LayoutInputDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etContent, TextView tvConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.tvConfirm = tvConfirm;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static LayoutInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutInputDialogBinding>inflateInternal(inflater, R.layout.layout_input_dialog, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root is returned detached.
    return ViewDataBinding.<LayoutInputDialogBinding>inflateInternal(inflater, R.layout.layout_input_dialog, null, false, component);
  }

  public static LayoutInputDialogBinding bind(@NonNull View view) {
    // The view is expected to be the root of this layout; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library result to this type, which relies on the layout id matching this class.
    return (LayoutInputDialogBinding)bind(component, view, R.layout.layout_input_dialog);
  }
}
