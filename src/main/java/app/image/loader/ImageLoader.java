package app.image.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image.loader.config.Request;

/**
 * 图片加载器接口
 */
public interface ImageLoader {
    
    /**
     * 加载图片到 ImageView
     *
     * @param request   加载请求封装
     * @param url       图片地址
     * @param imageView 目标 ImageView
     */
    void load(Request request, String url, ImageView imageView);

    /**
     * 带尺寸约束的加载
     */
    void loadSized(Request request, String url, ImageView imageView, int width, int height);

    /**
     * 加载为 Bitmap，通过回调返回
     *
     * @param request  加载请求封装
     * @param url      图片地址
     * @param callback Bitmap 获取回调
     */
    void loadWithCallback(Request request, String url, BitmapCallback callback);

    /**
     * Bitmap 获取回调
     */
    interface BitmapCallback {
        /**
         * Receives the bitmap produced by loadWithCallback.
         */
        void onBitmapLoaded(Bitmap bitmap);
    }
}
