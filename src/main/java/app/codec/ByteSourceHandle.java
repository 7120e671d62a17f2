/*
 * Reads ASN.1 values one at a time: next() reads a tag and a length, then returns a parser over
 * the contents or a built primitive. Nested readers share the stream and keep the same limit.
 * Definite-length contents are bounded by a StreamHolder, and indefinite-length ones by a
 * ZeroPairSkippingStream.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streaming ASN.1 reader: next() hands out each value as a parser that reads its contents only
 * when asked (constructed values) or as the loaded value (primitives), so large indefinite-length
 * contents need not be held in memory at once.
 */
public final class ByteSourceHandle {

    private final InputStream in;
    /**
     * Upper bound passed to DerParser.readLength for every length read; the byte-array constructor
     * sets it to the array length.
     */
    private final int limit;

    public ByteSourceHandle(InputStream in) {
        this(in, Integer.MAX_VALUE);
    }

    public ByteSourceHandle(byte[] encoding) {
        this(new ByteArrayInputStream(encoding), encoding.length);
    }

    public ByteSourceHandle(InputStream in, int limit) {
        this.in = in;
        this.limit = limit;
    }

    /**
     * Only OCTET STRING (4), SEQUENCE (16) and SET (17) are accepted with indefinite length here;
     * any other tag number fails.
     */
    private AsnConvertible readIndefinite(int tagNo) throws IOException {
        switch (tagNo) {
            case 4:
                return new StreamSource(this);
            case 16:
                return new AsnStreamParser(this);
            case 17:
                return new ByteStreamAdapter(this);
            default:
                throw new PdfaException("unknown BER object encountered: 0x" + Integer.toHexString(tagNo));
        }
    }

    /**
     * The loaded value of a tagged object whose contents this reader holds.
     */
    Asn1Primitive2 load(boolean constructed, int tagNo) throws IOException {
        // A primitive value requires this reader to sit on a StreamHolder, whose bytes become the
        // octet string.
        if (!constructed) {
            return new PathRecord(false, tagNo, new OctetStringValue(((StreamHolder) in).toByteArray()));
        }
        // A single loaded element becomes the tagged object's content with the flag true, while
        // several are wrapped in a sequence with the flag false. Indefinite-length contents give a
        // ContentSequence, and definite-length ones a PathRecord.
        NodeList2 v = readVector();
        if (in instanceof ZeroPairSkippingStream) {
            return v.size() == 1 ? new ContentSequence(true, tagNo, v.getItem(0))
                : new ContentSequence(false, tagNo, new DerSequence(v));
        }
        return v.size() == 1 ? new PathRecord(true, tagNo, v.getItem(0))
            : new PathRecord(false, tagNo, new DerSequence2(v));
    }

    /**
     * The next value, or null at the end of the contents.
     */
    public AsnConvertible next() throws IOException {
        int tag = in.read();
        if (tag == -1) {
            return null;
        }
        // After a tag byte is read, the end check of an enclosing ZeroPairSkippingStream is
        // switched off.
        setEndCheck(false);
        int tagNo = DerParser.readTagNumber(in, tag);
        // Bit 0x20 marks a constructed encoding; 0x40 and 0x80 below mark the application and
        // context-specific classes.
        boolean constructed = (tag & 0x20) != 0;
        int length = DerParser.readLength(in, limit);
        // A negative length means indefinite length, which is allowed only for constructed values.
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite-length primitive encoding encountered");
            }
            ByteSourceHandle sp = new ByteSourceHandle(new ZeroPairSkippingStream(in, limit), limit);
            if ((tag & 0x40) != 0) {
                return new StreamFactory(tagNo, sp);
            }
            if ((tag & 0x80) != 0) {
                return new DeferredReader(true, tagNo, sp);
            }
            return sp.readIndefinite(tagNo);
        }
        // defIn yields exactly length bytes, so nested readers stop at the end of this value.
        StreamHolder defIn = new StreamHolder(in, length);
        if ((tag & 0x40) != 0) {
            return DerParser.applicationSpecific(constructed, tagNo, defIn.toByteArray());
        }
        if ((tag & 0x80) != 0) {
            return new DeferredReader(constructed, tagNo, new ByteSourceHandle(defIn));
        }
        if (constructed) {
            switch (tagNo) {
                case 4:
                    return new StreamSource(new ByteSourceHandle(defIn));
                case 16:
                    return new DelegatingObjectSource(new ByteSourceHandle(defIn));
                case 17:
                    return new SourceAdapter(new ByteSourceHandle(defIn));
                default:
                    throw new IOException("unknown tag " + tagNo + " encountered");
            }
        }
        // Primitive octet strings stay streamed rather than being copied into an array.
        if (tagNo == 4) {
            return new StreamByteSource(defIn);
        }
        // A malformed primitive throws IllegalArgumentException, which is rethrown as
        // PdfaException.
        try {
            return DerParser.createPrimitive(tagNo, defIn.toByteArray());
        } catch (IllegalArgumentException e) {
            throw new PdfaException("corrupted stream detected", e);
        }
    }

    private void setEndCheck(boolean enabled) {
        if (in instanceof ZeroPairSkippingStream) {
            ((ZeroPairSkippingStream) in).setEnabled(enabled);
        }
    }

    /**
     * Every remaining value, loaded.
     */
    NodeList2 readVector() throws IOException {
        NodeList2 v = new NodeList2();
        AsnConvertible obj;
        // StreamOpener values are opened, and all others are converted with toValue.
        while ((obj = next()) != null) {
            if (obj instanceof StreamOpener) {
                v.add(((StreamOpener) obj).open());
            } else {
                v.add(obj.toValue());
            }
        }
        return v;
    }
}
