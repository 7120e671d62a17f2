package app.codec;

/**
 * Point on P-521 whose coordinates are used as Jacobian: x = X/Z² and y = Y/Z³, as the Z² and Z³
 * scalings in add show.
 */
public final class FieldPoint extends ECPoint.PointBase
{
    public FieldPoint(final ECCurve curve) {
        this(curve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (this.isInfinity()) {
            return this;
        }
        final ECCurve curve = this.getCurve();
        final P521FieldElement p521FieldElement = (P521FieldElement)this.y;
        if (p521FieldElement.isZero()) {
            return curve.getInfinity();
        }
        final P521FieldElement p521FieldElement2 = (P521FieldElement)this.x;
        final P521FieldElement p521FieldElement3 = (P521FieldElement)this.zs[0];
        // Scratch buffers of 17 ints; 17 × 32 = 544 bits is enough for one 521-bit element.
        int[] values = new int[17];
        int[] values2 = new int[17];
        int[] values3 = new int[17];
        P521Field.square(p521FieldElement.values, values3);
        final int[] values4 = new int[17];
        P521Field.square(values3, values4);
        final boolean zero = p521FieldElement3.isOne();
        int[] values5 = p521FieldElement3.values;
        // When Z is one the squaring is skipped and Z's own limbs stand in for Z².
        if (!zero) {
            P521Field.square(values5, values2);
            values5 = values2;
        }
        // Slope term (X − Z²)(X + Z²), the form used on curves with a = −3.
        P521Field.subtract(p521FieldElement2.values, values5, values);
        P521Field.add(p521FieldElement2.values, values5, values2);
        P521Field.multiply(values2, values, values2);
        IntArrayMath.addThreeInto(17, values2, values2, values2);
        P521Field.reduce(values2);
        P521Field.multiply(values3, p521FieldElement2.values, values3);
        IntArrayMath.shiftLeftTwo(17, values3, 0);
        P521Field.reduce(values3);
        IntArrayMath.shiftLeftThree(17, values4, 0, values);
        P521Field.reduce(values);
        // Each result element wraps a scratch array that is no longer read afterwards, which saves
        // an allocation.
        final P521FieldElement p521FieldElement4 = new P521FieldElement(values4);
        P521Field.square(values2, p521FieldElement4.values);
        // X3 = M² − 2S, done as two subtractions of S.
        P521Field.subtract(p521FieldElement4.values, values3, p521FieldElement4.values);
        P521Field.subtract(p521FieldElement4.values, values3, p521FieldElement4.values);
        final P521FieldElement p521FieldElement5 = new P521FieldElement(values3);
        // Y3 = M(S − X3) minus the term held in values.
        P521Field.subtract(values3, p521FieldElement4.values, p521FieldElement5.values);
        P521Field.multiply(p521FieldElement5.values, values2, p521FieldElement5.values);
        P521Field.subtract(p521FieldElement5.values, values, p521FieldElement5.values);
        final P521FieldElement p521FieldElement6 = new P521FieldElement(values2);
        // Z3 = 2·Y·Z; the Z factor is skipped when Z is one.
        P521Field.twice(p521FieldElement.values, p521FieldElement6.values);
        if (!zero) {
            P521Field.multiply(p521FieldElement6.values, p521FieldElement3.values, p521FieldElement6.values);
        }
        // The result keeps this point's normalized flag.
        return new FieldPoint(curve, p521FieldElement4, p521FieldElement5, new FieldElement[] { p521FieldElement6 }, this.withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (this.isInfinity()) {
            return this;
        }
        return new FieldPoint(this.curve, this.x, this.y.negate(), this.zs, this.withCompression);
    }

    @Override
    public final ECPoint add(final ECPoint ecPoint) {
        if (this.isInfinity()) {
            return ecPoint;
        }
        if (ecPoint.isInfinity()) {
            return this;
        }
        // The identical instance goes straight to doubling.
        if (this == ecPoint) {
            return this.twice();
        }
        final ECCurve curve = this.getCurve();
        final P521FieldElement p521FieldElement = (P521FieldElement)this.x;
        final P521FieldElement p521FieldElement2 = (P521FieldElement)this.y;
        final P521FieldElement p521FieldElement3 = (P521FieldElement)ecPoint.getRawXCoord();
        final P521FieldElement p521FieldElement4 = (P521FieldElement)ecPoint.getRawYCoord();
        final P521FieldElement p521FieldElement5 = (P521FieldElement)this.zs[0];
        final P521FieldElement p521FieldElement6 = (P521FieldElement)ecPoint.getZCoord(0);
        int[] values = new int[17];
        int[] values2 = new int[17];
        final int[] values3 = new int[17];
        final int[] values4 = new int[17];
        final boolean zero = p521FieldElement5.isOne();
        int[] values5;
        int[] values6;
        // Bring the other point onto this Z: U2 = X2·Z1² and S2 = Y2·Z1³. This is skipped when Z1
        // is one.
        if (zero) {
            values5 = p521FieldElement3.values;
            values6 = p521FieldElement4.values;
        }
        else {
            P521Field.square(p521FieldElement5.values, values3);
            P521Field.multiply(values3, p521FieldElement3.values, values2);
            P521Field.multiply(values3, p521FieldElement5.values, values3);
            P521Field.multiply(values3, p521FieldElement4.values, values3);
            values5 = values2;
            values6 = values3;
        }
        final boolean zero2 = p521FieldElement6.isOne();
        int[] values7;
        int[] values8;
        // Likewise for this point: U1 = X1·Z2² and S1 = Y1·Z2³.
        if (zero2) {
            values7 = p521FieldElement.values;
            values8 = p521FieldElement2.values;
        }
        else {
            P521Field.square(p521FieldElement6.values, values4);
            P521Field.multiply(values4, p521FieldElement.values, values);
            P521Field.multiply(values4, p521FieldElement6.values, values4);
            P521Field.multiply(values4, p521FieldElement2.values, values4);
            values7 = values;
            values8 = values4;
        }
        final int[] values9 = new int[17];
        // H = U1 − U2 and R = S1 − S2.
        P521Field.subtract(values7, values5, values9);
        P521Field.subtract(values8, values6, values2);
        // Equal x: an equal y as well means doubling, otherwise the points are negatives and the
        // sum is infinity.
        if (IntArrayMath.isZero(17, values9)) {
            if (IntArrayMath.isZero(17, values2)) {
                return this.twice();
            }
            return curve.getInfinity();
        }
        else {
            // Computes H², H³, V = U1·H² and S1·H³. The H³ term appears with a plus sign below
            // because H is U1 − U2.
            P521Field.square(values9, values3);
            final int[] values10 = new int[17];
            P521Field.multiply(values3, values9, values10);
            P521Field.multiply(values3, values7, values3);
            P521Field.multiply(values8, values10, values);
            final P521FieldElement p521FieldElement7 = new P521FieldElement(values4);
            // X3 = R² + H³ − 2V.
            P521Field.square(values2, p521FieldElement7.values);
            P521Field.add(p521FieldElement7.values, values10, p521FieldElement7.values);
            P521Field.subtract(p521FieldElement7.values, values3, p521FieldElement7.values);
            P521Field.subtract(p521FieldElement7.values, values3, p521FieldElement7.values);
            final P521FieldElement p521FieldElement8 = new P521FieldElement(values10);
            // Y3 = R(V − X3) − S1·H³.
            P521Field.subtract(values3, p521FieldElement7.values, p521FieldElement8.values);
            P521Field.multiply(p521FieldElement8.values, values2, values2);
            P521Field.subtract(values2, values, p521FieldElement8.values);
            // Z3 = H·Z1·Z2, with each factor skipped when that Z is one.
            final P521FieldElement p521FieldElement9 = new P521FieldElement(values9);
            if (!zero) {
                P521Field.multiply(p521FieldElement9.values, p521FieldElement5.values, p521FieldElement9.values);
            }
            if (!zero2) {
                P521Field.multiply(p521FieldElement9.values, p521FieldElement6.values, p521FieldElement9.values);
            }
            return new FieldPoint(curve, p521FieldElement7, p521FieldElement8, new FieldElement[] { p521FieldElement9 }, this.withCompression);
        }
    }

    public FieldPoint(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean normalized) {
        super(curve, x, y);
        // Either both coordinates are null (infinity) or both are set; a mix is rejected.
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = normalized;
    }

    /**
     * Takes the Z coordinates directly and skips the null-pair check.
     */
    private FieldPoint(final ECCurve ecCurve, final FieldElement fieldElement, final FieldElement fieldElement2, final FieldElement[] array, final boolean normalized) {
        super(ecCurve, fieldElement, fieldElement2, array);
        this.withCompression = normalized;
    }
}
