// Stand-in for the EasyPhotos library (JitPack only), which no registry here serves.
package com.huantansheng.easyphotos;

import android.content.Context;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Stand-in for the EasyPhotos library's entry: opens an album of the pictures in shared storage
 * where up to count of them are picked. One album is open at a time.
 */
public class EasyPhotos {
    static ImageEngine imageEngine;
    static int count;
    static SelectCallback callback;
    private final Context context;

    private EasyPhotos(Context context) {
        this.context = context;
    }

    /**
     * isShowCamera and useWidth choose album options this album does not have (a camera tile,
     * sizing by width).
     */
    public static EasyPhotos createAlbum(Context context, boolean isShowCamera, boolean useWidth, ImageEngine engine) {
        imageEngine = engine;
        count = 1;
        return new EasyPhotos(context);
    }

    public EasyPhotos setCount(int maxCount) {
        count = maxCount;
        return this;
    }

    public void start(SelectCallback selectCallback) {
        callback = selectCallback;
        context.startActivity(new Intent(context, EasyPhotosActivity.class));
    }
}
