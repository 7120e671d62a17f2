/*
 * Places the layout's views into the base class fields and pushes one click listener onto the
 * title bar binding and the delete and select-all texts. Setters and invalidateAll set bits in
 * mDirtyFlags under this object's lock and then request a rebind. executeBindings takes and clears
 * the mask under the same lock and applies only the work those bits call for. Because the title
 * bar is a contained binding, this class forwards invalidation, pending checks, the lifecycle
 * owner and execution to it.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lhzgytd.gard.R;

/**
 * Dirty bits: 0x1 include, 0x2 onClickListener, 0x4 invalidate all.
 */
public class ActivityLocalMediaListBindingImpl extends ActivityLocalMediaListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The array has seven slots, indexed 0 to 6. Slot 0 is the root, and its included
    // layout_title_bar binding goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0, 
        new String[] {"layout_title_bar"},
        new int[] {1},
        new int[] {R.layout.layout_title_bar});
    // These views are found by id: rv, tv_data_empty and ll_edit go to slots 2, 3 and 6. Slots 4
    // and 5 are the tagged select-all and delete texts.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rv, 2);
    sViewsWithIds.put(R.id.tv_data_empty, 3);
    sViewsWithIds.put(R.id.ll_edit, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Before any binding runs, the constructor's invalidateAll replaces this value with 0x4.
   */
  private long mDirtyFlags = -1L;

  public ActivityLocalMediaListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root tree once and fills the 7-entry array using the two tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityLocalMediaListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the single observed field; field 0 is the title bar, which onFieldChange handles.
    super(bindingComponent, root, 1
        , (com.tool.newfile5.databinding.LayoutTitleBarBinding) bindings[1]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    // Makes this binding the container of the title bar binding, so rebinds that the child
    // requests are routed through this binding.
    setContainedBinding(this.include);
    // The tags were needed only to find these views, so they are cleared once the views are in
    // hand.
    this.tvDelete.setTag(null);
    this.tvSelectAll.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so a later bind() on that view returns this same
    // instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // The child is invalidated as well, so a full rebind also refreshes the title bar.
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
    // Pending work in the title bar counts as pending here, because executeBindings runs it.
    if (include.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the id paired with the listener is accepted; any other id returns false. A value that
    // is not an OnClickListener fails the cast with ClassCastException.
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
      mDirtyFlags |= 0x2L;
    }
    // Property observers are notified at once, but the views change only when the requested rebind
    // runs.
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
        return onChangeInclude((com.tool.newfile5.databinding.LayoutTitleBarBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 means the whole object changed. Only that id sets 0x1, and returning true makes the
   * base class schedule a rebind.
   */
  private boolean onChangeInclude(com.tool.newfile5.databinding.LayoutTitleBarBinding Include, int fieldId) {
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
    // Reading and zeroing the mask in one locked step means a setter that runs during execution
    // keeps its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // 0x6 covers the listener bit 0x2 and the full-invalidate bit 0x4. Right after construction
    // the mask is 0x4, and 0x4 & 0x6 is nonzero, so the listener is applied even if it is null. A
    // title-bar change alone (0x1) gives 0x1 & 0x6 = 0, so the views are left untouched.
    if ((dirtyFlags & 0x6L) != 0) {

        this.include.setOnClickListener(onClickListener);
        this.tvDelete.setOnClickListener(onClickListener);
        this.tvSelectAll.setOnClickListener(onClickListener);
    }
    // Runs after the title bar has been given the listener, so its own bindings pick up that value
    // in the same pass.
    executeBindingsOn(include);
  }
}
