/*
 * Turns a layout resource id and an inflated view into the matching binding object, and maps
 * binding tags and property ids to and from their numeric forms. getDataBinder converts the
 * resource id to a small local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * against the single tag string that layout expects, and builds the binding. getLayoutId goes the
 * other way, from a tag string to a resource id, through InnerLayoutIdLookup. convertBrIdToString
 * reads InnerBrLookup. The three tables are static, and each one is filled once in a static
 * initializer, so they must stay consistent with each other and with the switch.
 */
package com.tool.newfile5;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tool.newfile5.databinding.ActivityAudioShowBindingImpl;
import com.tool.newfile5.databinding.ActivityCompressWordBindingImpl;
import com.tool.newfile5.databinding.ActivityConvertSucceedBindingImpl;
import com.tool.newfile5.databinding.ActivityImageShowBindingImpl;
import com.tool.newfile5.databinding.ActivityLauncherBindingImpl;
import com.tool.newfile5.databinding.ActivityLocalAudioListBindingImpl;
import com.tool.newfile5.databinding.ActivityLocalMediaListBindingImpl;
import com.tool.newfile5.databinding.ActivityMainBindingImpl;
import com.tool.newfile5.databinding.ActivityMineBindingImpl;
import com.tool.newfile5.databinding.ActivityPdf2ImageBindingImpl;
import com.tool.newfile5.databinding.ActivityPdf2MergeBindingImpl;
import com.tool.newfile5.databinding.ActivityReceiveFilesBindingImpl;
import com.tool.newfile5.databinding.ActivitySendBindingImpl;
import com.tool.newfile5.databinding.ActivitySendFilesBindingImpl;
import com.tool.newfile5.databinding.ActivityTransferFileBindingImpl;
import com.tool.newfile5.databinding.ActivityTransferRecordBindingImpl;
import com.tool.newfile5.databinding.ActivityUnzipBindingImpl;
import com.tool.newfile5.databinding.DialogContactsInfoBindingImpl;
import com.tool.newfile5.databinding.DialogDeleteConfirmBindingImpl;
import com.tool.newfile5.databinding.DialogGanderChangeBindingImpl;
import com.tool.newfile5.databinding.FraCompressRecordBindingImpl;
import com.tool.newfile5.databinding.FraMainFileTransferBindingImpl;
import com.tool.newfile5.databinding.FraMainFourBindingImpl;
import com.tool.newfile5.databinding.FraMainMyBindingImpl;
import com.tool.newfile5.databinding.FraMainOneBindingImpl;
import com.tool.newfile5.databinding.FraMainThreeBindingImpl;
import com.tool.newfile5.databinding.FraMainTwoBindingImpl;
import com.tool.newfile5.databinding.FragmentAppListBindingImpl;
import com.tool.newfile5.databinding.FragmentAudioListBindingImpl;
import com.tool.newfile5.databinding.FragmentCompressFileBindingImpl;
import com.tool.newfile5.databinding.FragmentContactsListBindingImpl;
import com.tool.newfile5.databinding.FragmentPictureListBindingImpl;
import com.tool.newfile5.databinding.FragmentReceiveRecordBindingImpl;
import com.tool.newfile5.databinding.FragmentTransferRecordBindingImpl;
import com.tool.newfile5.databinding.FragmentVideoListBindingImpl;
import com.tool.newfile5.databinding.FragmentWordListBindingImpl;
import com.tool.newfile5.databinding.FragmentZipListBindingImpl;
import com.tool.newfile5.databinding.ItemClickAddBindingImpl;
import com.tool.newfile5.databinding.ItemPdf2mergeImgBindingImpl;
import com.tool.newfile5.databinding.ItemPdf2mergePdfBindingImpl;
import com.tool.newfile5.databinding.ItemPdfPageBindingImpl;
import com.tool.newfile5.databinding.LayoutCustomDialogBindingImpl;
import com.tool.newfile5.databinding.LayoutDetectionBindingImpl;
import com.tool.newfile5.databinding.LayoutFileMoreBindingImpl;
import com.tool.newfile5.databinding.LayoutFileTypeSelectBindingImpl;
import com.tool.newfile5.databinding.LayoutInputDialogBindingImpl;
import com.tool.newfile5.databinding.LayoutTitleBarBindingImpl;
import com.tool.newfile5.databinding.VbalItemMediaAudioBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Covers the 48 layouts listed in the lookup tables; every other layout id makes getDataBinder
 * return null. Other modules' layouts are reached through the mappers that collectDependencies
 * returns, not through this class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 48, and none is 0. That is required because SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder treats 0 as "not a layout of this mapper". A
   * new layout needs a new positive, unused value here, a put in the static block below, a case in
   * the switch and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYAUDIOSHOW = 1;

  private static final int LAYOUT_ACTIVITYCOMPRESSWORD = 2;

  private static final int LAYOUT_ACTIVITYCONVERTSUCCEED = 3;

  private static final int LAYOUT_ACTIVITYIMAGESHOW = 4;

  private static final int LAYOUT_ACTIVITYLAUNCHER = 5;

  private static final int LAYOUT_ACTIVITYLOCALAUDIOLIST = 6;

  private static final int LAYOUT_ACTIVITYLOCALMEDIALIST = 7;

  private static final int LAYOUT_ACTIVITYMAIN = 8;

  private static final int LAYOUT_ACTIVITYMINE = 9;

  /**
   * The merge layout takes 10 and the image layout takes 11. The values only need to be unique,
   * and each put below pairs a resource id with its own constant, so the order of these numbers
   * has no effect.
   */
  private static final int LAYOUT_ACTIVITYPDF2MERGE = 10;

  private static final int LAYOUT_ACTIVITYPDF2IMAGE = 11;

  private static final int LAYOUT_ACTIVITYRECEIVEFILES = 12;

  private static final int LAYOUT_ACTIVITYSEND = 13;

  private static final int LAYOUT_ACTIVITYSENDFILES = 14;

  private static final int LAYOUT_ACTIVITYTRANSFERFILE = 15;

  private static final int LAYOUT_ACTIVITYTRANSFERRECORD = 16;

  private static final int LAYOUT_ACTIVITYUNZIP = 17;

  private static final int LAYOUT_DIALOGCONTACTSINFO = 18;

  private static final int LAYOUT_DIALOGDELETECONFIRM = 19;

  private static final int LAYOUT_DIALOGGANDERCHANGE = 20;

  private static final int LAYOUT_FRACOMPRESSRECORD = 21;

  private static final int LAYOUT_FRAMAINFILETRANSFER = 22;

  private static final int LAYOUT_FRAMAINFOUR = 23;

  private static final int LAYOUT_FRAMAINMY = 24;

  private static final int LAYOUT_FRAMAINONE = 25;

  private static final int LAYOUT_FRAMAINTHREE = 26;

  private static final int LAYOUT_FRAMAINTWO = 27;

  private static final int LAYOUT_FRAGMENTAPPLIST = 28;

  private static final int LAYOUT_FRAGMENTAUDIOLIST = 29;

  private static final int LAYOUT_FRAGMENTCOMPRESSFILE = 30;

  private static final int LAYOUT_FRAGMENTCONTACTSLIST = 31;

  private static final int LAYOUT_FRAGMENTPICTURELIST = 32;

  private static final int LAYOUT_FRAGMENTRECEIVERECORD = 33;

  private static final int LAYOUT_FRAGMENTTRANSFERRECORD = 34;

  private static final int LAYOUT_FRAGMENTVIDEOLIST = 35;

  private static final int LAYOUT_FRAGMENTWORDLIST = 36;

  private static final int LAYOUT_FRAGMENTZIPLIST = 37;

  private static final int LAYOUT_ITEMCLICKADD = 38;

  private static final int LAYOUT_ITEMPDF2MERGEIMG = 39;

  private static final int LAYOUT_ITEMPDF2MERGEPDF = 40;

  private static final int LAYOUT_ITEMPDFPAGE = 41;

  private static final int LAYOUT_LAYOUTCUSTOMDIALOG = 42;

  private static final int LAYOUT_LAYOUTDETECTION = 43;

  private static final int LAYOUT_LAYOUTFILEMORE = 44;

  private static final int LAYOUT_LAYOUTFILETYPESELECT = 45;

  private static final int LAYOUT_LAYOUTINPUTDIALOG = 46;

  private static final int LAYOUT_LAYOUTTITLEBAR = 47;

  private static final int LAYOUT_VBALITEMMEDIAAUDIO = 48;

  /**
   * Maps each R.layout resource id to its local id from 1 to 48. The initial capacity of 48 equals
   * the number of puts, so filling the table does not force a resize.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(48);

  static {
    // Runs once when the class is initialized, so the table is complete before any getDataBinder
    // call reads it. A duplicate resource id would overwrite the earlier entry, and one layout
    // would then fall through to return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_audio_show, LAYOUT_ACTIVITYAUDIOSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_compress_word, LAYOUT_ACTIVITYCOMPRESSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_convert_succeed, LAYOUT_ACTIVITYCONVERTSUCCEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_image_show, LAYOUT_ACTIVITYIMAGESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_local_audio_list, LAYOUT_ACTIVITYLOCALAUDIOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_local_media_list, LAYOUT_ACTIVITYLOCALMEDIALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_mine, LAYOUT_ACTIVITYMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_pdf2_merge, LAYOUT_ACTIVITYPDF2MERGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_pdf_2_image, LAYOUT_ACTIVITYPDF2IMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_receive_files, LAYOUT_ACTIVITYRECEIVEFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_send, LAYOUT_ACTIVITYSEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_send_files, LAYOUT_ACTIVITYSENDFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_transfer_file, LAYOUT_ACTIVITYTRANSFERFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_transfer_record, LAYOUT_ACTIVITYTRANSFERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.activity_unzip, LAYOUT_ACTIVITYUNZIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.dialog_contacts_info, LAYOUT_DIALOGCONTACTSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.dialog_delete_confirm, LAYOUT_DIALOGDELETECONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.dialog_gander_change, LAYOUT_DIALOGGANDERCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_compress_record, LAYOUT_FRACOMPRESSRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_file_transfer, LAYOUT_FRAMAINFILETRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_four, LAYOUT_FRAMAINFOUR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_my, LAYOUT_FRAMAINMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_one, LAYOUT_FRAMAINONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_three, LAYOUT_FRAMAINTHREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fra_main_two, LAYOUT_FRAMAINTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_app_list, LAYOUT_FRAGMENTAPPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_audio_list, LAYOUT_FRAGMENTAUDIOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_compress_file, LAYOUT_FRAGMENTCOMPRESSFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_contacts_list, LAYOUT_FRAGMENTCONTACTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_picture_list, LAYOUT_FRAGMENTPICTURELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_receive_record, LAYOUT_FRAGMENTRECEIVERECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_transfer_record, LAYOUT_FRAGMENTTRANSFERRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_video_list, LAYOUT_FRAGMENTVIDEOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_word_list, LAYOUT_FRAGMENTWORDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.fragment_zip_list, LAYOUT_FRAGMENTZIPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.item_click_add, LAYOUT_ITEMCLICKADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.item_pdf2merge_img, LAYOUT_ITEMPDF2MERGEIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.item_pdf2merge_pdf, LAYOUT_ITEMPDF2MERGEPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.item_pdf_page, LAYOUT_ITEMPDFPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_custom_dialog, LAYOUT_LAYOUTCUSTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_detection, LAYOUT_LAYOUTDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_file_more, LAYOUT_LAYOUTFILEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_file_type_select, LAYOUT_LAYOUTFILETYPESELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_input_dialog, LAYOUT_LAYOUTINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.lhzgytd.gard.R.layout.vbal_item_media_audio, LAYOUT_VBALITEMMEDIAAUDIO);
  }

  /**
   * Hands back one new instance of each of six mapper classes from other packages, starting with
   * the base adapters mapper of the data binding library. The data binding library uses this list
   * to handle layouts and property ids that are not in this class's own tables. Each call
   * allocates a fresh list and fresh mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six add calls below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.killua.ui.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.zalvavan.basealbum.DataBinderMapperImpl());
    result.add(new com.vbft.filetransmission.DataBinderMapperImpl());
    result.add(new com.viterbi.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a single-root layout. It finds the local id, then insists that the root view's tag
   * equals the one string expected for that layout, and only then constructs the binding
   * implementation. For example, with R.layout.activity_main the lookup gives 8, which selects the
   * LAYOUT_ACTIVITYMAIN case; a tag equal to "layout/activity_main_0" yields a new
   * ActivityMainBindingImpl, and any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown resource ids come back as the SparseIntArray default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive value is a layout of this mapper. A foreign or unknown layout skips the
    // whole block, including the tag check, and reaches the null return at the end.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. A view with no tag at all
      // is rejected with a RuntimeException before any case runs, so the case branches never see a
      // null tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no case falls through to the next. The
      // only way to reach the final return null from inside this block would be a local id with no
      // case, which the constants and the lookup table do not produce.
      switch(localizedLayoutId) {
        // The literal is placed on the left side of equals, so a tag that is not a String, such as
        // an Integer, compares false and ends in the exception below rather than a
        // ClassCastException.
        case  LAYOUT_ACTIVITYAUDIOSHOW: {
          if ("layout/activity_audio_show_0".equals(tag)) {
            return new ActivityAudioShowBindingImpl(component, view);
          }
          // Reached when the tag names another layout, for instance a view inflated from
          // fra_main_two passed in with the activity_audio_show resource id. The message includes
          // the tag that was actually received.
          throw new IllegalArgumentException("The tag for activity_audio_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMPRESSWORD: {
          if ("layout/activity_compress_word_0".equals(tag)) {
            return new ActivityCompressWordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_compress_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONVERTSUCCEED: {
          if ("layout/activity_convert_succeed_0".equals(tag)) {
            return new ActivityConvertSucceedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_convert_succeed is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGESHOW: {
          if ("layout/activity_image_show_0".equals(tag)) {
            return new ActivityImageShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLAUNCHER: {
          if ("layout/activity_launcher_0".equals(tag)) {
            return new ActivityLauncherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALAUDIOLIST: {
          if ("layout/activity_local_audio_list_0".equals(tag)) {
            return new ActivityLocalAudioListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_audio_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCALMEDIALIST: {
          if ("layout/activity_local_media_list_0".equals(tag)) {
            return new ActivityLocalMediaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_local_media_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINE: {
          if ("layout/activity_mine_0".equals(tag)) {
            return new ActivityMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDF2MERGE: {
          if ("layout/activity_pdf2_merge_0".equals(tag)) {
            return new ActivityPdf2MergeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf2_merge is invalid. Received: " + tag);
        }
        // The string in this case follows the layout file name activity_pdf_2_image, not the
        // constant name LAYOUT_ACTIVITYPDF2IMAGE. It must match the key used for this layout in
        // InnerLayoutIdLookup exactly.
        case  LAYOUT_ACTIVITYPDF2IMAGE: {
          if ("layout/activity_pdf_2_image_0".equals(tag)) {
            return new ActivityPdf2ImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_2_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECEIVEFILES: {
          if ("layout/activity_receive_files_0".equals(tag)) {
            return new ActivityReceiveFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_receive_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEND: {
          if ("layout/activity_send_0".equals(tag)) {
            return new ActivitySendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDFILES: {
          if ("layout/activity_send_files_0".equals(tag)) {
            return new ActivitySendFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_files is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFERFILE: {
          if ("layout/activity_transfer_file_0".equals(tag)) {
            return new ActivityTransferFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer_file is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSFERRECORD: {
          if ("layout/activity_transfer_record_0".equals(tag)) {
            return new ActivityTransferRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_transfer_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNZIP: {
          if ("layout/activity_unzip_0".equals(tag)) {
            return new ActivityUnzipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unzip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONTACTSINFO: {
          if ("layout/dialog_contacts_info_0".equals(tag)) {
            return new DialogContactsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_contacts_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETECONFIRM: {
          if ("layout/dialog_delete_confirm_0".equals(tag)) {
            return new DialogDeleteConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGGANDERCHANGE: {
          if ("layout/dialog_gander_change_0".equals(tag)) {
            return new DialogGanderChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_gander_change is invalid. Received: " + tag);
        }
        // The fra_ group of layouts (local ids 21 to 27) uses the same tag pattern, "layout/" plus
        // the file name plus "_0".
        case  LAYOUT_FRACOMPRESSRECORD: {
          if ("layout/fra_compress_record_0".equals(tag)) {
            return new FraCompressRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_compress_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINFILETRANSFER: {
          if ("layout/fra_main_file_transfer_0".equals(tag)) {
            return new FraMainFileTransferBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_file_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINFOUR: {
          if ("layout/fra_main_four_0".equals(tag)) {
            return new FraMainFourBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_four is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINMY: {
          if ("layout/fra_main_my_0".equals(tag)) {
            return new FraMainMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_my is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINONE: {
          if ("layout/fra_main_one_0".equals(tag)) {
            return new FraMainOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTHREE: {
          if ("layout/fra_main_three_0".equals(tag)) {
            return new FraMainThreeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_three is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAMAINTWO: {
          if ("layout/fra_main_two_0".equals(tag)) {
            return new FraMainTwoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fra_main_two is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLIST: {
          if ("layout/fragment_app_list_0".equals(tag)) {
            return new FragmentAppListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIOLIST: {
          if ("layout/fragment_audio_list_0".equals(tag)) {
            return new FragmentAudioListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPRESSFILE: {
          if ("layout/fragment_compress_file_0".equals(tag)) {
            return new FragmentCompressFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_compress_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTSLIST: {
          if ("layout/fragment_contacts_list_0".equals(tag)) {
            return new FragmentContactsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPICTURELIST: {
          if ("layout/fragment_picture_list_0".equals(tag)) {
            return new FragmentPictureListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_picture_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECEIVERECORD: {
          if ("layout/fragment_receive_record_0".equals(tag)) {
            return new FragmentReceiveRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_receive_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERRECORD: {
          if ("layout/fragment_transfer_record_0".equals(tag)) {
            return new FragmentTransferRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transfer_record is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVIDEOLIST: {
          if ("layout/fragment_video_list_0".equals(tag)) {
            return new FragmentVideoListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_video_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORDLIST: {
          if ("layout/fragment_word_list_0".equals(tag)) {
            return new FragmentWordListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_word_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTZIPLIST: {
          if ("layout/fragment_zip_list_0".equals(tag)) {
            return new FragmentZipListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zip_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLICKADD: {
          if ("layout/item_click_add_0".equals(tag)) {
            return new ItemClickAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_click_add is invalid. Received: " + tag);
        }
        // These two cases differ only in the img and pdf parts of their names. Swapping the tag
        // strings would make each layout throw on its own correctly tagged views.
        case  LAYOUT_ITEMPDF2MERGEIMG: {
          if ("layout/item_pdf2merge_img_0".equals(tag)) {
            return new ItemPdf2mergeImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf2merge_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDF2MERGEPDF: {
          if ("layout/item_pdf2merge_pdf_0".equals(tag)) {
            return new ItemPdf2mergePdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf2merge_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPDFPAGE: {
          if ("layout/item_pdf_page_0".equals(tag)) {
            return new ItemPdfPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pdf_page is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMDIALOG: {
          if ("layout/layout_custom_dialog_0".equals(tag)) {
            return new LayoutCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDETECTION: {
          if ("layout/layout_detection_0".equals(tag)) {
            return new LayoutDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILEMORE: {
          if ("layout/layout_file_more_0".equals(tag)) {
            return new LayoutFileMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_file_more is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFILETYPESELECT: {
          if ("layout/layout_file_type_select_0".equals(tag)) {
            return new LayoutFileTypeSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_file_type_select is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINPUTDIALOG: {
          if ("layout/layout_input_dialog_0".equals(tag)) {
            return new LayoutInputDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_input_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new LayoutTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        // This is the last local id, 48. It must stay in step with the capacity passed to the
        // lookup tables if layouts are added or removed.
        case  LAYOUT_VBALITEMMEDIAAUDIO: {
          if ("layout/vbal_item_media_audio_0".equals(tag)) {
            return new VbalItemMediaAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbal_item_media_audio is invalid. Received: " + tag);
        }
      }
    }
    // Returned for any layout id that is not in INTERNAL_LAYOUT_ID_LOOKUP. A caller has to treat
    // null as "no binding from this mapper", not as a failure.
    return null;
  }

  /**
   * This overload takes the several root views of a layout. For a known layout it only checks that
   * the first view carries a tag, so it throws when that tag is null. In every other case, known
   * or unknown layout, it returns null, because no case builds a binding here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup runs, so views[0] is only read when at
    // least one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, 0 means the layout does not belong to this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is examined. The tags of the other views in the array are
      // never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every input that passes the checks ends here, so a caller always gets null from this
    // overload for these layouts.
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/activity_main_0" to its R.layout id. A null
   * tag or a tag that is not in the table returns 0, and callers can tell 0 apart from any real
   * resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes first, so a null tag never reaches the HashMap lookup.
    if (tag == null) {
      return 0;
    }
    // The first time this line runs, the JVM initializes the nested class InnerLayoutIdLookup and
    // its 48 entries, so that map is built on first use and not when this mapper is loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing is guarded: a missing key gives null, which is turned into 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a numeric bindable-property id into its property name through InnerBrLookup. Ids 0
   * to 13 have names. SparseArray.get returns null for any other id, and that null is passed back
   * to the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Property names indexed by id. Index 0 is "_all" and the remaining 13 are listed in ascending
   * order of id. The SparseArray starts with capacity 14, one slot per entry.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is stored like any other entry, so convertBrIdToString(0) returns "_all" and not
      // null.
      sKeys.put(0, "_all");
      // Ids 1 and 8 are separate entries whose names differ only in the case of the first letter.
      // A lookup by name must keep case to tell them apart.
      sKeys.put(1, "OnClickListener");
      sKeys.put(2, "OnItemListener");
      sKeys.put(3, "addMergeEntity");
      sKeys.put(4, "clickable");
      sKeys.put(5, "convertSucceedViewModel");
      sKeys.put(6, "fileEntity");
      sKeys.put(7, "imgMergeFileEntity");
      sKeys.put(8, "onClickListener");
      sKeys.put(9, "pdfMergeFileEntity");
      sKeys.put(10, "pdfPageInfoEntity");
      // Ids 11 to 13 hold three separate title-related names. Each is its own property with its
      // own id, and no id is shared between names.
      sKeys.put(11, "titleRight");
      sKeys.put(12, "titleStr");
      sKeys.put(13, "titleStrRight");
    }
  }

  /**
   * Maps tag strings to R.layout ids. This is the inverse of the tag checks in getDataBinder. Each
   * key here must equal, character for character, the string the matching switch case compares
   * against, or a view that getLayoutId resolves would then be rejected.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 48 equals the number of keys and the size of INTERNAL_LAYOUT_ID_LOOKUP.
     * HashMap still resizes once its load factor is passed, so the capacity does not cap the
     * number of entries.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(48);

    static {
      sKeys.put("layout/activity_audio_show_0", com.lhzgytd.gard.R.layout.activity_audio_show);
      sKeys.put("layout/activity_compress_word_0", com.lhzgytd.gard.R.layout.activity_compress_word);
      sKeys.put("layout/activity_convert_succeed_0", com.lhzgytd.gard.R.layout.activity_convert_succeed);
      sKeys.put("layout/activity_image_show_0", com.lhzgytd.gard.R.layout.activity_image_show);
      sKeys.put("layout/activity_launcher_0", com.lhzgytd.gard.R.layout.activity_launcher);
      sKeys.put("layout/activity_local_audio_list_0", com.lhzgytd.gard.R.layout.activity_local_audio_list);
      sKeys.put("layout/activity_local_media_list_0", com.lhzgytd.gard.R.layout.activity_local_media_list);
      sKeys.put("layout/activity_main_0", com.lhzgytd.gard.R.layout.activity_main);
      sKeys.put("layout/activity_mine_0", com.lhzgytd.gard.R.layout.activity_mine);
      sKeys.put("layout/activity_pdf2_merge_0", com.lhzgytd.gard.R.layout.activity_pdf2_merge);
      sKeys.put("layout/activity_pdf_2_image_0", com.lhzgytd.gard.R.layout.activity_pdf_2_image);
      sKeys.put("layout/activity_receive_files_0", com.lhzgytd.gard.R.layout.activity_receive_files);
      sKeys.put("layout/activity_send_0", com.lhzgytd.gard.R.layout.activity_send);
      sKeys.put("layout/activity_send_files_0", com.lhzgytd.gard.R.layout.activity_send_files);
      sKeys.put("layout/activity_transfer_file_0", com.lhzgytd.gard.R.layout.activity_transfer_file);
      sKeys.put("layout/activity_transfer_record_0", com.lhzgytd.gard.R.layout.activity_transfer_record);
      sKeys.put("layout/activity_unzip_0", com.lhzgytd.gard.R.layout.activity_unzip);
      sKeys.put("layout/dialog_contacts_info_0", com.lhzgytd.gard.R.layout.dialog_contacts_info);
      sKeys.put("layout/dialog_delete_confirm_0", com.lhzgytd.gard.R.layout.dialog_delete_confirm);
      sKeys.put("layout/dialog_gander_change_0", com.lhzgytd.gard.R.layout.dialog_gander_change);
      sKeys.put("layout/fra_compress_record_0", com.lhzgytd.gard.R.layout.fra_compress_record);
      sKeys.put("layout/fra_main_file_transfer_0", com.lhzgytd.gard.R.layout.fra_main_file_transfer);
      sKeys.put("layout/fra_main_four_0", com.lhzgytd.gard.R.layout.fra_main_four);
      sKeys.put("layout/fra_main_my_0", com.lhzgytd.gard.R.layout.fra_main_my);
      sKeys.put("layout/fra_main_one_0", com.lhzgytd.gard.R.layout.fra_main_one);
      sKeys.put("layout/fra_main_three_0", com.lhzgytd.gard.R.layout.fra_main_three);
      sKeys.put("layout/fra_main_two_0", com.lhzgytd.gard.R.layout.fra_main_two);
      sKeys.put("layout/fragment_app_list_0", com.lhzgytd.gard.R.layout.fragment_app_list);
      sKeys.put("layout/fragment_audio_list_0", com.lhzgytd.gard.R.layout.fragment_audio_list);
      sKeys.put("layout/fragment_compress_file_0", com.lhzgytd.gard.R.layout.fragment_compress_file);
      sKeys.put("layout/fragment_contacts_list_0", com.lhzgytd.gard.R.layout.fragment_contacts_list);
      sKeys.put("layout/fragment_picture_list_0", com.lhzgytd.gard.R.layout.fragment_picture_list);
      sKeys.put("layout/fragment_receive_record_0", com.lhzgytd.gard.R.layout.fragment_receive_record);
      sKeys.put("layout/fragment_transfer_record_0", com.lhzgytd.gard.R.layout.fragment_transfer_record);
      sKeys.put("layout/fragment_video_list_0", com.lhzgytd.gard.R.layout.fragment_video_list);
      sKeys.put("layout/fragment_word_list_0", com.lhzgytd.gard.R.layout.fragment_word_list);
      sKeys.put("layout/fragment_zip_list_0", com.lhzgytd.gard.R.layout.fragment_zip_list);
      sKeys.put("layout/item_click_add_0", com.lhzgytd.gard.R.layout.item_click_add);
      sKeys.put("layout/item_pdf2merge_img_0", com.lhzgytd.gard.R.layout.item_pdf2merge_img);
      sKeys.put("layout/item_pdf2merge_pdf_0", com.lhzgytd.gard.R.layout.item_pdf2merge_pdf);
      sKeys.put("layout/item_pdf_page_0", com.lhzgytd.gard.R.layout.item_pdf_page);
      sKeys.put("layout/layout_custom_dialog_0", com.lhzgytd.gard.R.layout.layout_custom_dialog);
      sKeys.put("layout/layout_detection_0", com.lhzgytd.gard.R.layout.layout_detection);
      sKeys.put("layout/layout_file_more_0", com.lhzgytd.gard.R.layout.layout_file_more);
      sKeys.put("layout/layout_file_type_select_0", com.lhzgytd.gard.R.layout.layout_file_type_select);
      sKeys.put("layout/layout_input_dialog_0", com.lhzgytd.gard.R.layout.layout_input_dialog);
      sKeys.put("layout/layout_title_bar_0", com.lhzgytd.gard.R.layout.layout_title_bar);
      // This final entry closes the 48, one for each case in the switch. Any layout added to or
      // removed from the other tables must also be added or removed here.
      sKeys.put("layout/vbal_item_media_audio_0", com.lhzgytd.gard.R.layout.vbal_item_media_audio);
    }
  }
}
