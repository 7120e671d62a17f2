/*
 * Binds the title bar's two variables to its views: a click listener goes on the back image and
 * the right text, and a title string goes into the middle text view. Each setter stores its value,
 * sets a dirty bit under the object's lock and asks for a rebind. executeBindings then takes and
 * clears the bits under the same lock and updates only the views whose bits are set. The
 * constructor marks everything dirty, so the first pass applies both variables even while they are
 * still null.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Dirty bits: 0x1 onClickListener, 0x2 titleStr, 0x4 invalidate all.
 */
public class LayoutTitleBarBindingImpl extends LayoutTitleBarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView2;

  /**
   * Starts with every bit set, so hasPendingBindings is true even before invalidateAll or the
   * first executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public LayoutTitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers the layout's 4 tagged views into an array. Indexes 0 to 3 are the root
    // frame, the back image, the centre title text and the right text, as the casts below show.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutTitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Tags are cleared once the views have been found, so the views no longer carry the binding
    // tags used to locate them.
    this.ivTitleBack.setTag(null);
    this.tvTitleRight.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the bits rather than adding to them. 0x4 alone matches both masks in
        // executeBindings (0x5 and 0x6), so every binding runs.
        mDirtyFlags = 0x4L;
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
    // 8 and 12 are the same ids the setters pass to notifyPropertyChanged. Any other id returns
    // false so the caller knows nothing was set.
    if (8 == variableId) {
      setOnClickListener((android.view.View.OnClickListener) variable);
    }
    else if (12 == variableId) {
      setTitleStr((java.lang.String) variable);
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setTitleStr(@Nullable java.lang.String TitleStr) {
    this.mTitleStr = TitleStr;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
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
      // Copying and clearing happen in one locked step. A setter that runs on another thread
      // during this pass sets a fresh bit, which the next rebind picks up instead of losing.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener onClickListener = mOnClickListener;
    java.lang.String titleStr = mTitleStr;

    // 0x5 is the listener bit plus invalidate-all. For example, after only setTitleStr the flags
    // are 0x2, and 0x2 & 0x5 is 0, so the listeners are left alone.
    if ((dirtyFlags & 0x5L) != 0) {

        this.ivTitleBack.setOnClickListener(onClickListener);
        this.tvTitleRight.setOnClickListener(onClickListener);
    }

    // 0x6 is the title bit plus invalidate-all. After only setOnClickListener the flags are 0x1,
    // and 0x1 & 0x6 is 0, so the text is not set again.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, titleStr);
    }
  }
}
