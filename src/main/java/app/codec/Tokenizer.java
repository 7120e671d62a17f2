package app.codec;

public abstract class Tokenizer {
    public abstract boolean atEnd();

    public abstract int nextCode();

    public abstract boolean hasMore();

    public abstract int readCode();

    public abstract boolean skipRest();

    /**
     * コード 1, 2, 4, 9, 12, 15 のいずれかが出るか、hasMore() が false になるまでコードを読み進める。
     * コード 10 の場合は skipRest() を呼んでから次のコードを返す。
     *
     * @return コード
     */
    public final int readToken() {
        while (true) {
            int tagCode = readCode();
            // Code 10 ends the scan early. The rest is skipped and the following code is returned
            // as is, even when it is not one of the accepted codes.
            if (tagCode == 10) {
                skipRest();
                return readCode();
            }
            if (tagCode == 1
                    || tagCode == 2
                    || tagCode == 4
                    || tagCode == 12
                    || tagCode == 15
                    || tagCode == 9)
                return tagCode;
            if (!hasMore())
                break;
        }
        // Once hasMore() is false, one more code is read and returned without being checked.
        return readCode();
    }
}
