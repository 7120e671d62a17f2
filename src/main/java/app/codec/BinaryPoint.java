/*
 * Point arithmetic on x, y and one z coordinate, where add weights x by Z² and y by Z³, over field
 * elements of eight int limbs handled through PrimeField2 and FieldOps on the raw arrays. twice
 * and add compute in scratch arrays that are later wrapped as the result's coordinates, so a
 * buffer is reused only once its old value has been read. Infinity is handled before any
 * arithmetic, and add falls back to twice or to infinity when the x parts agree. Results keep the
 * caller's compression flag.
 */
package app.codec;

public final class BinaryPoint
extends ECPoint.PointBase
{
	public 
	BinaryPoint(ECCurve _curve)
	{
		this(_curve, null, null, false);
	}
	
	@Override
	public final ECPoint 
	twice()
	{
		if (this.isInfinity()) 
		{
			return this;
		}
		ECCurve curve = this.getCurve();

		PrimeFieldElement2 Y1 = (PrimeFieldElement2)this.y;

		// A y of zero doubles straight to the curve's infinity point instead of going through the
		// formula.
		if (Y1.isZero()) 
		{
			return curve.getInfinity();
		}

		PrimeFieldElement2 X1 = (PrimeFieldElement2)this.x;
		PrimeFieldElement2 Z1 = (PrimeFieldElement2)this.zs[0];

		PrimeFieldElement2 X3, Y3, Z3;
		{
			// a holds Y1², t1 holds Y1⁴ and t2 holds X1²; t2 is then combined with itself by
			// addBothTo, and a is multiplied by X1 and shifted, with reduce32 folding each carry
			// word back in.
			int[] a = new int[8];
			PrimeField2.square(Y1.limbs, a);
			int[] t1 = new int[8];
			PrimeField2.square(a, t1);
			int[] t2 = new int[8];
			PrimeField2.square(X1.limbs, t2);
			{
				PrimeField2.reduce32(FieldOps.addBothTo(t2, t2, t2), t2);
			}
			{
				PrimeField2.multiply(a, X1.limbs, a);
				PrimeField2.reduce32(IntArrayMath.shiftLeftTwo(8, a, 0), a);
			}
			// t3 takes a shifted copy of t1, which leaves t1 free to become X3's storage.
			int[] t3 = new int[8];
			{
				PrimeField2.reduce32(IntArrayMath.shiftLeftThree(8, t1, 0, t3), t3);
			}
			// X3 is t2² with a subtracted twice, written into t1's array because t1 is no longer
			// read.
			X3 = new PrimeFieldElement2(t1);
			PrimeField2.square(t2, X3.limbs);
			PrimeField2.subtract(X3.limbs, a, X3.limbs);
			PrimeField2.subtract(X3.limbs, a, X3.limbs);

			// Y3 wraps a, and a is read by the first subtract before it is overwritten; t2 must
			// still hold its value for the multiply.
			Y3 = new PrimeFieldElement2(a);
			PrimeField2.subtract(a, X3.limbs, Y3.limbs);
			PrimeField2.multiply(Y3.limbs, t2, Y3.limbs);
			PrimeField2.subtract(Y3.limbs, t3, Y3.limbs);

			// Z3 reuses t2 only after Y3's multiply has read it.
			Z3 = new PrimeFieldElement2(t2);
			PrimeField2.twice(Y1.limbs, Z3.limbs);

			// A Z1 of one skips the multiply, so Z3 is just twice Y1.
			if (!Z1.isOne()) 
			{
				PrimeField2.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
			}
		}
		return new BinaryPoint(curve, X3, Y3, new FieldElement[] { Z3 }, withCompression);
	}//twice

	@Override
	public final ECPoint 
	negate()
	{
		if (this.isInfinity())
		{
			return this;
		}
		return new BinaryPoint(this.curve, this.x, y.negate(), this.zs, this.withCompression);
	}

	@Override
	public final ECPoint 
	add(ECPoint b)
	{
		if (this.isInfinity()) 
		{
			return b;
		}
		if (b.isInfinity()) 
		{
			return this;
		}
		// This is an identity check only; an equal but distinct point reaches twice through the
		// zero test on h and R below.
		if (this == b) 
		{
			return this.twice();
		}
		ECCurve curve = this.getCurve();

		PrimeFieldElement2 X1 = (PrimeFieldElement2)this.x;
		PrimeFieldElement2 Y1 = (PrimeFieldElement2)this.y;
		PrimeFieldElement2 X2 = (PrimeFieldElement2)b.getRawXCoord();
		PrimeFieldElement2 Y2 = (PrimeFieldElement2)b.getRawYCoord();

		PrimeFieldElement2 Z1 = (PrimeFieldElement2)this.zs[0];
		PrimeFieldElement2 Z2 = (PrimeFieldElement2)b.getZCoord(0);
		PrimeFieldElement2 X3, Y3, Z3;

		{
			int[] t0 = new int[16];
			int[] t1 = new int[8];
			int[] u1, u2, s1, s2;
			{
				// When Z1 is one, X2 and Y2 are used directly; otherwise u1 = Z1²·X2 and s1 =
				// Z1³·Y2, with Z1Cubed holding Z1², then Z1³, then the product.
				boolean z1IsZero = Z1.isOne();
				int[] Z1Cubed = new int[8];
				if (z1IsZero)
				{
					u1 = X2.limbs;
					s1 = Y2.limbs;
				}
				else 
				{
					PrimeField2.square(Z1.limbs, Z1Cubed);
					PrimeField2.multiply(Z1Cubed, X2.limbs, t1);
					u1 = t1;
					PrimeField2.multiply(Z1Cubed, Z1.limbs, Z1Cubed);
					PrimeField2.multiply(Z1Cubed, Y2.limbs, Z1Cubed);
					s1 = Z1Cubed;
				}
				// Same on the other side: u2 = Z2²·X1 and s2 = Z2³·Y1, built in t0 and Z2Cubed.
				boolean z2IsZero = Z2.isOne();
				int[] Z2Cubed = new int[8];
				if (z2IsZero) 
				{
					u2 = X1.limbs;
					s2 = Y1.limbs;
				}
				else
				{
					PrimeField2.square(Z2.limbs, Z2Cubed);
					PrimeField2.multiply(Z2Cubed, X1.limbs, t0);
					u2 = t0;
					PrimeField2.multiply(Z2Cubed, Z2.limbs, Z2Cubed);
					PrimeField2.multiply(Z2Cubed, Y1.limbs, Z2Cubed);
					s2 = Z2Cubed;
				}
				int[] h = new int[8];
				PrimeField2.subtract(u2, u1, h);

				// R overwrites t1, which may hold u1; u1 is not read after h is formed.
				int[] R = t1;
				PrimeField2.subtract(s2, s1, R);
				// A zero h means the x parts agree. If R is also zero it is the same point and is
				// doubled; otherwise the points are opposite and the sum is infinity.
				if (FieldOps.isZero(h))
				{
					if (FieldOps.isZero(R))
					{
						return this.twice();
					}
					return curve.getInfinity();
				}

				// From here Z1Cubed is scratch: it holds h², G gets h³, and then Z1Cubed becomes
				// h²·u2.
				PrimeField2.square(h, Z1Cubed);
				int[] G = new int[8];
				PrimeField2.multiply(Z1Cubed, h, G);

				PrimeField2.multiply(Z1Cubed, u2, Z1Cubed);

				PrimeField2.negate(G, G);
				// t0, which may have held u2, takes s2 times the negated h³ as a double-width
				// product; R times (h²·u2 − X3) is later added into it, and the wide sum is
				// reduced into Y3.
				FieldOps.multiplyWide(s2, G, t0);
				{
					PrimeField2.reduce32(FieldOps.addBothTo(Z1Cubed, Z1Cubed, G), G);
				}

				// X3 and Y3 take over Z2Cubed and G, whose earlier values have already been used.
				X3 = new PrimeFieldElement2(Z2Cubed);
				PrimeField2.square(R, X3.limbs);
				PrimeField2.subtract(X3.limbs, G, X3.limbs);

				Y3 = new PrimeFieldElement2(G);
				PrimeField2.subtract(Z1Cubed, X3.limbs, Y3.limbs);
				PrimeField2.multiplyAddToExt(Y3.limbs, R, t0);
				PrimeField2.reduce(t0, Y3.limbs);

				Z3 = new PrimeFieldElement2(h);
				// Z3 starts as h and takes a factor only from each input Z that is not one.
				if (!z1IsZero) 
				{
					PrimeField2.multiply(Z3.limbs, Z1.limbs, Z3.limbs);
				}
				if (!z2IsZero) 
				{
					PrimeField2.multiply(Z3.limbs, Z2.limbs, Z3.limbs);
				}
			}
		}

		{
			FieldElement[] zs= new FieldElement[]{Z3};
			return new BinaryPoint(curve, X3, Y3, zs, this.withCompression);
		}
	}//add

	public 
	BinaryPoint(ECCurve curve, FieldElement x, FieldElement y, boolean withCompression)
	{
		super(curve, x, y);

		// Both coordinates null is allowed, as the one-argument constructor uses; only one null
		// without the other is rejected.
		if ((x == null) != (y == null))
		{
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}

		this.withCompression = withCompression;
	}

	private 
	BinaryPoint(
	ECCurve curve,
	FieldElement x,
	FieldElement y,
	FieldElement[] zs,
	boolean withCompression)
	{
		super(curve, x, y, zs);

		this.withCompression = withCompression;
	}
}
