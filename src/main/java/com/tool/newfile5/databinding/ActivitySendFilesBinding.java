package com.tool.newfile5.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.activity_send_files.
 * No screen inflates it; its root carries the tag the mapper checks.
 */
public abstract class ActivitySendFilesBinding extends ViewDataBinding {
  protected ActivitySendFilesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
