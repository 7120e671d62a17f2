/*
 * Binds a tab strip, a ViewPager2 and a container that are found by id, and tracks pending work in
 * a dirty-flag word guarded by the instance lock. setOnClickListener and invalidateAll set bits
 * and request a rebind. executeBindings takes and clears those bits but gives the listener to no
 * view. The stored listener can therefore only be read back through getOnClickListener.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;

/**
 * Dirty bits: 0x1 onClickListener, 0x2 invalidate all.
 */
public class FraMainThreeBindingImpl extends FraMainThreeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Ids fill slots 1 to 3, and slot 0 holds the root LinearLayout. That is why the constructor
    // passes a count of 4 to mapBindings.
    sViewsWithIds.put(R.id.tab_layout, 1);
    sViewsWithIds.put(R.id.viewpager, 2);
    sViewsWithIds.put(R.id.container, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Every bit starts set, so hasPendingBindings reports true before the constructor narrows the
   * flags to 0x2.
   */
  private long mDirtyFlags = -1L;

  public FraMainThreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FraMainThreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[3]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (androidx.viewpager2.widget.ViewPager2) bindings[2]
        );
    // The root is taken from slot 0 and its tag is reset once mapBindings has read it.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding fully dirty as the last step, after all fields are assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 8 is handled, and any other id returns false without effect. A value that is not a
    // View.OnClickListener fails the cast with a ClassCastException.
    if (8 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
      // The bit is OR-ed in, so an earlier 0x2 from invalidateAll stays set and the flags become
      // 0x3.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Resetting to 0 is what lets hasPendingBindings return false after a pass, even though no
      // view changes.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
