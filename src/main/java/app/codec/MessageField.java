/*
 * Writes a context-specific tagged ASN.1 object with DerWriter and computes its encoded size.
 * encode and encodedLength handle the same three cases from TaggedObject state (constructed,
 * explicit or implicit), so the two must change together.
 */
package app.codec;

import java.io.IOException;

public final class MessageField extends TaggedObject {
    private static final byte[] EMPTY_BYTES = new byte[0];

    public MessageField(boolean z, int i, AsnConvertible asnConvertible) {
        super(z, i, asnConvertible);
    }

    @Override
    final void encode(DerWriter derWriter) throws IOException {
        // A constructed field is written as tag class 160 with empty contents, whatever the base
        // object holds.
        if (this.constructed) {
            derWriter.writeTaggedBytes(160, this.tagNo, EMPTY_BYTES);
            return;
        }
        int i = 160;
        Asn1Primitive2 toPrimitive;
        if (this.explicit) {
            toPrimitive = this.baseObject.toValue().toDLObject();
            // Explicit tagging writes the inner object's full encoding after its own tag and
            // length, always with the constructed class 160.
            derWriter.writeTag(160, this.tagNo);
            derWriter.writeLength(toPrimitive.encodedLength());
            derWriter.writeObject(toPrimitive);
            return;
        }
        toPrimitive = this.baseObject.toValue().toDLObject();
        // Implicit tagging keeps the inner object's form: 160 when it is constructed, 128
        // otherwise.
        if (!toPrimitive.isConstructed()) {
            i = 128;
        }
        derWriter.writeTag(i, this.tagNo);
        derWriter.writeImplicitObject(toPrimitive);
    }

    @Override
    final boolean isConstructed() {
        if (this.constructed || this.explicit) {
            return true;
        }
        return this.baseObject.toValue().toDLObject().isConstructed();
    }

    @Override
    final int encodedLength() throws IOException {
        int headerLength;
        if (this.constructed) {
            // The extra byte is the single zero length octet of the empty contents.
            return Asn1Lengths.tagLength(this.tagNo) + 1;
        }
        int encodedLength = this.baseObject.toValue().toDLObject().encodedLength();
        if (this.explicit) {
            headerLength = Asn1Lengths.tagLength(this.tagNo) + Asn1Lengths.sizeOfLength(encodedLength);
        } else {
            // Implicit tagging replaces the inner object's own tag byte.
            encodedLength--;
            headerLength = Asn1Lengths.tagLength(this.tagNo);
        }
        return headerLength + encodedLength;
    }
}
