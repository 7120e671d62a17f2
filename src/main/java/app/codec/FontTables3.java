/*
 * Static font lookups: resolving a charset code from a charset name, a code page or a font-name
 * suffix, mapping legacy font names, shifting symbol-font characters, estimating widths and
 * clamping sizes. The charset tables are built in static initializers in textual order and shared
 * by every caller. charsetFor chains them: first charsetNames, then Charset2 with
 * codePageToCharset, and last codePageForFont with suffixCharsets. The two width dictionaries are
 * not built up front; the first call to measureWidth creates them under lock.
 */
package app.codec;

/**
 * 字体相关表数据和工具。
 */
public final class FontTables3 {

    /**
     * 标准字体列表。
     */
    private static String[] standardFonts = new String[]{
            "Arial",
            "Times New Roman",
            "Courier New",
            "Symbol",
            "Wingdings"};

    /**
     * 静态锁对象。
     */
    private static Object lock = new Object();

    /**
     * 代码页到字符集映射表。
     */
    private static CharMapTable codePageToCharset;

    static {
        // Each entry pairs a code page with a charset code. charsetFor uses it when a charset name
        // parses as a code page; for example, 936 gives 134.
        codePageToCharset = new CharMapTable();
        codePageToCharset.add(1252, 0);
        codePageToCharset.add(932, 128);
        codePageToCharset.add(949, 129);
        codePageToCharset.add(936, 134);
        codePageToCharset.add(950, 136);
        codePageToCharset.add(1253, 161);
        codePageToCharset.add(1254, 162);
        codePageToCharset.add(1258, 163);
        codePageToCharset.add(1255, 177);
        codePageToCharset.add(1256, 178);
        codePageToCharset.add(1257, 186);
        codePageToCharset.add(1251, 204);
        codePageToCharset.add(874, 222);
        codePageToCharset.add(1250, 238);
    }

    /**
     * 字符集名称表。
     */
    private static AttributeTable charsetNames = new AttributeTable();

    static {
        // Keyed by the same charset codes as codePageToCharset. charsetName reads it by code, and
        // charsetFor looks names up in reverse with lookupIndex, so "GBK" resolves to 134.
        charsetNames.putStringAt(0, "iso-8859-1");
        charsetNames.putStringAt(77, "macintosh");
        charsetNames.putStringAt(128, "shift_jis");
        charsetNames.putStringAt(129, "ks_c-5601-1987");
        charsetNames.putStringAt(130, "KS C-5601-1992");
        charsetNames.putStringAt(134, "GBK");
        charsetNames.putStringAt(136, "Big5");
        charsetNames.putStringAt(161, "windows-1253");
        charsetNames.putStringAt(162, "iso-8859-9");
        charsetNames.putStringAt(163, "windows-1258");
        charsetNames.putStringAt(177, "windows-1255");
        charsetNames.putStringAt(178, "windows-1256");
        charsetNames.putStringAt(186, "windows-1257");
        charsetNames.putStringAt(204, "windows-1251");
        charsetNames.putStringAt(222, "windows-874");
        charsetNames.putStringAt(238, "windows-1250");
    }

    /**
     * 后缀字符集映射字典。
     */
    private static StringIntDictionary suffixCharsets = new StringIntDictionary();

    static {
        // Keys are compared with the last space-separated word of a font name and must match
        // exactly, case included. Each value is a code that charsetNames also lists, e.g. "CE" to
        // 238.
        suffixCharsets.add("(Arabic)", 178);
        suffixCharsets.add("CE", 238);
        suffixCharsets.add("Cyr", 204);
        suffixCharsets.add("(Vietnamese)", 163);
        suffixCharsets.add("Western", 0);
        suffixCharsets.add("(Hebrew)", 177);
        suffixCharsets.add("Tur", 162);
        suffixCharsets.add("Greek", 161);
        suffixCharsets.add("Baltic", 186);
        suffixCharsets.add("(Thai)", 222);
    }

    /**
     * Batang 字体关键字。
     */
    private static final KeywordTable batangFont = new KeywordTable("BATANG", "明朝");

    /**
     * 比例宽度字典。
     */
    private static StringIntDictionary proportionalWidths;

    /**
     * 固定宽度字典。
     */
    private static StringIntDictionary fixedWidths;

    /**
     * 尝试解析代码页名称。
     *
     * @param name 名称
     * @return 代码页
     */
    private static Charset2 tryParseName(String name) {
        // Turns an unparseable name into null, so that charsetFor moves on to the font-name
        // fallback instead of throwing.
        try {
            return Charset2.forName(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 判断是否标准字体。
     *
     * @param name 字体名称
     * @return 是否标准字体
     */
    public static boolean isStandardFont(String name) {
        // Searches all five standardFonts entries; -1 means no entry matched.
        int idx = ArrayUtils4.indexOfRange(standardFonts, name, standardFonts.length);
        return idx != -1;
    }

    /**
     * 解码符号字体字符串。
     *
     * @param s 字符串
     * @return 解码后字符串
     */
    public static String decodeSymbolString(String s) {
        // Each char goes through fromSymbolCode, so only chars in 0xF020..0xF0FF change and the
        // length stays the same.
        StringBuilder builder3 = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char code = fromSymbolCode(s.charAt(i));
            builder3.append(code);
        }
        return builder3.toString();
    }

    /**
     * 获取字符集名称。
     *
     * @param code 字符集代码
     * @return 字符集名称
     */
    public static String charsetName(int code) {
        // Codes missing from the table, such as 1, give an empty string; 77 gives "macintosh".
        return charsetNames.getStringOr(code, "");
    }

    /**
     * 根据字体名称后缀获取字符集。
     *
     * @param fontName 字体名称
     * @return 字符集，未知时为 -1
     */
    public static int codePageForFont(String fontName) {
        // With no space, lastIndexOf returns -1, so the whole name becomes the suffix. For
        // example, "Arial Cyr" gives "Cyr" and so 204.
        String suffix = fontName.substring(fontName.lastIndexOf(" ") + 1);
        if (suffixCharsets.containsKey(suffix)) {
            return suffixCharsets.get(suffix);
        }
        // Upper-casing makes the keyword lookup case-insensitive. A lookup result of 0 maps to
        // 129, 1 maps to 128, and anything else falls through to -1.
        switch (batangFont.lookup(suffix.toUpperCase())) {
            case 0:
                return 129;
            case 1:
                return 128;
        }
        return -1;
    }

    /**
     * 判断是否符号字体。
     *
     * @param name 字体名称
     * @return 是否符号字体
     */
    public static boolean isSymbolFont(String name) {
        // Case-sensitive substring test, so "Wingdings 3" matches but "symbol" does not.
        return name.indexOf("Symbol") >= 0 || name.indexOf("Webdings") >= 0 || name.indexOf("Wingdings") >= 0 || name.indexOf("Dingbats") >= 0;
    }

    /**
     * 将旧字体名称映射为标准名称。
     *
     * @param name 字体名称
     * @return 映射后的字体名称
     */
    public static String mapLegacyFontName(String name) {
        // Exact, case-sensitive comparisons; any unlisted name, null included, comes back
        // unchanged.
        if ("Helv".equals(name)) {
            return "Arial";
        } else if ("Tms Rmn".equals(name)) {
            return "Times New Roman";
        } else if ("MS Serif".equals(name)) {
            return "Times New Roman";
        } else if ("MS Sans Serif".equals(name)) {
            return "Microsoft Sans Serif";
        } else if ("Courier".equals(name)) {
            return "Courier New";
        }
        return name;
    }

    /**
     * 去掉字体名称中的字符集后缀。
     *
     * @param name 字体名称
     * @return 去除后缀后的名称
     */
    public static String stripCharsetSuffix(String name) {
        String suffix = name.substring(name.lastIndexOf(" ") + 1);
        // A suffix is stripped only if StringUtils4.isNotBlank accepts it and suffixCharsets has
        // it as a key.
        if (!StringUtils4.isNotBlank(suffix) || !suffixCharsets.containsKey(suffix)) {
            return name;
        }
        int suffixLen = suffix.length();
        int nameLen = name.length();
        // Needs at least one char before the separating space. "Arial CE" has length 8 and a
        // suffix of length 2, so 8-2-1 = 5 chars remain, "Arial"; a bare "CE" is returned as is.
        if (nameLen - 1 > suffixLen) {
            int newLen = nameLen - suffixLen - 1 + 0;
            return name.substring(0, newLen);
        }
        return name;
    }

    /**
     * 判断字体名称是否有效。
     *
     * @param parser 解析器
     * @param name   名称
     * @return 是否有效
     * @throws Exception 异常
     */
    public static boolean isValidName(NameParser parser, String name) throws Exception {
        // Any exception from parsing propagates to the caller.
        return parser.parse(name, 0).isValid();
    }

    /**
     * 加载 Fanwood 字体文件。
     *
     * @return 字体文件
     */
    public static FontFile loadFanwoodFont() {
        // The channel is closed in finally even when reading or parsing fails. Every exception,
        // checked or not, is rethrown wrapped in RuntimeException.
        try {
            ByteChannel channel2 = FontResources.loadResource("Aspose.Resources.Fanwood.ttf");
            try {
                byte[] array = StreamUtils2.readAllBytes(channel2);
                return new TrueTypeSubsetter().readFontBytes(array, null);
            } finally {
                channel2.close();
            }
        } catch (Exception iOException) {
            throw new RuntimeException(iOException);
        }
    }

    /**
     * 获取字符集。
     *
     * @param fontName1 字符集名称
     * @param fontName2 字体名称，字符集名称无法识别时使用
     * @return 字符集
     */
    public static int charsetFor(String fontName1, String fontName2) {
        // -1 means unresolved. It stays -1 when fontName1 is blank, which sends the call straight
        // to the font-name suffix lookup.
        int charset = -1;
        if (StringUtils4.isNotBlank(fontName1)) {
            charset = charsetNames.lookupIndex(fontName1);
            // If the name is not in charsetNames, it is tried as a code page name. A page that
            // parses but is absent from codePageToCharset counts as charset 0; a name that does
            // not parse resets to -1.
            if (AttributeTable.isMissing(charset)) {
                Charset2 page = tryParseName(fontName1);
                if (page != null) {
                    int codePage = page.codePageValue();
                    charset = codePageToCharset.charsetOf(codePage);
                    if (CharMapTable.isFallback(charset)) {
                        charset = 0;
                    }
                } else {
                    charset = -1;
                }
            }
        }
        if (charset != -1) {
            return charset;
        }
        // fontName2 is dereferenced here, so it must be non-null whenever fontName1 does not
        // resolve.
        return codePageForFont(fontName2);
    }

    /**
     * 测量字体宽度。
     *
     * @param size      大小
     * @param fontName  字体名称
     * @param isProportional 是否比例字体
     * @return 宽度
     */
    public static int measureWidth(int size, String fontName, boolean isProportional) {
        // The lock guards only the lazy creation of both dictionaries on the first call; the
        // lookups below run after it is released.
        synchronized (lock) {
            if (fixedWidths == null) {
                fixedWidths = new StringIntDictionary();
                fixedWidths.add("Courier New", 600);
                fixedWidths.add("Consolas", 550);
                fixedWidths.add("Lucida Console", 575);
                fixedWidths.add("Arial", 100);
                fixedWidths.add("Century", 100);
                fixedWidths.add("Century Gothic", 100);
                fixedWidths.add("SimSun", 500);
                fixedWidths.add("Verdana", 288);
            }
            if (proportionalWidths == null) {
                proportionalWidths = new StringIntDictionary();
                proportionalWidths.add("Times New Roman", 195);
                proportionalWidths.add("Courier New", 500);
                proportionalWidths.add("Consolas", 500);
                proportionalWidths.add("Lucida Console", 500);
                proportionalWidths.add("Arial", 210);
                proportionalWidths.add("Century", 175);
                proportionalWidths.add("Century Gothic", 125);
                proportionalWidths.add("SimSun", 500);
                proportionalWidths.add("Verdana", 275);
            }
        }
        int width = 0;
        // When isProportional is false the lookup uses fixedWidths, otherwise proportionalWidths;
        // a font in neither leaves width at 0, so the result is 0.
        if (!isProportional) {
            if (fixedWidths.containsKey(fontName)) {
                width = fixedWidths.get(fontName);
            }
        } else {
            if (proportionalWidths.containsKey(fontName)) {
                width = proportionalWidths.get(fontName);
            }
        }
        // Width is per mille of size, with integer division: size 12 with Courier New, not
        // proportional, gives 12*600/1000 = 7.
        return size * width / 1000;
    }

    /**
     * 判断是否超出范围。
     *
     * @param index 索引
     * @return 是否超出范围
     */
    public static boolean isOutOfRange(int index) {
        // Uses the same bounds, 2 and 3276, that clampSize clamps to.
        return index < 2 || index > 3276;
    }

    /**
     * 限制大小范围，负值限制为上限。
     *
     * @param size 大小
     * @return 限制后的大小
     */
    public static int clampSize(int size) {
        // Values beyond ±31681 give 24, 0 and 1 rise to 2, and 2..3276 pass through. Larger values
        // and negatives inside that range give 3276, e.g. -5 gives 3276 and 40000 gives 24.
        if (size < -31681 || size > 31681) {
            return 24;
        }
        if (size < 2) {
            if (size >= 0) {
                return 2;
            }
        } else if (size <= 3276) {
            return size;
        }
        return 3276;
    }

    /**
     * 将符号字体字符转换为普通字符（0xF020-0xF0FF）。
     *
     * @param ch 字符
     * @return 转换后字符
     */
    public static char fromSymbolCode(char ch) {
        // 61472..61695 is 0xF020..0xF0FF; subtracting 61440 (0xF000) turns 0xF041 into 0x41, 'A'.
        if (ch < 61472 || ch > 61695) {
            return ch;
        }
        return (char)(ch - 61440);
    }

    /**
     * 将普通字符转换为符号字体字符（0x20-0xFF）。
     *
     * @param ch 字符
     * @return 转换后字符
     */
    public static char toSymbolCode(char ch) {
        // The inverse of fromSymbolCode for ' '..255: 'A' (0x41) becomes 0xF041, and other chars
        // are unchanged.
        if (ch < ' ' || ch > 255) {
            return ch;
        }
        return (char)(ch + 61440);
    }
}
