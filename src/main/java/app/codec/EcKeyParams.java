package app.codec;

import java.math.BigInteger;

/**
 * Holds curve coefficients a and b plus optional encoded point bytes. The field type, prime or
 * characteristic two, decides how the curve is rebuilt when decoding.
 */
public final class EcKeyParams extends ASN1Object implements CurveConstants {
    private CurveTypeId curveType = null;
    private Curve curve;
    private byte[] pointBytes;

    public EcKeyParams(Curve curve, byte[] bytes) {
        this.curve = curve;
        pointBytes = bytes;
        // The field type is set here or the constructor throws, so curveType is never null in
        // toValue for objects built this way.
        if (CurveUtil.isSingleChain(curve)) {
            curveType = CurveConstants.primeField;
        } else if (CurveUtil.isSignatureChain(this.curve)) {
            curveType = CurveConstants.characteristicTwoField;
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }
    }

    @Override
    public final ASN1Primitive toValue() {
        ASN1Builder builder = new ASN1Builder();
        // Output order is a, then b, then the optional point octets. The decoding constructor
        // reads them back at positions 0, 1 and 2, so the order must stay in step with it.
        if (curveType.equals(CurveConstants.primeField)) {
            builder.add(new ECPointCodec(curve.getA()).toValue());
            builder.add(new ECPointCodec(curve.getB()).toValue());
        } else if (curveType.equals(CurveConstants.characteristicTwoField)) {
            builder.add(new ECPointCodec(curve.getA()).toValue());
            builder.add(new ECPointCodec(curve.getB()).toValue());
        }
        // A null pointBytes omits the third element. Decoding reads point bytes only when the
        // sequence has exactly three elements.
        if (pointBytes != null) {
            builder.add(new DEROctetStringWrapper(pointBytes));
        }
        return new ArrayIterator(builder);
    }

    public final byte[] getPointBytes() {
        return pointBytes;
    }

    public final Curve getCurve() {
        return curve;
    }

    /**
     * Decoding counterpart of toValue. params element 0 is a, element 1 is b, and an optional
     * element 2 holds the point octets. The field description comes from keyInfo.
     */
    public EcKeyParams(SubjectPublicKeyInfo keyInfo, ASN1Sequence params) {
        if ((curveType = keyInfo.getFieldType()).equals(CurveConstants.primeField)) {
            BigInteger value = ((ASN1Integer) keyInfo.getSequence()).getValue();
            ECPointCodec elementA = new ECPointCodec(value, (CurveParamsDecoder) params.getObjectAt(0));
            ECPointCodec elementB = new ECPointCodec(value, (CurveParamsDecoder) params.getObjectAt(1));
            curve = new Curve.Fp(value, elementA.toFieldElement().getValue(), elementB.toFieldElement().getValue());
        } else if (curveType.equals(CurveConstants.characteristicTwoField)) {
            int param1;
            int param2;
            int param3;
            ASN1Sequence instance = ASN1Sequence.getInstance(keyInfo.getSequence());
            // BigInteger.intValue keeps only the low 32 bits of the field size.
            int fieldSize = ((ASN1Integer) instance.getObjectAt(0)).getValue().intValue();
            CurveTypeId typeId = (CurveTypeId) instance.getObjectAt(1);
            // A tpBasis field carries one exponent, and the other two stay 0. An onBasis field
            // carries three exponents in a nested sequence. Any other basis is rejected.
            if (typeId.equals(CurveConstants.tpBasis)) {
                param1 = ASN1Integer.getInstance(instance.getObjectAt(2)).getValue().intValue();
                param2 = 0;
                param3 = 0;
            } else if (typeId.equals(CurveConstants.onBasis)) {
                ASN1Sequence basis = ASN1Sequence.getInstance(instance.getObjectAt(2));
                param1 = ASN1Integer.getInstance(basis.getObjectAt(0)).getValue().intValue();
                param2 = ASN1Integer.getInstance(basis.getObjectAt(1)).getValue().intValue();
                param3 = ASN1Integer.getInstance(basis.getObjectAt(2)).getValue().intValue();
            } else {
                throw new IllegalArgumentException("This type of EC basis is not implemented");
            }
            ECPointCodec elementA = new ECPointCodec(fieldSize, param1, param2, param3, (CurveParamsDecoder) params.getObjectAt(0));
            ECPointCodec elementB = new ECPointCodec(fieldSize, param1, param2, param3, (CurveParamsDecoder) params.getObjectAt(1));
            curve = new Curve.F2m(fieldSize, param1, param2, param3, elementA.toFieldElement().getValue(), elementB.toFieldElement().getValue());
        } else {
            throw new IllegalArgumentException("This type of ECCurve is not implemented");
        }
        // Only an exact size of 3 sets pointBytes. Otherwise the field stays null.
        if (params.size() == 3) {
            pointBytes = ((DEROctetStringWrapper) params.getObjectAt(2)).getOctets();
        }
    }
}
