/*
 * Binds the change-icon screen's views and applies one click listener to both an embedded
 * title-bar binding and a submit text view. The constructor maps the inflated tree into a
 * three-slot array and registers the title bar as a watched child. It then calls invalidateAll so
 * that the first pass writes every binding. Setters and child changes set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits, reapplies the listener when
 * needed, and always runs the title bar's own pass.
 */
package com.zalvavan.basealbum.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalvavan.basealbum.R;

/**
 * Dirty bits: 0x1 include, 0x2 onClickListener, 0x4 invalidate all.
 */
public class ActivityChangeIconBindingImpl extends ActivityChangeIconBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Three slots: the root layout at 0, the title-bar binding at 1 and the submit view at 2. The
    // include inside slot 0 is stored at slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
        new String[] {"vbal_layout_title_bar"},
        new int[] {1},
        new int[] {R.layout.vbal_layout_title_bar});
    // No view is looked up by id, so every slot is located through the layout's binding tags.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts with every bit set. The constructor's invalidateAll narrows it to the full-invalidate
   * bit before any pass runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityChangeIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityChangeIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (com.zalvavan.basealbum.databinding.VbalLayoutTitleBarBinding) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Registers the title bar as local field 0, which is the id onFieldChange routes to
    // onChangeInclude.
    setContainedBinding(this.include);
    // Clears the binding tag once the view is captured, as is done for the root layout below.
    this.tvSubmit.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    include.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 8 is handled. Any other id returns false, so the caller can tell that the
    // variable does not belong here.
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
    // The field is written before the dirty bit is set, so the pass that requestRebind schedules
    // reads the new listener.
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    include.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInclude((com.zalvavan.basealbum.databinding.VbalLayoutTitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInclude(com.zalvavan.basealbum.databinding.VbalLayoutTitleBarBinding Include, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // The mask 0x6 is the listener bit plus the invalidate-all bit. A title-bar-only change (0x1)
    // skips reassigning listeners but still reaches executeBindingsOn.
    if ((dirtyFlags & 0x6L) != 0) {

        this.include.setOnClickListener(onClickListener);
        this.tvSubmit.setOnClickListener(onClickListener);
    }
    // Runs the title bar's pending bindings in the same pass, including when only the title bar
    // was dirty.
    executeBindingsOn(include);
  }
}
