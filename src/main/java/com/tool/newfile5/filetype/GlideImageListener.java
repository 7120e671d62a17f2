package com.tool.newfile5.filetype;

import android.widget.ImageView;

import com.bumptech.glide.o0o8u3007.u3007ou30070Ou30070O;
import com.bumptech.glide.u3007Ooo_2;
import com.kathline.library.listener.ZFileListener;
import com.lhzgytd.gard.R;

import java.io.File;

/**
 * 使用Glide加载图片
 */
public class GlideImageListener extends ZFileListener.ZFileImageListener {
    
    @Override
    public void loadImage(ImageView imageView, File file) {
        // The request is tied to the view's context, and the ic_zfile_other drawable is passed in
        // through the option object on the third call.
        u3007Ooo_2.〇O8O00oo〇(imageView.getContext())
                .〇O8O00oo〇(file)
                .O8〇oO8〇88(new u3007ou30070Ou30070O().〇o〇0O〇0O(R.drawable.ic_zfile_other))
                .OO0O(imageView);
    }
}
