/*
 * Typed binding for the item_click_add layout. It exposes no view fields and carries one bindable
 * AddMergeEntity that a subclass sets and marks dirty. The static inflate overloads create the
 * view tree through the data binding library, and the bind overloads wrap a tree already inflated
 * from this layout. Overloads without a component argument forward the library's default component
 * to the deprecated variants.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.AddMergeEntity;

/**
 * Binding for R.layout.item_click_add.
 */
public abstract class ItemClickAddBinding extends ViewDataBinding {
  /**
   * Null until the subclass's setter stores an entity; the getter returns whatever was stored.
   */
  @Bindable
  protected AddMergeEntity mAddMergeEntity;

  protected ItemClickAddBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAddMergeEntity(@Nullable AddMergeEntity addMergeEntity);

  @Nullable
  public AddMergeEntity getAddMergeEntity() {
    return mAddMergeEntity;
  }

  /**
   * With attachToRoot true the tree is added to root; otherwise root only provides layout
   * parameters, and it may be null.
   */
  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent and does not attach, so the root's XML layout parameters stay unresolved.
   */
  @NonNull
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemClickAddBinding>inflateInternal(inflater, R.layout.item_click_add, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemClickAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemClickAddBinding>inflateInternal(inflater, R.layout.item_click_add, null, false, component);
  }

  /**
   * Expects a view inflated from item_click_add. The deprecated overload casts the library's
   * binding for that layout id to this type.
   */
  public static ItemClickAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemClickAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemClickAddBinding)bind(component, view, R.layout.item_click_add);
  }
}
