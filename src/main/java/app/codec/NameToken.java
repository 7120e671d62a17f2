package app.codec;

public final class NameToken extends ChainedException {
    /**
     * 令牌索引。
     */
    private int index;

    /**
     * 使用指定的详细消息构造名称令牌。
     *
     * @param s 详细消息
     */
    public NameToken(String s) {
        super(s);
        // The index starts at -1, and nothing in this class changes it.
        index = -1;
    }
}
