package app.codec;

public abstract class Tokenizer {
    public abstract boolean atEnd();

    public abstract int getDepth();

    public abstract boolean read();

    public abstract int getNodeType();

    public abstract boolean moveToElement();

    /**
     * コード 1, 2, 4, 9, 12, 15 のいずれかが出るか、read() が false になるまでコードを読み進める。
     * コード 10 の場合は moveToElement() を呼んでから次のコードを返す。
     *
     * @return コード
     */
    public final int moveToContent() {
        while (true) {
            int tagCode = getNodeType();
            // Code 10 ends the scan early. The rest is skipped and the following code is returned
            // as is, even when it is not one of the accepted codes.
            if (tagCode == 10) {
                moveToElement();
                return getNodeType();
            }
            if (tagCode == 1
                    || tagCode == 2
                    || tagCode == 4
                    || tagCode == 12
                    || tagCode == 15
                    || tagCode == 9)
                return tagCode;
            if (!read())
                break;
        }
        // Once read() is false, one more code is read and returned without being checked.
        return getNodeType();
    }
}
