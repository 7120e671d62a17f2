/*
 * Binds the views of the item_pdf_convert_record layout without data binding: a CardView root with
 * two rounded images, two plain images and three text views. inflate always inflates detached,
 * optionally adds the root to the parent itself, and then hands it to bind. bind looks up each
 * required id in turn and stops at the first missing one, throwing with that resource name.
 * Otherwise it builds an immutable holder whose public fields give callers direct view access.
 */
package com.tool.newfile5.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.lhzgytd.gard.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tool.newfile5.widget.view.MediumBoldTextView;

public final class ItemPdfConvertRecordBinding implements ViewBinding {

  /**
   * Backs getRoot; it holds the same CardView object as the public rootView field.
   */
  @NonNull
  private final CardView rootView_;


  @NonNull
  public final RoundedImageView iv;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final RoundedImageView ivSelected;

  /**
   * Points to the same object as rootView_, since bind passes the root view for both arguments.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView tvMediaLength;

  @NonNull
  public final MediumBoldTextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemPdfConvertRecordBinding(
      @NonNull CardView rootView_,
      @NonNull RoundedImageView iv,
      @NonNull ImageView ivMore,
      @NonNull ImageView ivSelect,
      @NonNull RoundedImageView ivSelected,
      @NonNull CardView rootView,
      @NonNull TextView tvMediaLength,
      @NonNull MediumBoldTextView tvName,
      @NonNull TextView tvSize
  ) {
    this.rootView_ = rootView_;
    this.iv = iv;
    this.ivMore = ivMore;
    this.ivSelect = ivSelect;
    this.ivSelected = ivSelected;
    this.rootView = rootView;
    this.tvMediaLength = tvMediaLength;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemPdfConvertRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters from the root's XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfConvertRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the item root rather than the
    // parent, which bind needs; the parent must be non-null when attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_pdf_convert_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfConvertRecordBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it names the view that was
    // not found.
    int id;
    // Any break out of this labelled block skips the return and falls through to the error at the
    // end.
    missingId: {
      id = R.id.iv;
      RoundedImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = rootView.findViewById(id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      RoundedImageView ivSelected = rootView.findViewById(id);
      if (ivSelected == null) {
        break missingId;
      }

      // The root itself has no lookup and is cast directly; a root that is not a CardView fails
      // with a ClassCastException, not the missing-id error.
      CardView rootView_ = (CardView) rootView;

      id = R.id.tv_media_length;
      TextView tvMediaLength = rootView.findViewById(id);
      if (tvMediaLength == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MediumBoldTextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      return new ItemPdfConvertRecordBinding((CardView) rootView, iv, ivMore, ivSelect, ivSelected,
          (CardView) rootView_, tvMediaLength, tvName, tvSize);
    }
    // getResourceName turns the numeric id into a readable package:type/name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
