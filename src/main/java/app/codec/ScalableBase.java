package app.codec;

/**
 * 可缩放基类，提供缩放和偏移管理。
 */
public abstract class ScalableBase {
    /** 偏移值。 */
    private int offset = 0;

    /** 缩放比例。 */
    private float scale = 1.0f;

    /**
     * 构造可缩放基类。
     */
    protected ScalableBase() {
    }

    /**
     * 获取缩放比例。
     *
     * @return 缩放比例
     */
    final float getScale() {
        return this.scale;
    }

    /**
     * 设置缩放比例。
     *
     * @param scale 缩放比例
     */
    final void setScale(float scale) {
        // Stored without any range check, so zero or negative values are kept as given.
        this.scale = scale;
    }

    /**
     * 获取偏移值。
     *
     * @return 偏移值
     */
    final int getOffset() {
        return this.offset;
    }
}
