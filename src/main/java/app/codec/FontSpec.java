package app.codec;

/**
 * 字体类
 *
 */
public final class FontSpec {

    /**
     * 字体名
     */
    private String fontName;

    /**
     * 基本字体
     */
    private String baseFont;

    /**
     * 编码方式
     */
    private String encoding;

    /**
     * 描述符
     */
    private TimeSpan descriptor;

    /**
     * 有参构造方法
     *
     * @param name 字体名
     * @param baseFont 基本字体
     * @param encoding 编码方式
     * @param descriptor 描述符
     */
    public FontSpec(String name, String baseFont, String encoding, TimeSpan descriptor) {
        // All four values are stored as given, with no null checks or copying. The getters return
        // them unchanged.
        this.fontName = name;
        this.baseFont = baseFont;
        this.encoding = encoding;
        this.descriptor = descriptor;
    }

    /**
     * 获取编码方式
     *
     * @return encoding
     */
    public final String getEncoding() {
        return encoding;
    }

    /**
     * 获取基本字体
     *
     * @return baseFont
     */
    public final String getBaseFont() {
        return baseFont;
    }

    /**
     * 获取字体名称
     *
     * @return fontName
     */
    public final String getFontName() {
        return fontName;
    }

    /**
     * 返回描述符
     *
     * @return descriptor
     */
    public final TimeSpan getDescriptor() {
        return descriptor;
    }
}
