/*
 * Holds one certificate extension and converts it both ways. getInstance builds it from an
 * Extension or from anything AsnSequence.getInstance accepts, and toValue writes it back as a
 * sequence. The critical flag is read only from a three-element sequence and written only when
 * true.
 */
package app.codec;

/**
 * X.509 certificate extension: SEQUENCE { extnID OBJECT IDENTIFIER, critical BOOLEAN DEFAULT
 * FALSE, extnValue OCTET STRING }.
 */
public final class Extension extends AbstractEncodable {

    private final ObjectIdentifier objectId;
    private final boolean critical;
    private final Asn1Primitive value;

    public Extension(ObjectIdentifier objectId, boolean critical, Asn1Primitive value) {
        this.objectId = objectId;
        this.critical = critical;
        this.value = value;
    }

    private Extension(AsnSequence seq) {
        // Two elements means the critical field was left out, so the flag takes its default of
        // false.
        if (seq.size() == 2) {
            objectId = ObjectIdentifier.getInstance(seq.getObjectAt(0));
            critical = false;
            value = Asn1Primitive.getInstance(seq.getObjectAt(1));
        } else if (seq.size() == 3) {
            objectId = ObjectIdentifier.getInstance(seq.getObjectAt(0));
            critical = Body.getInstance(seq.getObjectAt(1)).isPresent();
            value = Asn1Primitive.getInstance(seq.getObjectAt(2));
        } else {
            // Any other size, for example 1 or 4, is rejected.
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }
    }

    public static Extension getInstance(Object obj) {
        if (obj instanceof Extension) {
            return (Extension) obj;
        }
        if (obj != null) {
            return new Extension(AsnSequence.getInstance(obj));
        }
        // A null input gives null rather than an error.
        return null;
    }

    public ObjectIdentifier getObjectId() {
        return objectId;
    }

    public boolean isCritical() {
        return critical;
    }

    public Asn1Primitive getValue() {
        return value;
    }

    @Override
    public Asn1Primitive2 toValue() {
        NodeList2 v = new NodeList2();
        v.add(objectId);
        // Omitted when false, as DEFAULT FALSE requires in DER, so a parsed two-element extension
        // encodes back to two elements.
        if (critical) {
            v.add(Body.create(true));
        }
        v.add(value);
        return new ChildList(v);
    }
}
