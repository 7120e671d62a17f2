package app.codec;

import java.io.IOException;
import java.util.Locale;

/**
 * Comparison helpers for X.500 names: attribute values as canonical text, and RDN equality on
 * those texts.
 */
final class ValueUtil {

    private ValueUtil() {
    }

    /**
     * The value as text: a string type's text, any other value '#' and the hex of its DER
     * encoding.
     */
    static String unwrap(AsnConvertible value) {
        if (value instanceof StringSource && !(value instanceof DerBitString)) {
            return ((StringSource) value).getString();
        }
        try {
            return "#" + HexCodec.encodeToString(value.toValue().getEncoded("DER"));
        } catch (IOException e) {
            throw new IllegalArgumentException("Other value has no encoded form");
        }
    }

    /**
     * The canonical form of a value's text: lower case, trimmed, runs of spaces made one.
     */
    static String toPrimitive(Object value) {
        String s = value.toString().toLowerCase(Locale.ROOT).trim();
        StringBuilder sb = new StringBuilder(s.length());
        boolean space = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!space) {
                    sb.append(' ');
                }
                space = true;
            } else {
                sb.append(c);
                space = false;
            }
        }
        return sb.toString();
    }

    private static boolean sameValue(PairSequence3 a, PairSequence3 b) {
        return a.getFirst().equals(b.getFirst())
            && toPrimitive(unwrap(a.getSecond())).equals(toPrimitive(unwrap(b.getSecond())));
    }

    /**
     * True when two relative distinguished names hold the same attribute values, in any order.
     */
    static boolean sameElement(ElementSequence a, ElementSequence b) {
        if (a.isMultiple() || b.isMultiple()) {
            PairSequence3[] va = a.toArray(), vb = b.toArray();
            if (va.length != vb.length) {
                return false;
            }
            boolean[] used = new boolean[vb.length];
            for (PairSequence3 x : va) {
                boolean found = false;
                for (int j = 0; j < vb.length && !found; j++) {
                    if (!used[j] && sameValue(x, vb[j])) {
                        used[j] = true;
                        found = true;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
        if (a.getFirst() == null || b.getFirst() == null) {
            return a.getFirst() == b.getFirst();
        }
        return sameValue(a.getFirst(), b.getFirst());
    }
}
