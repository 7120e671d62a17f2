/*
 * Holds typed references to the btnSend and tvSelectSize text views and the rv RecyclerView of the
 * fragment_contacts_list layout, plus one bindable click listener that a subclass applies during a
 * rebind. The static inflate overloads build the view tree through the data binding library and
 * return this binding type. The bind overloads wrap a view tree already inflated from the same
 * layout. Overloads without a component argument pass the library's default component to the
 * deprecated ones.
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
 * Binding for R.layout.fragment_contacts_list.
 */
public abstract class FragmentContactsListBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSend;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSelectSize;

  /**
   * Kept here only; no view sees it until the subclass's setter marks it dirty and a rebind runs.
   * The getter returns null while nothing has been set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The views arrive already cast from the subclass's bindings array. _localFieldCount is the
   * number of observable slots the subclass watches, which is 0 for this layout.
   */
  protected FragmentContactsListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSend, RecyclerView rv, TextView tvSelectSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.rv = rv;
    this.tvSelectSize = tvSelectSize;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * Returns the new binding. With attachToRoot true the inflated tree is added to root; with
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and without attaching, so the root's XML layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_contacts_list. The library looks up the
   * binding by layout id, and the deprecated overload casts the result to this type.
   */
  public static FragmentContactsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContactsListBinding)bind(component, view, R.layout.fragment_contacts_list);
  }
}
