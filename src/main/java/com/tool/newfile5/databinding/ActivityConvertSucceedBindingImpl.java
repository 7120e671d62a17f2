/*
 * Binds the convert-success screen's layout: it fills tv_file_path from the view model's
 * convertFile and gives one click listener to the title bar and to the preview and share views.
 * Each setter records a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under the lock and updates only the views whose bits are set. The included title-bar
 * binding is kept in step: invalidation, pending checks, the lifecycle owner and rebinding are all
 * forwarded to it.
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
 * Dirty bits: 0x1 includeTitleBar, 0x2 the view model's convertFile LiveData, 0x4
 * convertSucceedViewModel, 0x8 onClickListener, 0x10 invalidate all. tv_file_path shows the path of
 * the file in convertFile; it follows the LiveData once a lifecycle owner is set.
 */
public class ActivityConvertSucceedBindingImpl extends ActivityConvertSucceedBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Seven slots for mapBindings, matching the indices 0 to 6 that the constructor reads from the
    // bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The root, at index 0, includes layout_title_bar, whose binding lands in slot 1.
    sIncludes.setIncludes(0, 
        new String[] {"layout_title_bar"},
        new int[] {1},
        new int[] {R.layout.layout_title_bar});
    // iv_succeed and v_divider have ids but no bound expressions, so they are found by id and
    // placed in slots 5 and 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_succeed, 5);
    sViewsWithIds.put(R.id.v_divider, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ActivityConvertSucceedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityConvertSucceedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the count of local observed fields: 0 for the title bar binding and 1 for the
    // convertFile LiveData, which are the ids onFieldChange switches on.
    super(bindingComponent, root, 2
        , (com.tool.newfile5.databinding.LayoutTitleBarBinding) bindings[1]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        , (android.view.View) bindings[6]
        );
    setContainedBinding(this.includeTitleBar);
    // Once the views are found, the binding tags taken from the layout are cleared.
    this.tvFilePath.setTag(null);
    this.tvPreview.setTag(null);
    this.tvShare.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks every view as pending, so the first executeBindings fills all of them.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing replaces any earlier bits. 0x10 is in both masks of
        // executeBindings, so everything is rebound.
        mDirtyFlags = 0x10L;
    }
    includeTitleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding also counts as pending here.
    if (includeTitleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 5 and 8 are the variable ids this layout declares. Any other id returns false, so the caller
    // knows the variable was not taken.
    if (5 == variableId) {
      setConvertSucceedViewModel((com.tool.newfile5.ui.pdf.ConvertSucceedViewModel) variable);
    }
    else if (8 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setConvertSucceedViewModel(@Nullable com.tool.newfile5.ui.pdf.ConvertSucceedViewModel ConvertSucceedViewModel) {
    this.mConvertSucceedViewModel = ConvertSucceedViewModel;
    synchronized(this) {
      // Only this bit is raised, so the next pass reloads convertFile and the path text but leaves
      // the click listeners alone.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
    this.mOnClickListener = OnClickListener;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Hands the same owner to the included binding, so it observes with the same lifecycle.
    includeTitleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeTitleBar((com.tool.newfile5.databinding.LayoutTitleBarBinding) object, fieldId);
      case 1 :
        return onChangeConvertSucceedViewModelConvertFile((androidx.lifecycle.MutableLiveData<java.io.File>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIncludeTitleBar(com.tool.newfile5.databinding.LayoutTitleBarBinding IncludeTitleBar, int fieldId) {
    // Field id 0 means the whole object changed. Other property ids are reported as not handled.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeConvertSucceedViewModelConvertFile(androidx.lifecycle.MutableLiveData<java.io.File> ConvertSucceedViewModelConvertFile, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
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
    java.io.File convertSucceedViewModelConvertFileGetValue = null;
    java.lang.String convertSucceedViewModelConvertFilePath = null;
    androidx.lifecycle.MutableLiveData<java.io.File> convertSucceedViewModelConvertFile = null;
    com.tool.newfile5.ui.pdf.ConvertSucceedViewModel convertSucceedViewModel = mConvertSucceedViewModel;
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // 0x16 covers invalidate-all, a new view model and a changed convertFile. For example, after
    // only setOnClickListener the flags are 0x8 and this block is skipped.
    if ((dirtyFlags & 0x16L) != 0) {

        if (convertSucceedViewModel != null) {
            convertSucceedViewModelConvertFile = convertSucceedViewModel.convertFile;
        }
        // Re-registering here moves the observer to the current view model's LiveData, or drops it
        // when the view model is null. A later change then reaches
        // onChangeConvertSucceedViewModelConvertFile with local id 1.
        updateLiveDataRegistration(1, convertSucceedViewModelConvertFile);
        if (convertSucceedViewModelConvertFile != null) {
            convertSucceedViewModelConvertFileGetValue = convertSucceedViewModelConvertFile.getValue();
        }
        // A null view model, LiveData or file leaves the path null, and that null is what the text
        // view is given.
        if (convertSucceedViewModelConvertFileGetValue != null) {
            convertSucceedViewModelConvertFilePath = convertSucceedViewModelConvertFileGetValue.getPath();
        }
    }
    // 0x18 is invalidate-all or a new listener. The title bar, preview and share all get the same
    // listener, so it has to tell them apart by the clicked view.
    if ((dirtyFlags & 0x18L) != 0) {

        this.includeTitleBar.setOnClickListener(onClickListener);
        this.tvPreview.setOnClickListener(onClickListener);
        this.tvShare.setOnClickListener(onClickListener);
    }
    if ((dirtyFlags & 0x16L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilePath, convertSucceedViewModelConvertFilePath);
    }
    // Runs the included binding's own pending bindings after this one's.
    executeBindingsOn(includeTitleBar);
  }
}
