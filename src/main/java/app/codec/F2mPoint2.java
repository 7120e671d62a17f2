package app.codec;

public final class F2mPoint2 extends ECPoint.PointBase {
    public F2mPoint2(final ECCurve ecCurve) {
        this(ecCurve, null, null, false);
    }

    @Override
    public final ECPoint twice() {
        if (isInfinity()) {
            return this;
        }
        final ECCurve curve = getCurve();
        final PrimeFieldElement primeFieldElement = (PrimeFieldElement) y;
        if (primeFieldElement.isZero()) {
            return curve.getInfinity();
        }
        final PrimeFieldElement primeFieldElement2 = (PrimeFieldElement) x;
        final PrimeFieldElement primeFieldElement3 = (PrimeFieldElement) zs[0];
        final int[] limbs = new int[8];
        final int[] array = new int[8];
        final int[] array2 = new int[8];
        Field256.square(primeFieldElement.limbs, array2);
        final int[] array3 = new int[8];
        Field256.square(array2, array3);
        final boolean one = primeFieldElement3.isOne();
        int[] array4 = primeFieldElement3.limbs;
        if (!one) {
            Field256.square(array4, array);
            array4 = array;
        }
        Field256.subtract(primeFieldElement2.limbs, array4, limbs);
        Field256.add(primeFieldElement2.limbs, array4, array);
        Field256.multiply(array, limbs, array);
        Field256.reduce32(FieldOps.addBothTo(array, array, array), array);
        Field256.multiply(array2, primeFieldElement2.limbs, array2);
        Field256.reduce32(IntArrayMath.shiftLeftTwo(8, array2, 0), array2);
        Field256.reduce32(IntArrayMath.shiftLeftThree(8, array3, 0, limbs), limbs);
        final PrimeFieldElement primeFieldElement4 = new PrimeFieldElement(array3);
        Field256.square(array, primeFieldElement4.limbs);
        Field256.subtract(primeFieldElement4.limbs, array2, primeFieldElement4.limbs);
        Field256.subtract(primeFieldElement4.limbs, array2, primeFieldElement4.limbs);
        final PrimeFieldElement primeFieldElement5 = new PrimeFieldElement(array2);
        Field256.subtract(array2, primeFieldElement4.limbs, primeFieldElement5.limbs);
        Field256.multiply(primeFieldElement5.limbs, array, primeFieldElement5.limbs);
        Field256.subtract(primeFieldElement5.limbs, limbs, primeFieldElement5.limbs);
        final PrimeFieldElement primeFieldElement6 = new PrimeFieldElement(array);
        Field256.twice(primeFieldElement.limbs, primeFieldElement6.limbs);
        if (!one) {
            Field256.multiply(primeFieldElement6.limbs, primeFieldElement3.limbs, primeFieldElement6.limbs);
        }
        return new F2mPoint2(curve, primeFieldElement4, primeFieldElement5, new FieldElement[]{primeFieldElement6}, withCompression);
    }

    @Override
    public final ECPoint negate() {
        if (isInfinity()) {
            return this;
        }
        return new F2mPoint2(curve, x, y.negate(), zs, withCompression);
    }

    public F2mPoint2(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean withCompression) {
        super(curve, x, y);
        if ((x == null) != (y == null)) {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }
        this.withCompression = withCompression;
    }

    private F2mPoint2(final ECCurve ecCurve, final FieldElement x, final FieldElement y, final FieldElement[] zs, final boolean withCompression) {
        super(ecCurve, x, y, zs);
        this.withCompression = withCompression;
    }

    @Override
    public final ECPoint add(final ECPoint ecPoint) {
        if (isInfinity()) {
            return ecPoint;
        }
        if (ecPoint.isInfinity()) {
            return this;
        }
        if (this == ecPoint) {
            return twice();
        }
        final ECCurve curve = getCurve();
        final PrimeFieldElement primeFieldElement = (PrimeFieldElement) x;
        final PrimeFieldElement primeFieldElement2 = (PrimeFieldElement) y;
        final PrimeFieldElement primeFieldElement3 = (PrimeFieldElement) ecPoint.getXCoord();
        final PrimeFieldElement primeFieldElement4 = (PrimeFieldElement) ecPoint.getYCoord();
        final PrimeFieldElement primeFieldElement5 = (PrimeFieldElement) zs[0];
        final PrimeFieldElement primeFieldElement6 = (PrimeFieldElement) ecPoint.getZCoord(0);
        final int[] array = new int[16];
        final int[] array2 = new int[8];
        final int[] array3 = new int[8];
        final int[] array4 = new int[8];
        final boolean one = primeFieldElement5.isOne();
        int[] array5;
        int[] array6;
        if (one) {
            array5 = primeFieldElement3.limbs;
            array6 = primeFieldElement4.limbs;
        } else {
            Field256.square(primeFieldElement5.limbs, array3);
            Field256.multiply(array3, primeFieldElement3.limbs, array2);
            Field256.multiply(array3, primeFieldElement5.limbs, array3);
            Field256.multiply(array3, primeFieldElement4.limbs, array3);
            array5 = array2;
            array6 = array3;
        }
        final boolean one2 = primeFieldElement6.isOne();
        int[] array8;
        int[] array7;
        if (one2) {
            array7 = primeFieldElement.limbs;
            array8 = primeFieldElement2.limbs;
        } else {
            Field256.square(primeFieldElement6.limbs, array4);
            Field256.multiply(array4, primeFieldElement.limbs, array);
            Field256.multiply(array4, primeFieldElement6.limbs, array4);
            Field256.multiply(array4, primeFieldElement2.limbs, array4);
            array7 = array;
            array8 = array4;
        }
        final int[] limbs = new int[8];
        Field256.subtract(array7, array5, limbs);
        Field256.subtract(array8, array6, array2);
        if (FieldOps.isZero(limbs)) {
            if (FieldOps.isZero(array2)) {
                return twice();
            }
            return curve.getInfinity();
        } else {
            Field256.square(limbs, array3);
            final int[] array9 = new int[8];
            Field256.multiply(array3, limbs, array9);
            Field256.multiply(array3, array7, array3);
            Field256.negate(array9, array9);
            FieldOps.multiplyWide(array8, array9, array);
            Field256.reduce32(FieldOps.addBothTo(array3, array3, array9), array9);
            final PrimeFieldElement primeFieldElement7 = new PrimeFieldElement(array4);
            Field256.square(array2, primeFieldElement7.limbs);
            Field256.subtract(primeFieldElement7.limbs, array9, primeFieldElement7.limbs);
            final PrimeFieldElement primeFieldElement8 = new PrimeFieldElement(array9);
            Field256.subtract(array3, primeFieldElement7.limbs, primeFieldElement8.limbs);
            Field256.multiplyAddWide(primeFieldElement8.limbs, array2, array);
            Field256.reduceWide(array, primeFieldElement8.limbs);
            final PrimeFieldElement primeFieldElement9 = new PrimeFieldElement(limbs);
            if (!one) {
                Field256.multiply(primeFieldElement9.limbs, primeFieldElement5.limbs, primeFieldElement9.limbs);
            }
            if (!one2) {
                Field256.multiply(primeFieldElement9.limbs, primeFieldElement6.limbs, primeFieldElement9.limbs);
            }
            final FieldElement[] zsOut = {primeFieldElement9};
            return new F2mPoint2(curve, primeFieldElement7, primeFieldElement8, zsOut, withCompression);
        }
    }
}
