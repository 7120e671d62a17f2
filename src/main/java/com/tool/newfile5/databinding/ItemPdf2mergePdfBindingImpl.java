/*
 * Binds a PdfMergeFileEntity to one list row: the file name, size and last-modified date go into
 * three text views, and an image view shows selection and visibility state. Setters and change
 * callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later takes those
 * bits, reads just the entity parts whose bits are set and pushes them to the views. Two
 * ObservableField<Boolean> members of the entity, checked and showSvgManage, are watched in slots
 * 0 and 1, so changing them refreshes the image view without re-reading file data.
 */
package com.tool.newfile5.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.tool.newfile5.entitys.PdfMergeFileEntity;

public class ItemPdf2mergePdfBindingImpl extends ItemPdf2mergePdfBinding {

  /**
   * No included layouts and no id-only views, so mapBindings collects only the five tagged views
   * of this row.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final AppCompatImageView mboundView4;

  /**
   * Bits: 0x1 checked changed, 0x2 showSvgManage changed, 0x4 entity replaced, 0x8 full refresh;
   * starting at all ones makes hasPendingBindings true until the constructor's invalidateAll
   * resets it.
   */
  private long mDirtyFlags = -1L;

  public ItemPdf2mergePdfBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The 5 is the number of bound views; mapBindings fills an array indexed by each view's
    // binding tag.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ItemPdf2mergePdfBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order in the array comes from the layout tags: index 2 is the date text, 3 the size
    // text, 1 the file name, 0 the root and 4 the image; the 2 reserves two observable-field
    // slots.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the tags used to find the views keeps later tag lookups from seeing them as binding
    // markers.
    this.mboundView0.setTag(null);
    this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
    this.mboundView4.setTag(null);
    this.tvFileDate.setTag(null);
    this.tvFileSize.setTag(null);
    this.tvPdf.setTag(null);
    // Tags the root with this binding so a later bind on the same view returns this instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all pending bits with 0x8 alone, which every mask in executeBindings includes,
        // so a full refresh also re-runs the one-time drawable sizing.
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
    // Only the variable id 9 is accepted; any other id returns false so the caller knows the
    // variable belongs to a different layout.
    if (9 == variableId) {
      setPdfMergeFileEntity((PdfMergeFileEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPdfMergeFileEntity(@Nullable PdfMergeFileEntity PdfMergeFileEntity) {
    this.mPdfMergeFileEntity = PdfMergeFileEntity;
    synchronized(this) {
      // 0x4 is part of masks 0xd, 0xc and 0xe, so replacing the entity refreshes all three groups
      // but not the 0x8-only drawable step.
      mDirtyFlags |= 0x4L;
    }
    // Notifies listeners of property 9 before rebinding, so two-way observers see the new entity
    // at once.
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field ids match the slots given to updateRegistration: 0 for checked and 1 for
    // showSvgManage.
    switch (localFieldId) {
      case 0 :
        return onChangePdfMergeFileEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangePdfMergeFileEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePdfMergeFileEntityChecked(
      androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityChecked,
      int fieldId) {
    // An ObservableField reports a new value with field id 0, so only that case marks the row
    // dirty and returns true to trigger a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePdfMergeFileEntityShowSvgManage(
      androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityShowSvgManage,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // Example: setting showSvgManage to false leaves only 0x2, which matches mask 0xe, so
          // just the image visibility is recomputed.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes the pending bits and clears them under the lock, so a change that arrives while
    // binding schedules a fresh pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String pdfMergeFileEntityFilePathGetFileNamePdfMergeFileEntityGetFileLastModifiedFileSizeFilePath = null;
    boolean pdfMergeFileEntityCheckedGet = false;
    java.lang.Boolean pdfMergeFileEntityShowSvgManageGet = null;
    boolean pdfMergeFileEntityShowSvgManageGet1 = false;
    long pdfMergeFileEntityFilePathGetFileLastModifiedPdfMergeFileEntityFilePath = 0;
    java.lang.String pdfMergeFileEntityFilePathMillis2String = null;
    java.lang.String pdfMergeFileEntityFilePathGetFileSizePdfMergeFileEntityFilePath = null;
    java.lang.String pdfMergeFileEntityFilePath = null;
    com.tool.newfile5.entitys.PdfMergeFileEntity pdfMergeFileEntity = mPdfMergeFileEntity;
    java.lang.Boolean pdfMergeFileEntityCheckedGet1 = null;
    int pdfMergeFileEntityShowSvgManageViewVISIBLEViewGONE = 0;
    androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityChecked = null;
    androidx.databinding.ObservableField<java.lang.Boolean> pdfMergeFileEntityShowSvgManage = null;

    // 0xf covers bits 0x1 to 0x8; without any of them nothing is read and only the apply steps
    // below run, which then also see no bits.
    if ((dirtyFlags & 0xfL) != 0) {



        // Mask 0xd means a checked change, a new entity or a full refresh; example: dirty 0x1
        // passes here but fails 0xc and 0xe, so file data is not re-read.
        if ((dirtyFlags & 0xdL) != 0) {

                if (pdfMergeFileEntity != null) {
                    // read pdfMergeFileEntity.checked
                    pdfMergeFileEntityChecked = pdfMergeFileEntity.checked;
                }
                // Moves the slot 0 listener to the current entity's checked field, or drops it
                // when the entity or field is null, so an old entity can no longer trigger
                // rebinds.
                updateRegistration(0, pdfMergeFileEntityChecked);


                if (pdfMergeFileEntityChecked != null) {
                    // read pdfMergeFileEntity.checked.get()
                    pdfMergeFileEntityCheckedGet1 = pdfMergeFileEntityChecked.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntity.checked.get())
                pdfMergeFileEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntityCheckedGet1);
        }
        // File information is re-read only when the entity is replaced or on a full refresh,
        // because it is not observable.
        if ((dirtyFlags & 0xcL) != 0) {



                if (pdfMergeFileEntity != null) {
                    // read pdfMergeFileEntity.filePath
                    pdfMergeFileEntityFilePath = pdfMergeFileEntity.getFilePath();
                }


                // read FileUtils.getSize(pdfMergeFileEntity.filePath)
                pdfMergeFileEntityFilePathGetFileSizePdfMergeFileEntityFilePath = FileUtils.getSize(pdfMergeFileEntityFilePath);
                // read FileUtils.getFileLastModified(pdfMergeFileEntity.filePath)
                pdfMergeFileEntityFilePathGetFileLastModifiedPdfMergeFileEntityFilePath = FileUtils.getFileLastModified(pdfMergeFileEntityFilePath);
                // read FileUtils.getFileName(pdfMergeFileEntity.filePath)
                pdfMergeFileEntityFilePathGetFileNamePdfMergeFileEntityGetFileLastModifiedFileSizeFilePath = FileUtils.getFileName(pdfMergeFileEntityFilePath);


                // read TimeUtils.millis2String(FileUtils.getFileLastModified(pdfMergeFileEntity.filePath))
                pdfMergeFileEntityFilePathMillis2String = TimeUtils.millis2String(pdfMergeFileEntityFilePathGetFileLastModifiedPdfMergeFileEntityFilePath);

        }
        if ((dirtyFlags & 0xeL) != 0) {



                if (pdfMergeFileEntity != null) {
                    // read pdfMergeFileEntity.showSvgManage
                    pdfMergeFileEntityShowSvgManage = pdfMergeFileEntity.showSvgManage;
                }
                // Same listener swap as slot 0, for showSvgManage in slot 1.
                updateRegistration(1, pdfMergeFileEntityShowSvgManage);


                if (pdfMergeFileEntityShowSvgManage != null) {
                    // read pdfMergeFileEntity.showSvgManage.get()
                    pdfMergeFileEntityShowSvgManageGet = pdfMergeFileEntityShowSvgManage.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntity.showSvgManage.get())
                pdfMergeFileEntityShowSvgManageGet1 = androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntityShowSvgManageGet);
            if((dirtyFlags & 0xeL) != 0) {
                if(pdfMergeFileEntityShowSvgManageGet1) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfMergeFileEntity.showSvgManage.get()) ? View.VISIBLE : View.GONE
                pdfMergeFileEntityShowSvgManageViewVISIBLEViewGONE = ((pdfMergeFileEntityShowSvgManageGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // batch finished
    if ((dirtyFlags & 0xeL) != 0) {

        this.mboundView4.setVisibility(pdfMergeFileEntityShowSvgManageViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // The selected state lets the image's drawable reflect whether the row is checked.
        this.mboundView4.setSelected(pdfMergeFileEntityCheckedGet);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        // All three text views are set together because they all come from the same file path
        // read.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileDate, pdfMergeFileEntityFilePathMillis2String);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileSize, pdfMergeFileEntityFilePathGetFileSizePdfMergeFileEntityFilePath);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPdf, pdfMergeFileEntityFilePathGetFileNamePdfMergeFileEntityGetFileLastModifiedFileSizeFilePath);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Only a full refresh carries 0x8, so the drawable above the file name is sized to 20 by
        // 20 once after construction and not on every entity change.
        com.tool.newfile5.ui.adapter.DrawableBindingAdapter.setDrawableTopSize(this.tvPdf, 20, 20);
    }
  }
}
