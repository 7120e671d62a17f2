/*
 * Maps the file-more layout into eight slots, passes six named text views up to the base class and
 * keeps the root and one more text view itself. mDirtyFlags is a bit mask under this object's
 * monitor: 0x1 means the listener changed and 0x2 means invalidate all. Setting the listener or
 * invalidating sets a bit and requests a rebind. executeBindings takes and clears the mask and,
 * when either bit was set, gives the same listener to all seven text views. The constructor calls
 * invalidateAll last, so the first pass always assigns the listener, which may be null.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Dirty bits: 0x1 onClickListener, 0x2 invalidate all.
 */
public class LayoutFileMoreBindingImpl extends LayoutFileMoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView7;

  /**
   * All bits are set until the constructor's invalidateAll stores 0x2.
   */
  private long mDirtyFlags = -1L;

  public LayoutFileMoreBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: 0 is the root, 1 to 6 are the named actions, and 7 is the text view kept as
    // mboundView7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private LayoutFileMoreBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots in parameter order: compress 2, decode 4, delete 6, encrypt 3, rename 1, share 5;
    // mixing up this order would wire a field to the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        );
    // Clears the mapping tags on every tagged view after the fields are set.
    this.tvRename.setTag(null);
    this.tvCompress.setTag(null);
    this.tvEncrypt.setTag(null);
    this.tvDecode.setTag(null);
    this.tvShare.setTag(null);
    this.tvDelete.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    // Records this binding on the root so a later bind of the same view can find it.
    setRootTag(root);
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
    // Only id 8 is accepted, and it goes to setOnClickListener; other ids return false. A value of
    // the wrong type throws ClassCastException.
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
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of property 8 and then schedules executeBindings.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so this never reports a change.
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

    // Flags of 0x2 after invalidateAll or 0x1 after the setter both give a nonzero result against
    // 0x3, so the listener is applied; 0 skips the block.
    if ((dirtyFlags & 0x3L) != 0) {

        this.tvRename.setOnClickListener(onClickListener);
        this.tvCompress.setOnClickListener(onClickListener);
        this.tvEncrypt.setOnClickListener(onClickListener);
        this.tvDecode.setOnClickListener(onClickListener);
        this.tvShare.setOnClickListener(onClickListener);
        this.tvDelete.setOnClickListener(onClickListener);
        // mboundView7 gets the listener too, even though it has no public field.
        this.mboundView7.setOnClickListener(onClickListener);
    }
  }
}
