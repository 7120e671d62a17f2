package com.zalvavan.basealbum.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as image files and makes them visible in the gallery.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to path as a JPEG, creating the folder. JPEG has no transparency, so the
     * bitmap is laid on white first; transparent areas come out white, not black.
     */
    public static void saveBitmapToJpg(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(file)) {
            opaque.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            opaque.recycle();
        }
    }

    /**
     * Asks the media scanner to index the file, so it shows in the gallery.
     */
    public static void ablumUpdate(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
