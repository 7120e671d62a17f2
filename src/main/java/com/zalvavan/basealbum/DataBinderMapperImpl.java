/*
 * Lets the data binding runtime turn this module's layouts into binding objects. getDataBinder
 * maps a framework layout id through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 11,
 * checks the root view's tag string, and then builds the matching binding class. getLayoutId maps
 * that tag string back to the layout id, and convertBrIdToString names BR variable ids. The tables
 * are filled once in static initializers and are only read after that.
 */
package com.zalvavan.basealbum;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvavan.basealbum.databinding.ActivityAppPasswordBindingImpl;
import com.zalvavan.basealbum.databinding.ActivityChangeIconBindingImpl;
import com.zalvavan.basealbum.databinding.ActivityInputPwdBindingImpl;
import com.zalvavan.basealbum.databinding.ActivityNoteEditBindingImpl;
import com.zalvavan.basealbum.databinding.VbalDialogChangeIconBindingImpl;
import com.zalvavan.basealbum.databinding.VbalDialogDeleteConfirmBindingImpl;
import com.zalvavan.basealbum.databinding.VbalDialogEditBindingImpl;
import com.zalvavan.basealbum.databinding.VbalDialogFolderEditBindingImpl;
import com.zalvavan.basealbum.databinding.VbalLayoutCustomDialogBindingImpl;
import com.zalvavan.basealbum.databinding.VbalLayoutFileMoreBindingImpl;
import com.zalvavan.basealbum.databinding.VbalLayoutTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resources to their binding classes, tag strings back to layout ids,
 * and BR ids to names, in the same way as com.tool.newfile5.DataBinderMapperImpl. A known layout
 * whose root view lacks the expected tag throws; anything unknown gives null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for the switch in getDataBinder. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, and 0 is read as "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYAPPPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYCHANGEICON = 2;

  private static final int LAYOUT_ACTIVITYINPUTPWD = 3;

  private static final int LAYOUT_ACTIVITYNOTEEDIT = 4;

  private static final int LAYOUT_VBALDIALOGCHANGEICON = 5;

  private static final int LAYOUT_VBALDIALOGDELETECONFIRM = 6;

  private static final int LAYOUT_VBALDIALOGEDIT = 7;

  private static final int LAYOUT_VBALDIALOGFOLDEREDIT = 8;

  private static final int LAYOUT_VBALLAYOUTCUSTOMDIALOG = 9;

  private static final int LAYOUT_VBALLAYOUTFILEMORE = 10;

  private static final int LAYOUT_VBALLAYOUTTITLEBAR = 11;

  /**
   * The capacity of 11 matches the eleven puts below. A new layout needs a constant, a put, a case
   * and a tag entry in InnerLayoutIdLookup; without the put, getDataBinder returns null for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.activity_app_password, LAYOUT_ACTIVITYAPPPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.activity_change_icon, LAYOUT_ACTIVITYCHANGEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.activity_input_pwd, LAYOUT_ACTIVITYINPUTPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.activity_note_edit, LAYOUT_ACTIVITYNOTEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_dialog_change_icon, LAYOUT_VBALDIALOGCHANGEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_dialog_delete_confirm, LAYOUT_VBALDIALOGDELETECONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_dialog_edit, LAYOUT_VBALDIALOGEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_dialog_folder_edit, LAYOUT_VBALDIALOGFOLDEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_layout_custom_dialog, LAYOUT_VBALLAYOUTCUSTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_layout_file_more, LAYOUT_VBALLAYOUTFILEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zalvavan.basealbum.R.layout.vbal_layout_title_bar, LAYOUT_VBALLAYOUTTITLEBAR);
  }

  /**
   * Base adapters and the common library this module's screens build on.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Takes the inflated root view and returns null for any layout id that is not in
   * INTERNAL_LAYOUT_ID_LOOKUP.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_change_icon maps to 2 and selects the
    // ActivityChangeIconBindingImpl case, while a layout id from another module maps to 0 and goes
    // straight to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag is rejected before the switch, so each case only has to compare strings.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local number from 1 to 11 has a case here, and each case either returns a new
      // binding or throws IllegalArgumentException, naming the layout and the tag it received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPPASSWORD: {
          // equals is called on the literal, so a tag that is not this exact String fails the
          // match and reaches the throw below, never a NullPointerException.
          if ("layout/activity_app_password_0".equals(tag)) {
            return new ActivityAppPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANGEICON: {
          if ("layout/activity_change_icon_0".equals(tag)) {
            return new ActivityChangeIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTPWD: {
          if ("layout/activity_input_pwd_0".equals(tag)) {
            return new ActivityInputPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTEEDIT: {
          if ("layout/activity_note_edit_0".equals(tag)) {
            return new ActivityNoteEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_note_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALDIALOGCHANGEICON: {
          if ("layout/vbal_dialog_change_icon_0".equals(tag)) {
            return new VbalDialogChangeIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_dialog_change_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALDIALOGDELETECONFIRM: {
          if ("layout/vbal_dialog_delete_confirm_0".equals(tag)) {
            return new VbalDialogDeleteConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_dialog_delete_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALDIALOGEDIT: {
          if ("layout/vbal_dialog_edit_0".equals(tag)) {
            return new VbalDialogEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_dialog_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALDIALOGFOLDEREDIT: {
          if ("layout/vbal_dialog_folder_edit_0".equals(tag)) {
            return new VbalDialogFolderEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_dialog_folder_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALLAYOUTCUSTOMDIALOG: {
          if ("layout/vbal_layout_custom_dialog_0".equals(tag)) {
            return new VbalLayoutCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_layout_custom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALLAYOUTFILEMORE: {
          if ("layout/vbal_layout_file_more_0".equals(tag)) {
            return new VbalLayoutFileMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_layout_file_more is invalid. Received: " + tag);
        }
        case  LAYOUT_VBALLAYOUTTITLEBAR: {
          if ("layout/vbal_layout_title_bar_0".equals(tag)) {
            return new VbalLayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_layout_title_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of this module's eleven layouts.
    return null;
  }

  /**
   * Overload for a layout whose root is several views, with the tag read from the first view. No
   * layout of this module is built in this form: a known layout with a tagged first view still
   * gets null, and one with no tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/vbal_dialog_edit_0" returns
   * R.layout.vbal_dialog_edit, and a null or unknown tag returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The boxed Integer is null for an unknown key, so it is checked before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for any id not in InnerBrLookup, which means any id other than 0, 8 or 12.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The ids are the app's BR ids, which the binding classes of both modules use.
   */
  private static class InnerBrLookup {
    /**
     * Being in a nested class, the table is built on the first call to convertBrIdToString, not
     * when the mapper class loads.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      // 8 is the same id that ActivityAppPasswordBindingImpl.setVariable tests for and passes to
      // notifyPropertyChanged for the click listener.
      sKeys.put(8, "onClickListener");
      sKeys.put(12, "titleStr");
    }
  }

  /**
   * Built lazily in the same way as InnerBrLookup. Each key is the tag string that getDataBinder
   * checks, and each value is the layout id, so its entries mirror INTERNAL_LAYOUT_ID_LOOKUP.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_app_password_0", com.zalvavan.basealbum.R.layout.activity_app_password);
      sKeys.put("layout/activity_change_icon_0", com.zalvavan.basealbum.R.layout.activity_change_icon);
      sKeys.put("layout/activity_input_pwd_0", com.zalvavan.basealbum.R.layout.activity_input_pwd);
      sKeys.put("layout/activity_note_edit_0", com.zalvavan.basealbum.R.layout.activity_note_edit);
      sKeys.put("layout/vbal_dialog_change_icon_0", com.zalvavan.basealbum.R.layout.vbal_dialog_change_icon);
      sKeys.put("layout/vbal_dialog_delete_confirm_0", com.zalvavan.basealbum.R.layout.vbal_dialog_delete_confirm);
      sKeys.put("layout/vbal_dialog_edit_0", com.zalvavan.basealbum.R.layout.vbal_dialog_edit);
      sKeys.put("layout/vbal_dialog_folder_edit_0", com.zalvavan.basealbum.R.layout.vbal_dialog_folder_edit);
      sKeys.put("layout/vbal_layout_custom_dialog_0", com.zalvavan.basealbum.R.layout.vbal_layout_custom_dialog);
      sKeys.put("layout/vbal_layout_file_more_0", com.zalvavan.basealbum.R.layout.vbal_layout_file_more);
      sKeys.put("layout/vbal_layout_title_bar_0", com.zalvavan.basealbum.R.layout.vbal_layout_title_bar);
    }
  }
}
