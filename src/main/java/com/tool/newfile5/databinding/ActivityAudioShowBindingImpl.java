/*
 * Concrete binding for activity_audio_show. It maps the inflated view tree into an array by index,
 * hands the entries to the abstract parent, and keeps a bitmask of pending changes. Setting the
 * click listener, invalidating, or a change in the included title bar sets bits and requests a
 * rebind. executeBindings then copies the listener onto the title bar and the play button, and
 * afterwards rebinds the include. The mask is read and cleared in one synchronized block, so a bit
 * set by a setter lands either in the current pass or the next.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.lhzgytd.gard.R;

public class ActivityAudioShowBindingImpl extends ActivityAudioShowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 12 binding slots: 0 is the root, 1 the play button, 2 the title-bar include, and 3 to 11 the
    // views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    // The title bar is included inside the root (index 0) and stored in slot 2.
    sIncludes.setIncludes(0, 
        new String[] {"layout_title_bar"},
        new int[] {2},
        new int[] {R.layout.layout_title_bar});
    // Views that have ids but no binding expressions, each mapped from its resource id to its slot
    // index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.v_cover_bg, 3);
    sViewsWithIds.put(R.id.v_line, 4);
    sViewsWithIds.put(R.id.iv_audio_cover, 5);
    sViewsWithIds.put(R.id.tv_audio, 6);
    sViewsWithIds.put(R.id.tv_audio_size, 7);
    sViewsWithIds.put(R.id.lv_seekBar, 8);
    sViewsWithIds.put(R.id.tv_current, 9);
    sViewsWithIds.put(R.id.seekBar, 10);
    sViewsWithIds.put(R.id.tv_duration, 11);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  // dirty flags: 0x1 include, 0x2 onClickListener, 0x4 invalidate all
  private long mDirtyFlags = -1L;

  public ActivityAudioShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root and fills the 12-slot array, which the private constructor then
    // unpacks.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityAudioShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local observed field, the title-bar include. onFieldChange watches it as local field 0.
    super(bindingComponent, root, 1
        , (com.tool.newfile5.databinding.LayoutTitleBarBinding) bindings[2]
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.SeekBar) bindings[10]
        , (com.viterbi.common.widget.view.MediumBoldTextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (androidx.cardview.widget.CardView) bindings[3]
        , (android.view.View) bindings[4]
        );
    setContainedBinding(this.include);
    // Views found by layout tags have those tags cleared once they are mapped.
    this.ivPlay.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first full bind of the listener and the include.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 4 is the invalidate-all bit. It replaces the initial -1, so the mask holds only the bits
        // this class tests.
        mDirtyFlags = 4L;
    }
    include.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending work exists if any local bit is set or if the include has work of its own.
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
    // 8 is the generated id of the onClickListener variable, the same value passed to
    // notifyPropertyChanged. Any other id is reported as not set.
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
      // Marks bit 0x2 so that the next executeBindings reapplies the listener.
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
    // Field id 0 is the all-properties notification. Returning true tells ViewDataBinding to
    // request a rebind.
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
    // Read once into a local, so both views receive the same listener within this pass.
    android.view.View.OnClickListener onClickListener = mOnClickListener;

    // 0x6 combines the listener bit 0x2 and the invalidate-all bit 0x4. Example: after
    // invalidateAll the mask is 4, and 4 & 6 = 4, so the listeners are applied. A mask of 1 alone
    // gives 0 and skips them.
    if ((dirtyFlags & 0x6L) != 0) {

        this.include.setOnClickListener(onClickListener);
        this.ivPlay.setOnClickListener(onClickListener);
    }
    // Runs the include's own pending bindings after its listener has been updated.
    executeBindingsOn(include);
  }
}
