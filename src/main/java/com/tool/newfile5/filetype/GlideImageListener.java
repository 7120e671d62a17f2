/*
 * Loads image thumbnails for the file library with Glide, reading straight from the given file
 * into the ImageView. The generic other-file drawable shows while the load is pending.
 */
package com.tool.newfile5.filetype;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kathline.library.listener.ZFileListener;
import com.lhzgytd.gard.R;

import java.io.File;

/**
 * 使用Glide加载图片
 */
public class GlideImageListener extends ZFileListener.ZFileImageListener {
    
    @Override
    public void loadImage(ImageView imageView, File file) {
        Glide.with(imageView.getContext())
                .load(file)
                .apply(new RequestOptions().placeholder(R.drawable.ic_zfile_other))
                .into(imageView);
    }
}
