/*
 * A text file type that inherits the library's text handling but sets a fixed custom icon instead
 * of loading a preview.
 */
package com.tool.newfile5.filetype;

import android.widget.ImageView;

import com.kathline.library.type.TxtType;
import com.lhzgytd.gard.R;

/**
 * 自定义文本文件类型，使用自定义图标
 */
public class TxtFileType extends TxtType {
    
    @Override
    public void loadingFile(String filePath, ImageView icon) {
        icon.setImageResource(R.mipmap.ic_my_txt);
    }
}
