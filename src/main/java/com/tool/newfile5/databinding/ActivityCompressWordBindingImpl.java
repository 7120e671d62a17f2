/*
 * Concrete binding for activity_compress_word. It maps five view slots, passes them to the parent,
 * and tracks pending work in a dirty bitmask. Setting the click listener, invalidating, or a
 * change in the included title bar sets bits and requests a rebind. executeBindings then applies
 * the listener to the confirm button and the title bar, and rebinds the include. Reading and
 * clearing the mask happen in one synchronized block, so concurrent setters land in the current
 * pass or the next.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lhzgytd.gard.R;

public class ActivityCompressWordBindingImpl extends ActivityCompressWordBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 5 slots: 0 is the root, 1 the confirm button, 2 the title-bar include, 3 the list and 4 the
    // error text.
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    sIncludes.setIncludes(0, 
        new String[] {"layout_title_bar"},
        new int[] {2},
        new int[] {R.layout.layout_title_bar});
    sViewsWithIds = new SparseIntArray();
    // The list and the error text have ids but no expressions, so they are located by resource id.
    sViewsWithIds.put(R.id.rv, 3);
    sViewsWithIds.put(R.id.tv_error, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flags: 0x1 include, 0x2 onClickListener, 0x4 invalidate all
  private long mDirtyFlags = -1L;

  public ActivityCompressWordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityCompressWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local observed field: the title-bar include, at local field id 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        , (com.tool.newfile5.databinding.LayoutTitleBarBinding) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.btnConfirm.setTag(null);
    setContainedBinding(this.include);
    this.mboundView0 =  (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first full bind.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 means invalidate all, and it overwrites the initial -1.
        mDirtyFlags = 4L;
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
    // 8 is the id of onClickListener. Any other id returns false.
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
  private boolean onChangeInclude(com.tool.newfile5.databinding.LayoutTitleBarBinding Include, int fieldId) {
    // Field id 0 is the all-properties change. Returning true asks ViewDataBinding to rebind.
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

    // 0x6 is the listener bit 0x2 combined with the invalidate-all bit 0x4. A mask of only 0x1
    // from the include skips reassigning the listeners but still reaches executeBindingsOn.
    if ((dirtyFlags & 0x6L) != 0) {

        this.btnConfirm.setOnClickListener(onClickListener);
        this.include.setOnClickListener(onClickListener);
    }
    // Rebinds the include after its listener has been set.
    executeBindingsOn(include);
  }
}
