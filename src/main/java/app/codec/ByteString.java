package app.codec;

import java.io.IOException;

/**
 * 字节串包装类，提供字符串解码支持。
 */
public final class ByteString extends Asn1Primitive2 implements StringSource {
    /** 字节数组数据。 */
    private final byte[] bytes;

    /**
     * 构造字节串包装。
     *
     * @param bytes 字节数组
     */
    ByteString(byte[] bytes) {
        // The array is kept as passed, not copied, so later changes to it change this value.
        this.bytes = bytes;
    }

    /**
     * 将字节串写入输出流。
     *
     * @param writer 输出流
     * @throws IOException 异常
     */
    @Override
    final void encode(DerWriter writer) throws IOException {
        // Tag 12 is the ASN.1 UTF8String tag, which matches the UTF-8 decoding in getString.
        writer.writePrimitive(12, this.bytes);
    }

    /**
     * 获取字符串表示。
     *
     * @return 字符串
     */
    @Override
    public final String getString() {
        return StringUtils3.utf8ToString(this.bytes);
    }

    /**
     * 计算哈希码。
     *
     * @return 哈希值
     */
    @Override
    public final int hashCode() {
        return HashUtil.hash(this.bytes);
    }

    /**
     * 判断与另一个对象内容是否相等。
     *
     * @param other 另一个对象
     * @return 是否相等
     */
    @Override
    final boolean asn1Equals(Asn1Primitive2 other) {
        if (!(other instanceof ByteString)) {
            return false;
        }
        ByteString other2 = (ByteString) other;
        // Only another ByteString with identical bytes is equal.
        return HashUtil.equalBytes(this.bytes, other2.bytes);
    }

    /**
     * 获取字符串表示。
     *
     * @return 字符串
     */
    @Override
    public final String toString() {
        return getString();
    }

    /**
     * 计算编码长度。
     *
     * @return 长度
     * @throws IOException 异常
     */
    @Override
    final int encodedLength() throws IOException {
        // The encoded size is one tag byte, then the length field, then the content bytes.
        return 1 + Asn1Lengths.sizeOfLength(this.bytes.length) + this.bytes.length;
    }

    /**
     * 始终返回 false。
     *
     * @return false
     */
    @Override
    final boolean isConstructed() {
        return false;
    }
}
