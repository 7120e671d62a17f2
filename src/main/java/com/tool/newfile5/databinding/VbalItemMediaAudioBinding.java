package com.tool.newfile5.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.vbal_item_media_audio.
 * No screen inflates it; its root carries the tag the mapper checks.
 */
public abstract class VbalItemMediaAudioBinding extends ViewDataBinding {
  protected VbalItemMediaAudioBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
