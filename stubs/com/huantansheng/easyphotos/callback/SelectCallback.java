// Stand-in for the EasyPhotos library (JitPack only), which no registry here serves.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Stand-in for the EasyPhotos library's result callback: the photos picked, in the order they were
 * picked, or a cancel.
 */
public interface SelectCallback {

    void onResult(ArrayList<Photo> photos, boolean isOriginal);

    void onCancel();
}
