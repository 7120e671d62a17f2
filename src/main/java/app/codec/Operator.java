package app.codec;

/**
 * Base of the ASN.1 NULL (tag 5): every NULL equals every other.
 */
public abstract class Operator extends Asn1Primitive2 {

    Operator() {
    }

    @Override
    public int hashCode() {
        return -1;
    }

    @Override
    boolean asn1Equals(Asn1Primitive2 o) {
        return o instanceof Operator;
    }

    @Override
    public String toString() {
        return "NULL";
    }
}
