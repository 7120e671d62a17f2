package com.tool.newfile5.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fragment_transfer_record. No screen of this app inflates it; the root carries the tag the mapper checks.
 */
public abstract class FragmentTransferRecordBinding extends ViewDataBinding {
  protected FragmentTransferRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
