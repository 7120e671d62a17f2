/*
 * Exposes a confirm button, an included title bar binding and a recycler view, plus a bindable
 * click listener, with static inflate and bind helpers. The short overloads supply the default
 * binding component and delegate. The deprecated ones pass this layout's id to the library, which
 * builds the subclass and hands the located views to the protected constructor. The subclass
 * implements the abstract setter, and the getter returns the field.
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
 * Binding for R.layout.activity_pdf_2_image.
 */
public abstract class ActivityPdf2ImageBinding extends ViewDataBinding {
  /**
   * The subclass gives this view the same listener as the title bar.
   */
  @NonNull
  public final TextView btnConfirm;

  /**
   * This is a nested binding object, not a view, so its invalidation and execution follow this
   * binding's.
   */
  @NonNull
  public final LayoutTitleBarBinding include;

  @NonNull
  public final RecyclerView rv;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The subclass passes 1 here, for the title bar as its only observed field.
   */
  protected ActivityPdf2ImageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnConfirm, LayoutTitleBarBinding include, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.include = include;
    this.rv = rv;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityPdf2ImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Both public inflate overloads end in one of the deprecated overloads that name the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPdf2ImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPdf2ImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2ImageBinding>inflateInternal(inflater, R.layout.activity_pdf_2_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityPdf2ImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPdf2ImageBinding>inflateInternal(inflater, R.layout.activity_pdf_2_image, null, false, component);
  }

  /**
   * Expects a view from this layout, because the result is cast to this type.
   */
  public static ActivityPdf2ImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdf2ImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPdf2ImageBinding)bind(component, view, R.layout.activity_pdf_2_image);
  }
}
