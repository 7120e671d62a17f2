package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * ASN.1 OBJECT IDENTIFIER (tag 6), held as its dotted text ("1.2.840.113549").
 */
public class ObjectIdentifier extends Asn1Primitive2 {

    private final String identifier;
    private byte[] body;

    public ObjectIdentifier(String identifier) {
        if (identifier == null) {
            throw new IllegalArgumentException("'identifier' cannot be null");
        }
        if (!isValidIdentifier(identifier)) {
            throw new IllegalArgumentException("string " + identifier + " not an OID");
        }
        this.identifier = identifier;
    }

    ObjectIdentifier(ObjectIdentifier stem, String branchId) {
        if (!isValidBranch(branchId, 0)) {
            throw new IllegalArgumentException("string " + branchId + " not a valid OID branch");
        }
        this.identifier = stem.getId() + "." + branchId;
    }

    /**
     * Builds the identifier from the content octets of an encoding.
     */
    ObjectIdentifier(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (int i = 0; i != bytes.length; i++) {
            int b = bytes[i] & 0xff;
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7f));
            if ((b & 0x80) == 0) {
                if (first) {
                    if (value.compareTo(BigInteger.valueOf(40)) < 0) {
                        sb.append('0');
                    } else if (value.compareTo(BigInteger.valueOf(80)) < 0) {
                        sb.append('1');
                        value = value.subtract(BigInteger.valueOf(40));
                    } else {
                        sb.append('2');
                        value = value.subtract(BigInteger.valueOf(80));
                    }
                    first = false;
                }
                sb.append('.').append(value);
                value = BigInteger.ZERO;
            }
        }
        this.identifier = sb.toString();
        this.body = bytes.clone();
    }

    /**
     * Null and identifiers pass through; other convertible objects and encodings are read.
     */
    public static ObjectIdentifier getInstance(Object obj) {
        if (obj == null || obj instanceof ObjectIdentifier) {
            return (ObjectIdentifier) obj;
        }
        if (obj instanceof AsnConvertible && ((AsnConvertible) obj).toValue() instanceof ObjectIdentifier) {
            return (ObjectIdentifier) ((AsnConvertible) obj).toValue();
        }
        if (obj instanceof byte[]) {
            try {
                return (ObjectIdentifier) fromByteArray((byte[]) obj);
            } catch (IOException e) {
                throw new IllegalArgumentException("failed to construct object identifier from byte[]: " + e.getMessage());
            }
        }
        throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
    }

    /**
     * The identifier of an arc below this one: "1.2" branched by "3.4" is "1.2.3.4".
     */
    public ObjectIdentifier branch(String branchId) {
        return new ObjectIdentifier(this, branchId);
    }

    private static final java.util.concurrent.ConcurrentMap<String, ObjectIdentifier> POOL =
        new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The one shared instance for this identifier, so interned identifiers compare with ==.
     */
    public ObjectIdentifier intern() {
        ObjectIdentifier previous = POOL.putIfAbsent(identifier, this);
        return previous == null ? this : previous;
    }

    public String getId() {
        return identifier;
    }

    /**
     * True when this identifier lies below the given stem.
     */
    public boolean on(ObjectIdentifier stem) {
        String id = getId(), stemId = stem.getId();
        return id.length() > stemId.length() && id.charAt(stemId.length()) == '.' && id.startsWith(stemId);
    }

    private synchronized byte[] getBody() {
        if (body == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String[] parts = identifier.split("\\.");
            BigInteger first = new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1]));
            writeField(out, first);
            for (int i = 2; i < parts.length; i++) {
                writeField(out, new BigInteger(parts[i]));
            }
            body = out.toByteArray();
        }
        return body;
    }

    private static void writeField(ByteArrayOutputStream out, BigInteger value) {
        int byteCount = (value.bitLength() + 6) / 7;
        if (byteCount == 0) {
            out.write(0);
            return;
        }
        byte[] tmp = new byte[byteCount];
        BigInteger v = value;
        for (int i = byteCount - 1; i >= 0; i--) {
            tmp[i] = (byte) ((v.intValue() & 0x7f) | 0x80);
            v = v.shiftRight(7);
        }
        tmp[byteCount - 1] &= 0x7f;
        out.write(tmp, 0, tmp.length);
    }

    @Override
    boolean isConstructed() {
        return false;
    }

    @Override
    int encodedLength() {
        int length = getBody().length;
        return 1 + Asn1Lengths.sizeOfLength(length) + length;
    }

    @Override
    void encode(DerWriter out) throws IOException {
        out.writePrimitive(6, getBody());
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof ObjectIdentifier && identifier.equals(((ObjectIdentifier) o).identifier);
    }

    @Override
    public String toString() {
        return getId();
    }

    private static boolean isValidBranch(String branchId, int start) {
        boolean periodAllowed = false;
        int pos = branchId.length();
        while (--pos >= start) {
            char ch = branchId.charAt(pos);
            if ('0' <= ch && ch <= '9') {
                periodAllowed = true;
                continue;
            }
            if (ch == '.') {
                if (!periodAllowed) {
                    return false;
                }
                periodAllowed = false;
                continue;
            }
            return false;
        }
        return periodAllowed;
    }

    private static boolean isValidIdentifier(String identifier) {
        if (identifier.length() < 3 || identifier.charAt(1) != '.') {
            return false;
        }
        char first = identifier.charAt(0);
        if (first < '0' || first > '2') {
            return false;
        }
        return isValidBranch(identifier, 2);
    }
}
