/*
 * Reads one identifier octet, the tag number and the length, then dispatches on the class bits:
 * application (0x40) and context-specific (0x80) values are wrapped with their tag number, and
 * universal ones are built from it. Constructed contents of definite length are parsed by a new
 * DerParser over the content bytes, whose limit is that content's size. Indefinite-length contents
 * are read from this same stream up to the end-of-contents octets. Failures surface as
 * IOException, or as EOFException when the input ends early.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads ASN.1 objects (BER, DER or DL encoded) from a stream, one per readObject call.
 * Definite-length constructed values become the definite-length classes, indefinite-length ones
 * the BER classes.
 */
public class DerParser extends FilterInputStream {

    /**
     * A length must be below this limit; array-based parsers use the array's size and nested
     * parsers their content's size, so a length cannot claim more bytes than its enclosing value
     * holds.
     */
    private final int limit;
    /**
     * Set only by the constructor that takes a byte; it affects only definite-length constructed
     * SEQUENCE values.
     */
    private final boolean lazy;

    public DerParser(InputStream in) {
        this(in, Integer.MAX_VALUE, false);
    }

    public DerParser(byte[] data) {
        this(new ByteArrayInputStream(data), data.length, false);
    }

    /**
     * Reads the data lazily: definite-length sequences keep their encoding until their elements
     * are asked for.
     */
    public DerParser(byte[] data, byte lazy) {
        // The byte argument only selects this overload; its value is ignored.
        this(new ByteArrayInputStream(data), data.length, true);
    }

    private DerParser(InputStream in, int limit, boolean lazy) {
        super(in);
        this.limit = limit;
        this.lazy = lazy;
    }

    /**
     * The next object, or null at the end of the stream.
     */
    public Asn1Primitive2 readObject() throws IOException {
        // read() gives -1 at the end, which is returned as null; a zero octet here is an
        // end-of-contents marker outside any indefinite value and is rejected.
        int tag = read();
        if (tag <= 0) {
            if (tag == 0) {
                throw new IOException("unexpected end-of-contents marker");
            }
            return null;
        }
        return readObject(tag);
    }

    private Asn1Primitive2 readObject(int tag) throws IOException {
        int tagNo = readTagNumber(this, tag);
        // Bit 0x20 of the identifier octet marks a constructed encoding.
        boolean constructed = (tag & 0x20) != 0;
        // -1 means the indefinite form, which is allowed only for constructed values.
        int length = readLength(this, limit);
        if (length < 0) {
            if (!constructed) {
                throw new IOException("indefinite-length primitive encoding encountered");
            }
            NodeList2 v = readIndefiniteElements();
            // The application bit is tested before the context-specific one, so an octet carrying
            // both takes the application path.
            if ((tag & 0x40) != 0) {
                return new TaggedBerObject(tagNo, v);
            }
            if ((tag & 0x80) != 0) {
                // A single inner object is wrapped with the flag true; several, or none, are first
                // gathered into a DerSequence and wrapped with the flag false.
                return v.size() == 1 ? new ContentSequence(true, tagNo, v.getItem(0))
                    : new ContentSequence(false, tagNo, new DerSequence(v));
            }
            // For universal indefinite values, a constructed OCTET STRING (4) is joined into one
            // octet string, while SEQUENCE (16) and SET (17) keep their elements.
            switch (tagNo) {
                case 4:
                    return joinOctets(v);
                case 16:
                    return new DerSequence(v);
                case 17:
                    return new CmapTable(v);
                default:
                    throw new IOException("unknown BER object encountered: " + tagNo);
            }
        }
        byte[] contents = new byte[length];
        // readFully loops until all length bytes arrive, or fails with EOFException.
        readFully(contents);
        try {
            return buildObject(tag, tagNo, constructed, contents);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException while building the value is rethrown as IOException,
            // with its message kept.
            throw new IOException("corrupted stream detected: " + e.getMessage(), e);
        }
    }

    private Asn1Primitive2 buildObject(int tag, int tagNo, boolean constructed, byte[] contents) throws IOException {
        if ((tag & 0x40) != 0) {
            return applicationSpecific(constructed, tagNo, contents);
        }
        if ((tag & 0x80) != 0) {
            // Primitive context-specific content is kept as raw octets in an OctetStringValue,
            // with flag false.
            if (!constructed) {
                return new MessageField(false, tagNo, new OctetStringValue(contents));
            }
            // Constructed context-specific content is parsed by a child parser; one element gives
            // a wrapper with flag true, and otherwise the elements are wrapped in a DerSequence2.
            NodeList2 v = new DerParser(contents).readElements();
            return v.size() == 1 ? new MessageField(true, tagNo, v.getItem(0))
                : new MessageField(false, tagNo, new DerSequence2(v));
        }
        if (constructed) {
            switch (tagNo) {
                case 4:
                    return joinOctets(new DerParser(contents).readElements());
                case 16:
                    // In lazy mode a SEQUENCE keeps its raw content unparsed; SET and constructed
                    // OCTET STRING are parsed at once either way.
                    if (lazy) {
                        return new LazySequence(contents);
                    }
                    return new DerSequence2(new DerParser(contents).readElements());
                case 17:
                    return new EncodedNodeSet(new DerParser(contents).readElements(), (byte) 0);
                default:
                    throw new IOException("unknown tag " + tagNo + " encountered");
            }
        }
        return createPrimitive(tagNo, contents);
    }

    /**
     * An application-class value, kept as its tag and content octets.
     */
    static Asn1Primitive2 applicationSpecific(boolean constructed, int tagNo, byte[] contents) {
        return new TaggedBytes(constructed, tagNo, contents) {
        };
    }

    /**
     * The value of a primitive universal type from its content octets.
     */
    static Asn1Primitive2 createPrimitive(int tagNo, byte[] bytes) throws IOException {
        // The numbers are the ASN.1 universal tags, such as 1 BOOLEAN, 2 INTEGER, 6 OBJECT
        // IDENTIFIER, 23 UTCTime and 24 GeneralizedTime; any other number is rejected.
        switch (tagNo) {
            case 1:
                return Body.fromOctets(bytes);
            case 2:
                return new Asn1Algorithm(bytes);
            case 3:
                return BitStringValue.fromOctets(bytes);
            case 4:
                return new OctetStringValue(bytes);
            case 5:
                return EmptyDataOp.INSTANCE;
            case 6:
                return new ObjectIdentifier(bytes);
            case 10:
                return new DerEnumerated(bytes);
            case 12:
                return new ByteString(bytes);
            case 18:
                return new ByteStringObject(bytes);
            case 19:
                return new ByteStringValue(bytes);
            case 20:
                return new ByteStringValue2(bytes);
            case 21:
                return new OctetStringValue4(bytes);
            case 22:
                return new DerIA5String(bytes);
            case 23:
                return new RfcTimestamp(bytes, RfcTimestamp.UTC_TIME);
            case 24:
                return new RfcTimestamp(bytes, RfcTimestamp.GENERALIZED_TIME);
            case 25:
                return new OctetStringValue3(bytes);
            case 26:
                return new OctetStringValue2(bytes);
            case 27:
                return new DerGeneralString(bytes);
            case 28:
                return new DerBitString(bytes);
            case 30:
                // BMPString content is read as big-endian 16-bit units, so octets 0x12 0x34 give
                // the char 0x1234; an odd final octet is dropped by the halving.
                char[] chars = new char[bytes.length / 2];
                for (int i = 0; i != chars.length; i++) {
                    chars[i] = (char) ((bytes[2 * i] & 0xff) << 8 | (bytes[2 * i + 1] & 0xff));
                }
                return new BmpStringValue(chars);
            default:
                throw new IOException("unknown tag " + tagNo + " encountered");
        }
    }

    /**
     * Every remaining object of the stream.
     */
    NodeList2 readElements() throws IOException {
        NodeList2 v = new NodeList2();
        Asn1Primitive2 o;
        // Objects are read until readObject returns null at the end of the stream.
        while ((o = readObject()) != null) {
            v.add(o);
        }
        return v;
    }

    /**
     * The objects up to the end-of-contents octets (00 00) of an indefinite-length value.
     */
    private NodeList2 readIndefiniteElements() throws IOException {
        NodeList2 v = new NodeList2();
        while (true) {
            int tag = read();
            if (tag < 0) {
                throw new EOFException("EOF found when end-of-contents octets expected");
            }
            if (tag == 0) {
                // The marker is two zero octets: the first is read as a tag, and anything but zero
                // after it fails.
                if (read() != 0) {
                    throw new IOException("malformed end-of-contents marker");
                }
                return v;
            }
            // Nested indefinite values recurse through readObject(tag), and each consumes its own
            // end marker.
            v.add(readObject(tag));
        }
    }

    private static Asn1Primitive2 joinOctets(NodeList2 v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i != v.size(); i++) {
            // Parts are concatenated in order, so a constructed OCTET STRING with parts of 2 and 3
            // octets yields one 5-octet value.
            byte[] part = Asn1Primitive.getInstance(v.getItem(i)).getOctets();
            out.write(part, 0, part.length);
        }
        return new ByteArrayWrapper3(out.toByteArray());
    }

    private void readFully(byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            // read may return fewer bytes than asked, so the loop continues until the buffer is
            // full; a -1 before that reports how many bytes were missing.
            int n = read(buf, off, buf.length - off);
            if (n < 0) {
                throw new EOFException("DEF length " + buf.length + " object truncated by " + (buf.length - off));
            }
            off += n;
        }
    }

    /**
     * The tag number of an identifier octet, reading the high-tag-number form when it is 31.
     */
    static int readTagNumber(InputStream s, int tag) throws IOException {
        int tagNo = tag & 0x1f;
        // When all five low bits are set (31), the number follows in base-128 octets, with bit
        // 0x80 marking that more follow; for example, 0x81 0x01 gives 1, shifted by 7 to 128, then
        // OR 1 gives 129.
        if (tagNo == 0x1f) {
            tagNo = 0;
            int b = s.read();
            // A first octet whose low seven bits are all zero is rejected.
            if ((b & 0x7f) == 0) {
                throw new IOException("corrupted stream - invalid high tag number found");
            }
            while (b >= 0 && (b & 0x80) != 0) {
                tagNo |= (b & 0x7f);
                tagNo <<= 7;
                b = s.read();
            }
            if (b < 0) {
                throw new EOFException("EOF found inside tag value.");
            }
            tagNo |= (b & 0x7f);
        }
        return tagNo;
    }

    /**
     * The length octets' value, or -1 for the indefinite form (0x80).
     */
    static int readLength(InputStream s, int limit) throws IOException {
        int length = s.read();
        if (length < 0) {
            throw new EOFException("EOF found when length expected");
        }
        // The single octet 0x80 is the indefinite form.
        if (length == 0x80) {
            return -1;
        }
        // Above 127, the low seven bits count the length octets that follow, at most four; for
        // example, 0x82 0x01 0x00 gives 256.
        if (length > 127) {
            int size = length & 0x7f;
            if (size > 4) {
                throw new IOException("DER length more than 4 bytes: " + size);
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                int next = s.read();
                if (next < 0) {
                    throw new EOFException("EOF found reading length");
                }
                length = (length << 8) + next;
            }
            // Four octets with the top bit set overflow int and turn negative, which is rejected.
            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
            // Only long-form lengths are checked against the limit; short-form lengths up to 127
            // are returned as read.
            if (length >= limit) {
                throw new IOException("corrupted stream - out of bounds length found");
            }
        }
        return length;
    }
}
