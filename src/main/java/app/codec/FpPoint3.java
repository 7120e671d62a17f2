/*
 * Represents an elliptic-curve point held as X, L and one Z coordinate, with the y value recovered
 * as (L + X)·X / Z, and computes doubling, negation and addition directly on that form. A point
 * with null coordinates is the point at infinity, and a point whose x is zero is checked for
 * separately in each operation. Each result is a new instance that carries the same compression
 * flag.
 */
package app.codec;

public final class FpPoint3 extends ECPoint.FixedPoint {

  //~--- constructors ---------------------------------------------------------

  public FpPoint3(final ECCurve curve) {
    // Both coordinates are null here, which the both-or-neither check in the next constructor
    // accepts.
    this(curve, null, null, false);
  }

  public FpPoint3(final ECCurve curve, final FieldElement x, final FieldElement y, final boolean withCompression) {
    super(curve, x, y);

    // x and y must be both present or both absent
    if ((x == null) != (y == null)) {
      throw new IllegalArgumentException("Exactly one of the field elements is null");
    }

    this.withCompression = withCompression;
  }

  /**
   * The arithmetic uses this constructor to pass a Z that may not be one, so results are left
   * unnormalized.
   */
  private FpPoint3(final ECCurve curve, final FieldElement x, final FieldElement y, final FieldElement[] zs,
                   final boolean withCompression) {
    super(curve, x, y, zs);
    this.withCompression = withCompression;
  }

  //~--- methods --------------------------------------------------------------

  @Override
  public final ECPoint twice() {
    if (isInfinity()) {
      return this;
    }

    ECCurve        curve = getCurve();
    FieldElement x1 = x;

    // A point with zero x doubles to infinity, so it returns before any Z arithmetic is done.
    if (x1.isZero()) {
      return curve.getInfinity();
    }

    FieldElement l1 = y;
    FieldElement z1 = zs[0];
    // Each z1IsOne branch skips a multiplication when Z is one; both branches give the same value.
    boolean      z1IsOne = z1.isOne();
    FieldElement l1z1;

    if (z1IsOne) {
      l1z1 = l1;
    } else {
      l1z1 = l1.multiply(z1);
    }

    FieldElement z1Sq;

    if (z1IsOne) {
      z1Sq = z1;
    } else {
      z1Sq = z1.square();
    }

    FieldElement a = curve.getA();
    FieldElement aZ1Sq;

    if (!z1IsOne) {
      aZ1Sq = a.multiply(z1Sq);
    } else {
      aZ1Sq = a;
    }

    // T = L² + L·Z + a·Z²; the new X is T² and the new Z is T·Z².
    FieldElement t = l1.square().add(l1z1).add(aZ1Sq);

    // A zero T means the double is the zero-x point, which is built with the square root of b as
    // its second coordinate.
    if (t.isZero()) {
      return new FpPoint3(curve, t, curve.getB().sqrt(), withCompression);
    }

    FieldElement x3 = t.square();
    FieldElement z3;

    if (z1IsOne) {
      z3 = t;
    } else {
      z3 = t.multiply(z1Sq);
    }

    FieldElement x1z1;

    if (!z1IsOne) {
      x1z1 = x1.multiply(z1);
    } else {
      x1z1 = x1;
    }

    // squarePlusProduct gives (X·Z)² + T·(L·Z) in one call; adding X3 and Z3 completes the new L.
    FieldElement l3 = x1z1.squarePlusProduct(t, l1z1).add(x3).add(z3);

    return new FpPoint3(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
  }

  /**
   * Returns the y coordinate of this point.
   */
  @Override
  public final FieldElement getYCoord() {
    FieldElement x1 = x;
    FieldElement l1 = y;

    // The formula applies only away from infinity and zero x; in those cases the stored value is
    // returned unchanged.
    if (!isInfinity() && !x1.isZero()) {
      FieldElement y1 = l1.add(x1).multiply(x1);
      FieldElement z1 = zs[0];

      return !z1.isOne() ? y1.divide(z1) : y1;
    }

    return l1;
  }

  /**
   * Return the negation of this point.
   */
  @Override
  public final ECPoint negate() {
    if (isInfinity()) {
      return this;
    }

    FieldElement x1 = x;

    // The zero-x point is its own negation.
    if (x1.isZero()) {
      return this;
    }

    FieldElement l1 = y;
    FieldElement z1 = zs[0];

    return new FpPoint3(curve, x1, l1.add(z1), new FieldElement[] { z1 }, withCompression);
  }

  /**
   * Add another point to <code>this</code>
   */
  @Override
  public final ECPoint add(final ECPoint other) {
    if (isInfinity()) {
      return other;
    }

    if (other.isInfinity()) {
      return this;
    }

    ECCurve        curve = getCurve();
    FieldElement x1 = x;
    FieldElement x2 = other.getRawXCoord();

    // Two zero-x points sum to infinity. If only this one has zero x, the operands are swapped so
    // the other point goes through the x2-zero branch below.
    if (x1.isZero()) {
      if (x2.isZero()) {
        return curve.getInfinity();
      }

      return other.add(this);
    }

    FieldElement l1 = y;
    FieldElement z1 = zs[0];
    FieldElement l2 = other.getRawYCoord();
    FieldElement z2 = other.getZCoord(0);
    boolean      z1IsOne = z1.isOne();
    FieldElement u2;
    FieldElement s2;

    // Each point's x and L are multiplied by the other point's Z so both are compared on a common
    // scale.
    if (!z1IsOne) {
      u2 = x2.multiply(z1);
      s2 = l2.multiply(z1);
    } else {
      u2 = x2;
      s2 = l2;
    }

    boolean      z2IsOne = z2.isOne();
    FieldElement s1;

    if (!z2IsOne) {
      x1 = x1.multiply(z2);
      s1 = l1.multiply(z2);
    } else {
      s1 = l1;
    }

    FieldElement b = s1.add(s2);
    FieldElement a = x1.add(u2);

    // Equal scaled x with equal scaled L is the same point, so doubling is used; equal x with
    // different L sums to infinity.
    if (a.isZero()) {
      if (b.isZero()) {
        return twice();
      }

      return curve.getInfinity();
    }

    FieldElement x3;
    FieldElement z3;
    FieldElement l3;

    // The sum is computed from this point's affine x and y after normalizing, so its Z is one.
    if (x2.isZero()) {
      // the other point has a zero x coordinate
      ECPoint   base = normalize();
      FieldElement px = base.getXCoord();
      FieldElement py = base.getYCoord();
      FieldElement lambda = py.add(l2).divide(px);

      x3 = lambda.square().add(lambda).add(px).add(curve.getA());

      // A zero result x gives the zero-x point, built as in twice().
      if (x3.isZero()) {
        return new FpPoint3(curve, x3, curve.getB().sqrt(), withCompression);
      }

      l3 = lambda.multiply(px.add(x3)).add(x3).add(py).divide(x3).add(x3);
      z3 = curve.fromBigInteger(IntegerConstants.ONE);
    } else {
      FieldElement aSq = a.square();
      FieldElement bx1 = b.multiply(x1);
      FieldElement bu2 = b.multiply(u2);

      x3 = bx1.multiply(bu2);

      if (x3.isZero()) {
        return new FpPoint3(curve, x3, curve.getB().sqrt(), withCompression);
      }

      FieldElement bASq = b.multiply(aSq);

      if (!z2IsOne) {
        bASq = bASq.multiply(z2);
      }

      // L3 = (B·U2 + A²)² + B·A²·Z2·(L1 + Z1); Z3 takes the extra factor Z1 only when Z1 is not
      // one.
      l3 = bu2.add(aSq).squarePlusProduct(bASq, l1.add(z1));
      z3 = !z1IsOne ? bASq.multiply(z1) : bASq;
    }

    return new FpPoint3(curve, x3, l3, new FieldElement[] { z3 }, withCompression);
  }
}
