/*
 * Binds a PdfPageInfoEntity to a page tile: the page is drawn into ivImg from the entity's
 * PdfRenderer and page index, and a second image view shows selection and visibility. Setters and
 * field callbacks OR bits into mDirtyFlags and request a rebind. executeBindings reads only the
 * entity parts whose bits are set and then applies them to the views. The entity's checked and
 * showSvgManage ObservableFields are watched in slots 0 and 1, so toggling them updates the
 * overlay image without reloading the page.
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

import com.tool.newfile5.entitys.PdfPageInfoEntity;

public class ItemPdfPageBindingImpl extends ItemPdfPageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * The root layout, kept so its binding tag can be cleared.
   */
  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final AppCompatImageView mboundView2;

  /**
   * Same bit layout as a merge row: 0x1 checked, 0x2 showSvgManage, 0x4 entity replaced, 0x8 full
   * refresh; starting at all ones keeps a rebind pending until invalidateAll narrows it.
   */
  private long mDirtyFlags = -1L;

  public ItemPdfPageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three bound views: index 0 root, 1 page image, 2 overlay image.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemPdfPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        );
    // Clearing each bound view's tag removes the marker used to find it during mapping.
    this.ivImg.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 matches every mask in executeBindings, so a full refresh re-reads the renderer,
        // checked and showSvgManage.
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
    // Accepts only variable id 10 and reports false for anything else.
    if (10 == variableId) {
      setPdfPageInfoEntity((PdfPageInfoEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPdfPageInfoEntity(@Nullable PdfPageInfoEntity PdfPageInfoEntity) {
    this.mPdfPageInfoEntity = PdfPageInfoEntity;
    synchronized(this) {
      // Bit 0x4 is inside masks 0xd, 0xc and 0xe, so a new entity reloads the page and both
      // overlay states.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangePdfPageInfoEntityChecked((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 1 :
        return onChangePdfPageInfoEntityShowSvgManage((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangePdfPageInfoEntityChecked(
      androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityChecked,
      int fieldId) {
    // Field id 0 is the whole-value change an ObservableField reports on set; other ids are
    // ignored and cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePdfPageInfoEntityShowSvgManage(
      androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityShowSvgManage,
      int fieldId) {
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
    // Snapshot and clear under the lock, so updates during this pass queue another rebind instead
    // of being dropped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int pdfPageInfoEntityPageIndex = 0;
    boolean pdfPageInfoEntityCheckedGet = false;
    android.graphics.pdf.PdfRenderer pdfPageInfoEntityPdfRenderer = null;
    java.lang.Boolean pdfPageInfoEntityShowSvgManageGet1 = null;
    boolean pdfPageInfoEntityShowSvgManageGet = false;
    java.lang.Boolean pdfPageInfoEntityCheckedGet1 = null;
    int pdfPageInfoEntityShowSvgManageViewVISIBLEViewGONE = 0;
    com.tool.newfile5.entitys.PdfPageInfoEntity pdfPageInfoEntity = mPdfPageInfoEntity;
    androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityChecked = null;
    androidx.databinding.ObservableField<java.lang.Boolean> pdfPageInfoEntityShowSvgManage = null;

    if ((dirtyFlags & 0xfL) != 0) {





        // Example: toggling checked sets only 0x1, which passes 0xd but not 0xc, so the page
        // bitmap is not reloaded.
        if ((dirtyFlags & 0xdL) != 0) {

                if (pdfPageInfoEntity != null) {
                    // read pdfPageInfoEntity.checked
                    pdfPageInfoEntityChecked = pdfPageInfoEntity.checked;
                }
                // Rebinds slot 0 to the current entity's checked field, or unregisters when it is
                // null, so a recycled tile stops listening to its previous entity.
                updateRegistration(0, pdfPageInfoEntityChecked);


                if (pdfPageInfoEntityChecked != null) {
                    // read pdfPageInfoEntity.checked.get()
                    pdfPageInfoEntityCheckedGet1 = pdfPageInfoEntityChecked.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntity.checked.get())
                pdfPageInfoEntityCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntityCheckedGet1);
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null entity the renderer stays null and the index stays 0, and those
                // values still reach the page loader below.
                if (pdfPageInfoEntity != null) {
                    // read pdfPageInfoEntity.pdfRenderer
                    pdfPageInfoEntityPdfRenderer = pdfPageInfoEntity.getPdfRenderer();
                    // read pdfPageInfoEntity.pageIndex
                    pdfPageInfoEntityPageIndex = pdfPageInfoEntity.getPageIndex();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {



                if (pdfPageInfoEntity != null) {
                    // read pdfPageInfoEntity.showSvgManage
                    pdfPageInfoEntityShowSvgManage = pdfPageInfoEntity.showSvgManage;
                }
                // Same listener swap for showSvgManage in slot 1.
                updateRegistration(1, pdfPageInfoEntityShowSvgManage);


                if (pdfPageInfoEntityShowSvgManage != null) {
                    // read pdfPageInfoEntity.showSvgManage.get()
                    pdfPageInfoEntityShowSvgManageGet1 = pdfPageInfoEntityShowSvgManage.get();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntity.showSvgManage.get())
                pdfPageInfoEntityShowSvgManageGet = androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntityShowSvgManageGet1);
            if((dirtyFlags & 0xeL) != 0) {
                if(pdfPageInfoEntityShowSvgManageGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(pdfPageInfoEntity.showSvgManage.get()) ? View.VISIBLE : View.GONE
                pdfPageInfoEntityShowSvgManageViewVISIBLEViewGONE = ((pdfPageInfoEntityShowSvgManageGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
    }
    // batch finished
    if ((dirtyFlags & 0xcL) != 0) {

        // Runs only on entity replacement or a full refresh, because the renderer and page index
        // are plain getters with no change listener; the final argument is passed as the constant
        // 2.
        com.tool.newfile5.ui.adapter.PdfPageImageLoader.loadPdfPage(this.ivImg, pdfPageInfoEntityPdfRenderer, pdfPageInfoEntityPageIndex, 2);
    }
    if ((dirtyFlags & 0xeL) != 0) {

        this.mboundView2.setVisibility(pdfPageInfoEntityShowSvgManageViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0xdL) != 0) {

        // The selected state lets the overlay's drawable show whether this page is checked.
        this.mboundView2.setSelected(pdfPageInfoEntityCheckedGet);
    }
  }
}
