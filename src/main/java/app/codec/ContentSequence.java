/*
 * Writes a tagged object using the indefinite-length form. encode emits the tag and the 0x80
 * length marker, then either the whole inner object (explicit tagging) or the inner object's
 * elements one by one (implicit tagging), and finally the two-byte end marker. isConstructed and
 * encodedLength report on the same tagging modes.
 */
package app.codec;

import java.io.IOException;
import java.util.Enumeration;

/**
 * A tagged object written with indefinite length:
 * <code>0xa0, 0x80, [object...], 0x00, 0x00</code>
 */
public final class ContentSequence extends TaggedObject {

    public ContentSequence(boolean explicit, int tagNo, AsnConvertible obj) {
        super(explicit, tagNo, obj);
    }

    public ContentSequence(AsnConvertible obj) {
        // Defaults to explicit tagging with tag number 0.
        super(true, 0, obj);
    }

    /**
     * Whether the encoding is constructed.
     */
    @Override
    final boolean isConstructed() {
        // Explicit tagging always wraps its content, so only implicit tagging consults the inner
        // object's own DL form.
        if (constructed) {
            return true;
        } else if (explicit) {
            return true;
        } else {
            return baseObject.toValue().toDLObject().isConstructed();
        }
    }

    @Override
    final int encodedLength()
            throws IOException {
        // In the non-constructed branch the result depends on the tagging mode; in the constructed
        // branch only the tag plus one byte is counted.
        if (!constructed) {
            int ilen = baseObject.toValue().encodedLength();
            if (explicit) {
                return Asn1Lengths.tagLength(tagNo)
                        + Asn1Lengths.sizeOfLength(ilen) + ilen;
            } else {
                ilen--;
                return Asn1Lengths.tagLength(tagNo) + ilen;
            }
        } else
            return Asn1Lengths.tagLength(tagNo) + 1;
    }

    @Override
    final void encode(DerWriter derOut)
            throws IOException {
        derOut.writeTag(160, tagNo);
        derOut.writeByte(128);

        if (!constructed) {

            // Explicit tagging writes the inner object with its own tag inside this one. Implicit
            // tagging drops the inner tag and writes the inner object's elements directly.
            if (explicit) {
                derOut.writeObject(baseObject);
            } else {
                Enumeration e;
                AsnConvertible content = baseObject;

                // Primitive octets are wrapped in ByteArrayWrapper3 so they can be enumerated like
                // the collection types; any other content type throws.
                if (content instanceof Asn1Primitive) {
                    if (content instanceof ByteArrayWrapper3) {
                        e = ((ByteArrayWrapper3) content)
                                .getObjects();
                    } else {
                        e = new ByteArrayWrapper3(
                                ((Asn1Primitive) content).getOctets()).getObjects();
                    }
                } else if (content instanceof AsnSequence) {
                    e = ((AsnSequence) content).getObjects();
                } else if (content instanceof BindingArray) {
                    e = ((BindingArray) content).getObjects();
                } else {
                    throw new PdfaException(
                            "not implemented: "
                                    + baseObject.getClass().getName());
                }
                while (e.hasMoreElements()) {
                    derOut.writeObject((AsnConvertible) e.nextElement());
                }
            }
        }
        // These two zero bytes are the end-of-contents marker that closes the 0x80 indefinite
        // length written above.
        derOut.writeByte(0);
        derOut.writeByte(0);
    }
}
