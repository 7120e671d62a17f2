package app.codec;

/**
 * Elliptic-curve public key: the point Q on the curve of its domain.
 */
public final class EcDomainKey extends ECKeyParameters {

    private final ECPoint q;

    public EcDomainKey(ECPoint q, ECPointKey params) {
        super(false, params);
        this.q = q.normalize();
    }

    public ECPoint getQ() {
        return q;
    }
}
