package app.codec;

/**
 * 用于按比例缩放打包在长整型中的一对坐标值。
 * <p>
 * 本类通过指定水平和垂直的缩放比例（分子与分母）来缩放坐标。
 * </p>
 */
final class ScaleConverter {
    // 垂直缩放的分子
    private int yNumerator;
    // 垂直缩放的分母
    private int yDenominator;
    // 水平缩放的分子
    private int xNumerator;
    // 水平缩放的分母
    private int xDenominator;

    /**
     * 构造函数，用于初始化缩放处理的参数。
     * 
     * @param yDenominator 垂直的分母
     * @param yNumerator 垂直的分子
     * @param xDenominator 水平的分母
     * @param xNumerator 水平的分子
     */
    public ScaleConverter(int yDenominator, int yNumerator, int xDenominator, int xNumerator) {
        // Arguments come in WMF's order: the y axis first, the denominator before the numerator.
        this.yDenominator = yDenominator;
        this.yNumerator = yNumerator;
        this.xDenominator = xDenominator;
        this.xNumerator = xNumerator;

    }

    /**
     * 根据设置的缩放比例缩放坐标。
     * <p>
     * 分母为0时抛出异常。
     * </p>
     * 
     * @param t 输入的长整型值，包含打包的两个浮点坐标。
     * @return 缩放后的长整型值。
     */
    public final long scale(long t) {
        // Without this check, float division would yield infinity or NaN instead of failing.
        if (yDenominator == 0 || xDenominator == 0)
            throw new IllegalStateException("Invalid scale values.");
        else
            return FloatBits.pack(Float.intBitsToFloat((int) t) * xNumerator / xDenominator,
                    FloatBits.unpackY(t) * yNumerator / yDenominator);
    }

}
