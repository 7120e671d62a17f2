/*
 * Holds an elliptic curve together with optional encoded point bytes and encodes them as a DER
 * sequence of the A and B coefficients followed by an optional octet string. One constructor takes
 * an existing curve and accepts only prime or binary fields. The other rebuilds the curve from a
 * field descriptor and an ASN.1 parameter sequence. Both constructors set curveType, which toValue
 * uses to choose how the coefficients are written.
 */
package app.codec;

import java.math.BigInteger;

public final class EcKeyParams extends AbstractEncodable implements CurveConstants {
    /**
     * Ends up as primeField or characteristicTwoField once construction succeeds, because every
     * other curve or field type throws; toValue depends on it being non-null.
     */
    private ObjectIdentifier curveType = null;
    private ECCurve curve;
    /**
     * May be null; toValue then leaves out the octet string, and the parsing constructor leaves it
     * null unless params has exactly three elements.
     */
    private byte[] pointBytes;

    public EcKeyParams(ECCurve curve, byte[] bytes) {
        this.curve = curve;
        pointBytes = bytes;
        // Any curve that is neither a prime nor a binary field makes construction fail, so no
        // object exists without a known curveType.
        if (ChainUtil.isPrimeField(curve)) {
            curveType = CurveConstants.primeField;
        } else if (ChainUtil.isBinaryField(this.curve)) {
            curveType = CurveConstants.characteristicTwoField;
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }
    }

    @Override
    public final Asn1Primitive2 toValue() {
        NodeList2 builder = new NodeList2();
        // Both field types write A and then B in the same way, so the result is [A, B] or [A, B,
        // point].
        if (curveType.equals(CurveConstants.primeField)) {
            builder.add(new FixedLengthKey(curve.getA()).toValue());
            builder.add(new FixedLengthKey(curve.getB()).toValue());
        } else if (curveType.equals(CurveConstants.characteristicTwoField)) {
            builder.add(new FixedLengthKey(curve.getA()).toValue());
            builder.add(new FixedLengthKey(curve.getB()).toValue());
        }
        if (pointBytes != null) {
            builder.add(new OctetStringValue(pointBytes));
        }
        return new DerSequence2(builder);
    }

    public final byte[] getPointBytes() {
        return pointBytes;
    }

    public final ECCurve getCurve() {
        return curve;
    }

    /**
     * params holds A at index 0, B at index 1 and optionally the point octets at index 2; keyInfo
     * supplies the field type and the field parameters that size both coefficients.
     */
    public EcKeyParams(FieldDescriptor keyInfo, AsnSequence params) {
        if ((curveType = keyInfo.getFieldType()).equals(CurveConstants.primeField)) {
            // For a prime field the descriptor's sequence is read as a single integer, which is
            // used both to decode each coefficient and as the first argument of ECCurve.Fp.
            BigInteger value = ((Asn1Algorithm) keyInfo.getSequence()).getValue();
            FixedLengthKey elementA = new FixedLengthKey(value, (Asn1Primitive) params.getObjectAt(0));
            FixedLengthKey elementB = new FixedLengthKey(value, (Asn1Primitive) params.getObjectAt(1));
            curve = new ECCurve.Fp(value, elementA.getFieldElement().toBigInteger(), elementB.getFieldElement().toBigInteger());
        } else if (curveType.equals(CurveConstants.characteristicTwoField)) {
            int k1;
            int k2;
            int k3;
            AsnSequence instance = AsnSequence.getInstance(keyInfo.getSequence());
            // The binary field sequence is read as [field size, basis type, basis parameters], and
            // the field size is narrowed to an int.
            int fieldSize = ((Asn1Algorithm) instance.getObjectAt(0)).getValue().intValue();
            ObjectIdentifier typeId = (ObjectIdentifier) instance.getObjectAt(1);
            // A tpBasis field carries one exponent, and the other two stay 0. A ppBasis field
            // carries three exponents in a nested sequence. Any other basis is rejected.
            if (typeId.equals(CurveConstants.tpBasis)) {
                k1 = Asn1Algorithm.getInstance(instance.getObjectAt(2)).getValue().intValue();
                k2 = 0;
                k3 = 0;
            } else if (typeId.equals(CurveConstants.ppBasis)) {
                AsnSequence basis = AsnSequence.getInstance(instance.getObjectAt(2));
                k1 = Asn1Algorithm.getInstance(basis.getObjectAt(0)).getValue().intValue();
                k2 = Asn1Algorithm.getInstance(basis.getObjectAt(1)).getValue().intValue();
                k3 = Asn1Algorithm.getInstance(basis.getObjectAt(2)).getValue().intValue();
            } else {
                throw new IllegalArgumentException("This type of EC basis is not implemented");
            }
            // The field size and the three exponents decode both coefficients and build the F2m
            // curve, so a tpBasis curve is built with k2 and k3 set to 0.
            FixedLengthKey elementA = new FixedLengthKey(fieldSize, k1, k2, k3, (Asn1Primitive) params.getObjectAt(0));
            FixedLengthKey elementB = new FixedLengthKey(fieldSize, k1, k2, k3, (Asn1Primitive) params.getObjectAt(1));
            curve = new ECCurve.F2m(fieldSize, k1, k2, k3, elementA.getFieldElement().toBigInteger(), elementB.getFieldElement().toBigInteger());
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }
        // Only a sequence of exactly three elements yields point bytes, and that third element
        // must be an octet string or the cast throws.
        if (params.size() == 3) {
            pointBytes = ((OctetStringValue) params.getObjectAt(2)).getOctets();
        }
    }
}
