package app.codec;

/**
 * DER size helpers: how many octets a length field and an identifier (tag) field take.
 */
final class Asn1Lengths {

    private Asn1Lengths() {
    }

    /**
     * Octets of the length field for a content of the given length: one in short form (up to
     * 127), else one plus the octets of the value.
     */
    static int sizeOfLength(int length) {
        int size = 1;
        if (length > 127) {
            int val = length;
            while (val != 0) {
                val >>>= 8;
                size++;
            }
        }
        return size;
    }

    /**
     * Octets of the identifier field: one below 31, else one plus seven bits per octet.
     */
    static int tagLength(int tagNo) {
        int length = 1;
        if (tagNo >= 31) {
            if (tagNo < 128) {
                length++;
            } else {
                byte[] stack = new byte[5];
                int pos = stack.length;
                stack[--pos] = (byte) (tagNo & 0x7F);
                do {
                    tagNo >>= 7;
                    stack[--pos] = (byte) (tagNo & 0x7F | 0x80);
                } while (tagNo > 127);
                length += stack.length - pos;
            }
        }
        return length;
    }
}
