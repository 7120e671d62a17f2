package app.codec;

/**
 * Recognizer of GB18030 (Simplified Chinese, including GB2312 and GBK) by its byte structure and
 * common characters.
 */
final class GbProber extends DoubleByteScorer {
    /** Common characters of the language, most common first. */
    static final String CHINESE = "\u7684\u4e00\u662f\u4e0d\u4e86\u5728\u4eba\u6709\u6211\u4ed6\u8fd9\u4e2a"
            + "\u4eec\u4e2d\u6765\u4e0a\u5927\u4e3a\u548c\u56fd\u5730\u5230\u4ee5\u8bf4"
            + "\u65f6\u8981\u5c31\u51fa\u4f1a\u53ef\u4e5f\u4f60\u5bf9\u751f\u80fd\u800c"
            + "\u5b50\u90a3\u5f97\u4e8e\u7740\u4e0b\u81ea\u4e4b\u5e74\u8fc7\u53d1\u540e"
            + "\u4f5c\u91cc\u7528\u9053\u884c\u6240\u7136\u5bb6\u79cd\u4e8b\u6210\u65b9"
            + "\u591a\u7ecf\u4e48\u53bb\u6cd5\u5b66\u5982\u90fd\u540c\u73b0\u5f53\u6ca1"
            + "\u52a8\u9762\u8d77\u770b\u5b9a\u5929\u5206\u8fd8\u8fdb\u597d\u5c0f\u90e8"
            + "\u5176\u4e9b\u4e3b\u6837\u7406\u5fc3\u5979\u672c\u524d\u5f00\u4f46\u56e0"
            + "\u53ea\u4ece\u60f3\u5b9e\u65e5\u519b\u8005\u610f\u65e0\u529b\u5b83\u4e0e"
            + "\u957f\u628a\u673a\u5341\u6c11\u7b2c\u516c\u6b64\u5df2\u5de5\u4f7f\u60c5"
            + "\u660e\u6027\u77e5\u5168\u4e09\u53c8\u5173\u70b9\u6b63\u4e1a\u5916\u5c06"
            + "\u4e24\u9ad8\u95f4\u7531\u95ee\u5f88\u6700\u91cd\u5e76\u7269\u624b\u5e94"
            + "\u6218\u5411\u5934\u6587\u4f53\u653f\u7f8e\u76f8\u89c1\u88ab\u5229\u4ec0"
            + "\u4e8c\u7b49\u4ea7\u6216";
    private static final int[] COMMON = commonChars(CHINESE, "GB18030");

    @Override
    public String getLabel() {
        return "GB18030";
    }

    @Override
    public String getLanguage() {
        return "zh";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return match(detector, COMMON);
    }

    /**
     * One-, two- or four-byte GB18030 character: a lead 0x81 to 0xFE takes a trail 0x40 to 0xFE,
     * or a digit, a byte 0x81 to 0xFE and a digit.
     */
    @Override
    boolean readTrail(PatternScorer.CharIterator it, CharsetDetector detector, int second) {
        if (second >= 0x40 && second <= 0xFE && second != 0x7F) {
            return true;
        }
        if (second >= 0x30 && second <= 0x39) {
            int third = it.nextByte(detector);
            int fourth = it.nextByte(detector);
            if (third >= 0x81 && third <= 0xFE && fourth >= 0x30 && fourth <= 0x39) {
                it.charValue = it.charValue << 16 | third << 8 | fourth;
                return true;
            }
        }
        it.error = true;
        return !it.done;
    }
}
