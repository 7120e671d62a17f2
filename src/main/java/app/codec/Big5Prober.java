/*
 * Scores how well a byte stream fits Big5 for a CharsetDetector. The shared double-byte scorer
 * walks the bytes and calls readTrail() for each byte that follows a lead byte. match() hands it
 * COMMON, the language's common characters compiled once, and the result is reported under the
 * label Big5 and language zh.
 */
package app.codec;

/**
 * Recognizer of Big5 (Traditional Chinese) by its byte structure and common characters.
 */
final class Big5Prober extends DoubleByteScorer {
    /** Common characters of the language, most common first. */
    static final String TRADITIONAL = "\u7684\u4e00\u662f\u4e0d\u4e86\u5728\u4eba\u6709\u6211\u4ed6\u9019\u500b"
            + "\u5011\u4e2d\u4f86\u4e0a\u5927\u70ba\u548c\u570b\u5730\u5230\u4ee5\u8aaa"
            + "\u6642\u8981\u5c31\u51fa\u6703\u53ef\u4e5f\u4f60\u5c0d\u751f\u80fd\u800c"
            + "\u5b50\u90a3\u5f97\u65bc\u8457\u4e0b\u81ea\u4e4b\u5e74\u904e\u767c\u5f8c"
            + "\u4f5c\u88e1\u7528\u9053\u884c\u6240\u7136\u5bb6\u7a2e\u4e8b\u6210\u65b9"
            + "\u591a\u7d93\u9ebc\u53bb\u6cd5\u5b78\u5982\u90fd\u540c\u73fe\u7576\u6c92"
            + "\u52d5\u9762\u8d77\u770b\u5b9a\u5929\u5206\u9084\u9032\u597d\u5c0f\u90e8"
            + "\u5176\u4e9b\u4e3b\u6a23\u7406\u5fc3\u5979\u672c\u524d\u958b\u4f46\u56e0"
            + "\u53ea\u5f9e\u60f3\u5be6\u65e5\u8ecd\u8005\u610f\u7121\u529b\u5b83\u8207"
            + "\u9577\u628a\u6a5f\u5341\u6c11\u7b2c\u516c\u6b64\u5df2\u5de5\u4f7f\u60c5"
            + "\u660e\u6027\u77e5\u5168\u4e09\u53c8\u95dc\u9ede\u6b63\u696d\u5916\u5c07"
            + "\u5169\u9ad8\u9593\u7531\u554f\u5f88\u6700\u91cd\u4e26\u7269\u624b\u61c9"
            + "\u6230\u5411\u982d\u6587\u9ad4\u653f\u7f8e\u76f8\u898b\u88ab\u5229\u4ec0"
            + "\u4e8c\u7b49\u7522\u6216\u65b0\u5df1\u5236\u8eab\u679c\u52a0\u897f\u65af"
            + "\u6708\u8a71\u5408\u56de\u7279\u4ee3\u5167\u4fe1\u8868\u5316\u8001\u7d66"
            + "\u4e16\u4f4d\u6b21\u5ea6\u9580\u4efb\u5e38\u5148\u6d77\u901a\u6559\u5152"
            + "\u539f\u6771\u8072\u63d0\u7acb\u53ca\u6bd4\u54e1\u89e3\u6c34\u540d\u771f"
            + "\u8ad6\u8655\u8d70\u7fa9\u5404\u5165\u5e7e\u53e3\u8a8d\u689d\u5e73\u7cfb"
            + "\u6c23\u984c\u6d3b";
    /**
     * Built once at class load from the character list and the charset name, and shared by every
     * match() call.
     */
    private static final int[] COMMON = commonChars(TRADITIONAL, "Big5");

    @Override
    public String getLabel() {
        return "Big5";
    }

    @Override
    public String getLanguage() {
        return "zh";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        return match(detector, COMMON);
    }

    /** One- or two-byte Big5 character: leads 0x81 to 0xFE take a trail byte 0x40 to 0x7E or 0xA1 to 0xFE. */
    @Override
    boolean readTrail(PatternScorer.CharIterator it, CharsetDetector detector, int second) {
        // Trail bytes below 0x40, from 0x7F to 0xA0, and 0xFF are outside Big5; e.g. 0x80 sets the
        // error flag, while 0x41 and 0xA1 pass.
        if (second < 0x40 || second == 0x7F || second == 0xFF || (second > 0x7E && second < 0xA1)) {
            it.error = true;
        }
        // True either way, so a bad trail byte is reported only through the iterator's error flag.
        return true;
    }
}
