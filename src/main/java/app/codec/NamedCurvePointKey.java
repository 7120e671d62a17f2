package app.codec;

import java.math.BigInteger;

/**
 * Elliptic-curve domain parameters of a named curve: the parameters plus the curve's OID.
 */
public final class NamedCurvePointKey extends ECPointKey {

    private final ObjectIdentifier name;

    public NamedCurvePointKey(ObjectIdentifier name, ECCurve curve, ECPoint g, BigInteger n, BigInteger h, byte[] seed) {
        super(curve, g, n, h, seed);
        this.name = name;
    }

    public ObjectIdentifier getName() {
        return name;
    }
}
