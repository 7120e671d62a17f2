/*
 * Abstract data-binding class for activity_compress_word. It holds the confirm button, the
 * included title-bar binding, a RecyclerView and an error text view, plus one bindable click
 * listener. Instances come from the static inflate and bind factories, which resolve the layout to
 * its concrete implementation. That subclass supplies setOnClickListener and applies the listener
 * when bindings execute.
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

public abstract class ActivityCompressWordBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvError;

  /**
   * Stored here, but only the subclass's executeBindings pushes it onto the confirm button and the
   * title bar.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The views come from the layout's resolved binding array. The int is the number of observed
   * local fields.
   */
  protected ActivityCompressWordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConfirm, LayoutTitleBarBinding include, RecyclerView rv, TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.include = include;
    this.rv = rv;
    this.tvError = tvError;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Default-component overloads delegate to the component-taking versions below.
   */
  @NonNull
  public static ActivityCompressWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCompressWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCompressWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCompressWordBinding>inflateInternal(inflater, R.layout.activity_compress_word, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCompressWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so nothing is attached, and the root gets no layout params
    // generated from a parent.
    return ViewDataBinding.<ActivityCompressWordBinding>inflateInternal(inflater, R.layout.activity_compress_word, null, false, component);
  }

  /**
   * Binds an existing view that was inflated from activity_compress_word.
   */
  public static ActivityCompressWordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCompressWordBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCompressWordBinding)bind(component, view, R.layout.activity_compress_word);
  }
}
