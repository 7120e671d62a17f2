package app.image.loader;

import android.graphics.Canvas;

import app.image.loader.config.RenderOptions;

/**
 * 渲染器接口
 */
public interface ImageRenderer {

    /**
     * 绘制到画布
     * 
     * @param canvas 画布
     */
    void draw(Canvas canvas);
    
    /**
     * 根据给定画板和配置进行绘制
     */
    @Deprecated
    void drawWith(Canvas canvas, RenderOptions options);

    void setVisible(boolean visible);

    void setBounds(int left, int top, int right, int bottom);

    /**
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     * @return 测量结果
     */
    int[] measure(int maxWidth, int maxHeight);

    void setPadding(int left, int top, int right, int bottom);

    void start();

    void stop();

    void recycle();
    
    void release();
    

}
