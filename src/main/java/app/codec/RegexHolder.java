package app.codec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式结果，封装匹配状态和分组。
 */
public final class RegexHolder {
    /** 分组信息。 */
    private RegexGroups groups;

    /** 是否找到匹配。 */
    private boolean found;

    /** 匹配器。 */
    private Matcher matcher;

    /**
     * 构造正则表达式结果。
     *
     * @param pattern 正则表达式对象
     * @param input   输入字符串
     */
    RegexHolder(Pattern pattern, String input) {
        this.matcher = pattern.matcher(input);
        // find runs once here. The found flag and the matcher state stay fixed to this first
        // result.
        this.found = this.matcher.find();
    }

    /**
     * 获取匹配器。
     *
     * @param holder RegexHolder 对象
     * @return 匹配器
     */
    public static Matcher matcherOf(RegexHolder holder) {
        // A null holder yields null instead of throwing.
        if (holder == null) {
            return null;
        }
        return holder.matcher;
    }

    /**
     * 获取匹配起始位置。
     *
     * @return 起始位置
     */
    public final int getStart() {
        // Matcher throws IllegalStateException when no match was found, so check isFound first.
        // getMatchLength behaves the same way.
        return this.matcher.start();
    }

    /**
     * 获取分组信息。
     *
     * @return 分组对象
     */
    public final RegexGroups getGroups() {
        if (this.groups == null) {
            // Built on the first request and reused afterwards.
            this.groups = new RegexGroups(this);
        }
        return this.groups;
    }

    /**
     * 获取匹配的文本。
     *
     * @return 匹配文本
     */
    @Override
    public final String toString() {
        return getMatchedText();
    }

    /**
     * 是否找到匹配。
     *
     * @return 是否找到
     */
    public final boolean isFound() {
        return this.found;
    }

    /**
     * 获取匹配的字符串内容。
     *
     * @return 匹配内容
     */
    public final String getMatchedText() {
        // Returns an empty string when nothing matched, unlike getStart and getMatchLength.
        return this.found ? this.matcher.group() : "";
    }

    /**
     * 获取匹配长度。
     *
     * @return 匹配长度
     */
    public final int getMatchLength() {
        return this.matcher.end() - this.matcher.start();
    }

    /**
     * 获取匹配器对象。
     *
     * @return 匹配器
     */
    public final Matcher getMatcher() {
        return this.matcher;
    }

    /**
     * 构造正则表达式结果。
     *
     * @param pattern 正则表达式对象
     * @param input   输入字符串
     * @param start   起始位置
     */
    RegexHolder(Pattern pattern, String input, int start) {
        this.matcher = pattern.matcher(input);
        // The search is limited to the range from start to the end of input. A start past the
        // input length throws IndexOutOfBoundsException.
        this.matcher.region(start, input.length());
        this.found = this.matcher.find();
    }

    /**
     * 构造正则表达式结果。
     *
     * @param pattern 正则表达式对象
     * @param input   输入字符串
     * @param start   起始位置
     * @param unused  未使用参数
     */
    RegexHolder(Pattern pattern, String input, int start, byte unused) {
        this.matcher = pattern.matcher(input);
        this.matcher.region(start, input.length());
        // lookingAt requires the match to begin exactly at start, unlike the find-based
        // constructors.
        this.found = this.matcher.lookingAt();
    }

    /**
     * 构造正则表达式结果。
     *
     * @param pattern  正则表达式对象
     * @param input    输入字符串
     * @param start    起始位置
     * @param length   长度
     */
    RegexHolder(Pattern pattern, String input, int start, int length) {
        this.matcher = pattern.matcher(input);
        // start + length must not exceed the input length, or region throws.
        this.matcher.region(start, start + length);
        this.found = this.matcher.find();
    }
}
