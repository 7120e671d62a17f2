/*
 * Shows one image entry by loading the entity's file path into ivImg, and drives a second image
 * view's visibility from showSvgManage and its selected state from checked. Changes arrive two
 * ways: setImgMergeFileEntity replaces the whole entity, and the entity's two ObservableField
 * members report their own changes through onFieldChange. executeBindings takes the mask under the
 * lock, re-registers listeners on the current entity's fields, and recomputes and applies only the
 * values whose masks intersect the pending bits.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lhzgytd.gard.R;
import com.tool.newfile5.entitys.ImgMergeFileEntity;

/**
 * Dirty bits as in the PDF merge item: 0x1 checked, 0x2 showSvgManage, 0x4 entity replaced, 0x8 full
 * refresh. The picture is loaded from the entity's file path.
 */
public class ItemPdf2mergeImgBindingImpl extends ItemPdf2mergeImgBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // tv_page_settings maps to slot 3. The root at 0, ivImg at 1 and the second image view at 2
    // are not listed here, which gives the 4 slots mapBindings allocates.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_page_settings, 3);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  @NonNull
  private final AppCompatImageView mboundView2;

  /**
   * Every bit is set at first; invalidateAll in the constructor replaces this with 0x8.
   */
  private long mDirtyFlags = -1L;

  public ItemPdf2mergeImgBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemPdf2mergeImgBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 2 is the number of observable slots: slot 0 for checked and slot 1 for showSvgManage, as
    // used by updateRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.ivImg.setTag(null);
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    // mboundView2 is the view whose visibility follows showSvgManage and whose selected state
    // follows checked.
    this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 intersects all three masks used in executeBindings (0xc, 0xd and 0xe), so a full
        // refresh recomputes the picture, the visibility and the selection.
        mDirtyFlags = 0x8L;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 7 is accepted, the same id the setter reports. Other ids return false, and a value
    // of another type throws ClassCastException.
    if (7 == variableId) {
      setImgMergeFileEntity((ImgMergeFileEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setImgMergeFileEntity(@Nullable ImgMergeFileEntity ImgMergeFileEntity) {
    this.mImgMergeFileEntity = ImgMergeFileEntity;
    synchronized(this) {
      // Bit 0x4 intersects every mask in executeBindings, because a new entity brings new field
      // objects and a new path.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is checked, 1 is showSvgManage.
    switch (localFieldId) {
      case 0 :
        // The cast relies on slot 0 only ever being registered with the checked field, as done in
        // executeBindings.
        return onChangeImgMergeFileEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangeImgMergeFileEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeImgMergeFileEntityChecked(
      androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityChecked,
      int fieldId) {
    // ObservableField reports a value change with fieldId 0. Returning true asks for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeImgMergeFileEntityShowSvgManage(
      androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityShowSvgManage,
      int fieldId) {
    // Same rule as for checked, but it sets bit 0x2, so only the visibility is recomputed.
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
    boolean imgMergeFileEntityCheckedGet = false;
    java.lang.Boolean imgMergeFileEntityCheckedGet1 = null;
    java.lang.Boolean imgMergeFileEntityShowSvgManageGet = null;
    boolean imgMergeFileEntityShowSvgManageGet1 = false;
    java.lang.String imgMergeFileEntityFilePath = null;
    // Read once into a local, so every step of this pass uses the same entity even if the setter
    // runs meanwhile.
    com.tool.newfile5.entitys.ImgMergeFileEntity imgMergeFileEntity = mImgMergeFileEntity;
    int imgMergeFileEntityShowSvgManageViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityChecked = null;
    androidx.databinding.ObservableField<java.lang.Boolean> imgMergeFileEntityShowSvgManage = null;

    // 0xf is the union of all four bits.
    if ((dirtyFlags & 0xfL) != 0) {

        // 0xd is checked, entity and full refresh together; a change to showSvgManage alone (0x2)
        // skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
                if (imgMergeFileEntity != null) {
                    imgMergeFileEntityChecked = imgMergeFileEntity.checked;
                }
                // Registering slot 0 moves the listener to the current entity's checked field, or
                // drops it when that field or the entity is null, so later toggles come back
                // through onFieldChange.
                updateRegistration(0, imgMergeFileEntityChecked);
                if (imgMergeFileEntityChecked != null) {
                    imgMergeFileEntityCheckedGet1 = imgMergeFileEntityChecked.get();
                }
                // safeUnbox turns a null Boolean into false, so a missing entity or an empty field
                // leaves the view unselected.
                imgMergeFileEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(imgMergeFileEntityCheckedGet1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
                if (imgMergeFileEntity != null) {
                    imgMergeFileEntityFilePath = imgMergeFileEntity.getFilePath();
                }
        }
        // 0xe is showSvgManage, entity and full refresh, so a checked-only change skips this
        // block.
        if ((dirtyFlags & 0xeL) != 0) {
                if (imgMergeFileEntity != null) {
                    imgMergeFileEntityShowSvgManage = imgMergeFileEntity.showSvgManage;
                }
                updateRegistration(1, imgMergeFileEntityShowSvgManage);
                if (imgMergeFileEntityShowSvgManage != null) {
                    imgMergeFileEntityShowSvgManageGet = imgMergeFileEntityShowSvgManage.get();
                }
                imgMergeFileEntityShowSvgManageGet1 = androidx.databinding.ViewDataBinding.safeUnbox(imgMergeFileEntityShowSvgManageGet);
                // For example, showSvgManage holding true gives View.VISIBLE, while false or null
                // gives View.GONE, which also removes the view from layout.
                imgMergeFileEntityShowSvgManageViewVISIBLEViewGONE = ((imgMergeFileEntityShowSvgManageGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // Only entity replacement (0x4) or a full refresh (0x8) reloads the picture. A checked toggle
    // gives 0x1 & 0xc = 0 and leaves the image alone.
    if ((dirtyFlags & 0xcL) != 0) {

        // With no entity the path stays null, and the adapter receives null.
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageUri(this.ivImg, imgMergeFileEntityFilePath);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        // Runs for a showSvgManage change, a new entity or a full refresh; otherwise the previous
        // visibility is kept.
        this.mboundView2.setVisibility(imgMergeFileEntityShowSvgManageViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // Runs for a checked change, a new entity or a full refresh. The value already defaults to
        // false when the field or entity is missing.
        this.mboundView2.setSelected(imgMergeFileEntityCheckedGet);
    }
  }
}
