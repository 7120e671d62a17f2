/*
 * Holds five send-type text views and one shared click listener for
 * R.layout.layout_file_type_select, along with the factories that create the binding. The inflate
 * overloads end in ViewDataBinding.inflateInternal and the bind overloads end in
 * ViewDataBinding.bind, each with this layout id, so the library supplies the concrete class. One
 * listener serves every view, so a handler must tell them apart by the view it receives. The
 * abstract setter is implemented by the subclass to store the value and schedule a rebind; the
 * getter returns the value last stored.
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
 * Binding for R.layout.layout_file_type_select.
 */
public abstract class LayoutFileTypeSelectBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSendApp;

  @NonNull
  public final TextView tvSendAudio;

  @NonNull
  public final TextView tvSendContact;

  @NonNull
  public final TextView tvSendPicture;

  @NonNull
  public final TextView tvSendVideo;

  /**
   * The shared listener, written only by setOnClickListener; it is null until set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Subclasses pass the five views in this parameter order, which is not their slot order in the
   * mapped array.
   */
  protected LayoutFileTypeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvSendApp, TextView tvSendAudio, TextView tvSendContact, TextView tvSendPicture, TextView tvSendVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSendApp = tvSendApp;
    this.tvSendAudio = tvSendAudio;
    this.tvSendContact = tvSendContact;
    this.tvSendPicture = tvSendPicture;
    this.tvSendVideo = tvSendVideo;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static LayoutFileTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutFileTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFileTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFileTypeSelectBinding>inflateInternal(inflater, R.layout.layout_file_type_select, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutFileTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root is returned detached.
    return ViewDataBinding.<LayoutFileTypeSelectBinding>inflateInternal(inflater, R.layout.layout_file_type_select, null, false, component);
  }

  public static LayoutFileTypeSelectBinding bind(@NonNull View view) {
    // The view is expected to be the root of this layout; the default component is used.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFileTypeSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library result to this type, which relies on the layout id matching this class.
    return (LayoutFileTypeSelectBinding)bind(component, view, R.layout.layout_file_type_select);
  }
}
