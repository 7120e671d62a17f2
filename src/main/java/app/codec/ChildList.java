package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * 表示ASN.1元素的集合的类。
 * <p>
 * 本类扩展了{@link AsnSequence}，通过缓存子元素的长度来提高性能。
 * 它可以用于存储一组ASN.1元素，并提供方法来计算这些元素的总长度。
 * </p>
 */
public final class ChildList extends AsnSequence {
    /**
     * -1 means not yet computed. Nothing in this class resets it, so elements added after the
     * first measurement are not counted.
     */
    private int cachedLength = -1; // 缓存子元素总长度的字段

    /**
     * 默认构造方法。
     * 初始化一个空的序列。
     */
    public ChildList() {
        super();
    }

    /**
     * 基于单个ASN.1对象创建序列的构造方法。
     * 
     * @param obj 要添加到序列中的ASN.1对象。
     */
    public ChildList(AsnConvertible obj) {
        super(obj);
    }

    /**
     * 基于{@link NodeList2}给定的向量创建序列的构造方法。
     * 
     * @param v 包含ASN.1对象的向量。
     */
    public ChildList(NodeList2 v) {
        super(v);
    }

    /**
     * 计算并返回序列中所有子元素的总长度。
     * <p>
     * 为了提高性能，本方法首先检查是否已经计算过长度，如果已经计算过，则直接返回缓存的结果。
     * </p>
     * 
     * @return 子元素的总长度。
     * @throws IOException 如果在计算子元素长度时发生IO错误。
     */
    private int computeLength() throws IOException {
        if (this.cachedLength < 0) {
            int length = 0;
            for (Enumeration e = getObjects(); e.hasMoreElements();) {
                // Each child is fully DER-encoded just to learn its size.
                length += ((AsnConvertible) e.nextElement()).toValue().toDERObject().encodedLength();
            }
            this.cachedLength = length;
        }
        return this.cachedLength;
    }

    /**
     * 将序列编码并写入提供的DER写入器。
     * 
     * @param out DER编码写入器。
     * @throws IOException 如果在写入过程中发生IO错误。
     */
    @Override
    final void encode(DerWriter out) throws IOException {
        DerWriter encoder = out.newDerWriter();
        // The length written must equal the sum of the children's encodings, or the sequence is
        // malformed.
        int length = computeLength();

        // 48 is 0x30, the constructed SEQUENCE tag.
        out.writeByte(48); // 写序列的标签
        out.writeLength(length); // 写序列的长度
        for (Enumeration e = getObjects(); e.hasMoreElements();) {
            encoder.writeObject(((AsnConvertible) e.nextElement())); // 编码子元素
        }
    }

    /**
     * 获取序列（包括标签、长度和所有子元素）的总大小。
     * 
     * @return 序列的总大小。
     * @throws IOException 如果在计算大小时发生IO错误。
     */
    @Override
    final int encodedLength() throws IOException {
        int length = computeLength();
        // Tag byte, length field and contents. For example, 200 content bytes with a 2-byte length
        // field give 1 + 2 + 200 = 203.
        return 1 + Asn1Lengths.sizeOfLength(length) + length; // 返回序列的总大小
    }
}
