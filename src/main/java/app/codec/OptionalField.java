/*
 * Parses and rebuilds a time-stamp accuracy sequence. The constructor sorts elements by form: an
 * untagged integer goes to seconds, and tags [0] and [1], read implicitly, go to millis and
 * micros. toValue writes back only the fields that are set, in that order.
 */
package app.codec;

import java.util.Enumeration;

/**
 * Time-stamp accuracy (RFC 3161 Accuracy): SEQUENCE { seconds INTEGER OPTIONAL, millis [0]
 * INTEGER OPTIONAL, micros [1] INTEGER OPTIONAL }.
 */
public final class OptionalField extends AbstractEncodable {

    private Asn1Algorithm seconds;
    private Asn1Algorithm millis;
    private Asn1Algorithm micros;

    private OptionalField(AsnSequence seq) {
        // Elements of any other kind are skipped, and a repeated field keeps its last occurrence.
        for (Enumeration e = seq.getObjects(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof Asn1Algorithm) {
                seconds = (Asn1Algorithm) o;
            } else if (o instanceof TaggedObject) {
                TaggedObject t = (TaggedObject) o;
                if (t.getTagNo() == 0) {
                    millis = Asn1Algorithm.getInstance(t, false);
                } else if (t.getTagNo() == 1) {
                    micros = Asn1Algorithm.getInstance(t, false);
                } else {
                    // Any tag number other than 0 or 1 rejects the whole sequence.
                    throw new IllegalArgumentException("Invalid tag number");
                }
            }
        }
    }

    /**
     * Returns an existing instance unchanged, parses any other non-null value as a sequence, and
     * maps null to null.
     */
    public static OptionalField getInstance(Object obj) {
        if (obj instanceof OptionalField) {
            return (OptionalField) obj;
        }
        if (obj != null) {
            return new OptionalField(AsnSequence.getInstance(obj));
        }
        return null;
    }

    public Asn1Algorithm getSeconds() {
        return seconds;
    }

    public Asn1Algorithm getMillis() {
        return millis;
    }

    public Asn1Algorithm getMicros() {
        return micros;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        if (seconds != null) {
            v.add(seconds);
        }
        if (millis != null) {
            // Uses the same false tagging flag as the parse, so encoding and decoding treat the
            // field alike.
            v.add(new PathRecord(false, 0, millis));
        }
        if (micros != null) {
            v.add(new PathRecord(false, 1, micros));
        }
        return new ChildList(v);
    }
}
