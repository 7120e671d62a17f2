// Stand-in for the ZFileManager library (kathline, JitPack only), which no registry here serves.
package com.kathline.library.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.kathline.library.util.ZFileHelp;

import java.io.File;

/**
 * Stand-in for the ZFileManager library's file type.
 * This base is also the type of files no other type claims. A file is opened by handing it to
 * another app through the app's FileProvider "&lt;package&gt;.fileProvider".
 */
public class ZFileType {

    public void openFile(String filePath, View view) {
        Context context = view.getContext();
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filePath));
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ZFileHelp.getFileTypeBySuffix(filePath));
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, mime == null ? "*/*" : mime)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a generic file icon.
     */
    public void loadingFile(String filePath, ImageView icon) {
        icon.setImageResource(android.R.drawable.ic_menu_agenda);
    }
}
