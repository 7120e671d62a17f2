// Stand-in for the EasyPhotos library (JitPack only), which no registry here serves.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the EasyPhotos library's image loading hook: the app draws each photo of the
 * album grid.
 */
public interface ImageEngine {

    void loadPhoto(Context context, Uri uri, ImageView imageView);
}
