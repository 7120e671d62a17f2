/*
 * Holds a 4x4 matrix that maps 3D points, plus a bit mask that records which groups of entries
 * differ from the identity. updateTypeFlags recomputes the mask after the constructor, after
 * concat and after each applied rotation step, and translate sets its bit directly. transform and
 * concat read the mask to pick a branch that leaves out terms known to be zero, so any code that
 * writes the entries must keep the mask in step. Both factories clear the third column, so points
 * they transform land at z = 0, shifted by a multiple of their input z.
 */
package app.codec;

public final class Transform3D {
   /**
    * The fields start as the identity: 1 on the diagonal and 0 elsewhere. transform treats a point
    * as the row vector [x y z 1] times the rows (m00 m01 m02 m03), (m10 m11 m12 m13), (m20 m21 m22
    * m23), (tx ty tz m33), so tx, ty and tz form the bottom row and m03, m13, m23 and m33 give the
    * homogeneous w.
    */
   private double m33 = 1.0;
   private double m22 = 1.0;
   private double m11 = 1.0;
   private double m00 = 1.0;
   private double m01;
   private double m02;
   private double m03;
   private double m10;
   private double m12;
   private double m13;
   private double m20;
   private double m21;
   private double m23;
   private double tx;
   private double ty;
   private double tz;
   // Bits: 1 = translation, 2 = diagonal scale, 4 = off-diagonal terms, 8 = projective column, 16 = m33 != 1
   private int typeMask;

   public Transform3D() {
   }

   /**
    * Leaves m00, m11 and m33 at 1 and clears m22, so the output keeps x and y, has z of 0, and
    * adds z * m20 to x and z * m21 to y. A nonzero m23 makes w = m23 * z + 1. The mask is computed
    * here because the field initializers describe the identity.
    */
   private Transform3D(double m20, double m21, double m23) {
      this.m22 = 0.0;
      this.m20 = m20;
      this.m21 = m21;
      this.m23 = m23;
      this.updateTypeFlags();
   }

   /**
    * With r = MathUtils.degToRad(angle), the result has m20 = cos(r) / 2 and m21 = -sin(r) / 2,
    * because the cosine and sine of pi - r are -cos(r) and sin(r).
    */
   public static Transform3D fromAngle(double angle) {
      double halfCos = 0.0;
      double halfSin;
      // For an angle of 0 the trig is skipped and both halves stay 0, so m20 and m21 are 0,
      // updateTypeFlags records only bit 2 for the cleared m22, and points map to (x, y, 0).
      if (angle != 0.0) {
         double radians = 3.141592653589793 - MathUtils.degToRad(angle);
         halfCos = Math.cos(radians) / 2.0;
         halfSin = Math.sin(radians) / 2.0;
      } else {
         halfSin = 0.0;
      }

      // m23 is 0, so w stays 1 and this is a parallel projection. With an angle of 90, m20 is
      // about 0 and m21 is about -0.5, so (0, 0, 2) maps to about (0, -1, 0).
      return new Transform3D(-halfCos, -halfSin, 0.0);
   }

   public static Transform3D fromScreenPoint(Vector3 origin, long packed) {
      // x reads the low 32 bits of packed as a float bit pattern, and y takes the value from
      // FloatPairUtil.unpackHigh; both are offset by origin.
      double x = Float.intBitsToFloat((int)packed) + origin.getX();
      double y = FloatPairUtil.unpackHigh(packed) + origin.getY();
      // A point with input z maps to (px + m20 z, py + m21 z, 0) divided by |1 - z / origin.z|,
      // where px and py are the point's own x and y. Example: origin (0, 0, 2), low float 4 and
      // high value 6 give scale -0.5, m20 -2, m21 -3 and m23 -0.5, so (0, 0, 1) has w 0.5 and maps
      // to (-4, -6, 0). An origin.z of 0 makes scale infinite.
      double scale = -1.0 / origin.getZ();
      return new Transform3D(x * scale, y * scale, scale);
   }

   private static void throwInvalidState() {
      throw new IllegalStateException("Missing case in transform state switch.");
   }

   /**
    * Recomputes the mask from scratch with exact comparisons, so a tiny value left by rounding
    * still sets a bit. Bits 2 and 4 split the 3x3 part three ways: no off-diagonal terms gives 2,
    * but only when some diagonal entry is not 1; off-diagonal terms with an all-zero diagonal give
    * 4; anything else gives both. A uniform scale of 2 yields mask 2.
    */
   private void updateTypeFlags() {
      this.typeMask = 0;
      if (this.tx != 0.0 || this.ty != 0.0 || this.tz != 0.0) {
         this.typeMask = 0 | 1;
      }

      if (this.m03 != 0.0 || this.m13 != 0.0 || this.m23 != 0.0) {
         this.typeMask |= 8;
      }

      if (this.m33 != 1.0) {
         this.typeMask |= 16;
      }

      if (this.m10 == 0.0 && this.m20 == 0.0 && this.m01 == 0.0 && this.m21 == 0.0 && this.m02 == 0.0 && this.m12 == 0.0) {
         if (this.m00 != 1.0 || this.m11 != 1.0 || this.m22 != 1.0) {
            this.typeMask |= 2;
         }
      } else if (this.m00 == 0.0 && this.m11 == 0.0 && this.m22 == 0.0) {
         this.typeMask |= 4;
      } else {
         this.typeMask |= 6;
      }

      if (this.typeMask == 0) {
         this.typeMask = 0;
      }

   }

   public final double getTy() {
      return this.ty;
   }

   /**
    * Returns a new Vector3 and leaves point unchanged. w is 1 unless bit 8 or 16 is set. When
    * either bit is set, w is the absolute value of column 3 dotted with [x y z 1], and all three
    * results are divided by it.
    */
   public final Vector3 transform(Vector3 point) {
      double x = point.getX();
      double y = point.getY();
      double z = point.getZ();
      Vector3 result = new Vector3(x, y, z);
      int mask = this.typeMask;
      x = result.getX();
      y = result.getY();
      z = result.getZ();
      double w;
      if ((mask & 24) == 0) {
         w = 1.0;
      } else {
         w = Math.abs(this.m03 * x + this.m13 * y + this.m23 * z + this.m33);
      }

      // With w equal to 0 the division is skipped and a copy of the unchanged input is returned.
      if (w == 0.0) {
         return new Vector3(x, y, z);
      } else {
         // mask & 7 picks a formula that keeps only the terms the flags allow to be nonzero. Case
         // 4 leaves out the diagonal, which bit 4 alone implies is zero. Cases 2 and 3 leave out
         // every off-diagonal entry. Case 0 keeps the copied point.
         switch(mask & 7) {
         case 0:
            break;
         case 1:
            result = new Vector3(x + this.tx, y + this.ty, z + this.tz);
            break;
         case 2:
            result = new Vector3(x * this.m00, this.m11 * y, this.m22 * z);
            break;
         case 3:
            result = new Vector3(x * this.m00 + this.tx, y * this.m11 + this.ty, z * this.m22 + this.tz);
            break;
         case 4:
            result = new Vector3(this.m10 * y + this.m20 * z, this.m01 * x + z * this.m21, x * this.m02 + y * this.m12);
            break;
         case 5:
            result = new Vector3(this.m10 * y + this.m20 * z + this.tx, this.m01 * x + z * this.m21 + this.ty, x * this.m02 + y * this.m12 + this.tz);
            break;
         case 6:
            result = new Vector3(this.m00 * x + this.m10 * y + this.m20 * z, this.m01 * x + this.m11 * y + this.m21 * z, x * this.m02 + y * this.m12 + z * this.m22);
            break;
         case 7:
            result = new Vector3(this.m00 * x + this.m10 * y + this.m20 * z + this.tx, this.m01 * x + this.m11 * y + this.m21 * z + this.ty, x * this.m02 + y * this.m12 + z * this.m22 + this.tz);
            break;
         default:
            throwInvalidState();
         }

         result.setX(result.getX() / w);
         result.setY(result.getY() / w);
         result.setZ(result.getZ() / w);
         return result;
      }
   }

   public final double getM00() {
      return this.m00;
   }

   /**
    * Replaces this matrix with this times other in the row-vector layout, so transform on the
    * result applies this first and other second. A null other leaves it unchanged. All of other's
    * entries go into locals before any write, which keeps concat(this) correct.
    */
   public final void concat(Transform3D other) {
      if (other != null) {
         int mask = this.typeMask;
         int otherMask = other.typeMask;
         double b00 = other.m00;
         double b10 = other.m10;
         double b20 = other.m20;
         double btx = other.tx;
         double b01 = other.m01;
         double b11 = other.m11;
         double b21 = other.m21;
         double bty = other.ty;
         double b02 = other.m02;
         double b12 = other.m12;
         double b22 = other.m22;
         double btz = other.tz;
         double b03 = other.m03;
         double b13 = other.m13;
         double b23 = other.m23;
         double b33 = other.m33;
         // With no translation and m33 equal to 1 the bottom row is [0 0 0 1], so its product with
         // other is other's bottom row.
         if ((mask & 17) == 0) {
            this.tx = btx;
            this.ty = bty;
            this.tz = btz;
            this.m33 = b33;
         } else {
            // The old bottom row is held in ax to aw because tx is overwritten before ty, tz and
            // m33 are computed from it.
            double ax = this.tx;
            double ay = this.ty;
            double az = this.tz;
            double aw = this.m33;
            this.tx = ax * b00 + ay * b10 + az * b20 + aw * btx;
            this.ty = ax * b01 + ay * b11 + az * b21 + aw * bty;
            this.tz = ax * b02 + ay * b12 + az * b22 + aw * btz;
            this.m33 = ax * b03 + ay * b13 + az * b23 + aw * b33;
         }

         // Only 0, 2, 4, 6, 8, 10, 12 and 14 can occur here since the mask is reduced with & 14
         switch(mask & 14) {
         // An identity 3x3 part with column 3 zero makes each row equal other's row. The mask is
         // the union of both masks instead of a recomputed one, since this branch returns before
         // updateTypeFlags.
         case 0:
            this.m00 = b00;
            this.m01 = b01;
            this.m02 = b02;
            this.m03 = b03;
            this.m10 = b10;
            this.m11 = b11;
            this.m12 = b12;
            this.m13 = b13;
            this.m20 = b20;
            this.m21 = b21;
            this.m22 = b22;
            this.m23 = b23;
            this.typeMask = mask | otherMask;
            return;
         // Only the diagonal is nonzero, so row i is other's row i scaled by this row's diagonal
         // entry. With m00 of 2, the new m00 is 2 * b00 and the new m01 is 2 * b01.
         case 2: {
            double scale = this.m00;
            this.m00 = b00 * scale;
            this.m01 = scale * b01;
            this.m02 = scale * b02;
            this.m03 = scale * b03;
            scale = this.m11;
            this.m10 = b10 * scale;
            this.m11 = scale * b11;
            this.m12 = scale * b12;
            this.m13 = scale * b13;
            scale = this.m22;
            this.m20 = scale * b20;
            this.m21 = scale * b21;
            this.m22 = scale * b22;
            this.m23 = scale * b23;
            break;
         }
         // The diagonal is zero, so each row combines the two other rows of other, weighted by
         // this row's off-diagonal entries.
         case 4: {
            double a0 = this.m01;
            double a1 = this.m02;
            this.m00 = a0 * b10 + a1 * b20;
            this.m01 = a0 * b11 + a1 * b21;
            this.m02 = a0 * b12 + a1 * b22;
            this.m03 = a0 * b13 + a1 * b23;
            a0 = this.m10;
            a1 = this.m12;
            this.m10 = a0 * b00 + a1 * b20;
            this.m11 = a0 * b01 + a1 * b21;
            this.m12 = a0 * b02 + a1 * b22;
            this.m13 = a0 * b03 + a1 * b23;
            a0 = this.m20;
            a1 = this.m21;
            this.m20 = b00 * a0 + b10 * a1;
            this.m21 = a0 * b01 + a1 * b11;
            this.m22 = a0 * b02 + a1 * b12;
            this.m23 = a0 * b03 + a1 * b13;
            break;
         }
         // A general 3x3 part with column 3 zero takes the full product of each row with other's
         // first three rows.
         case 6: {
            double a0 = this.m00;
            double a1 = this.m01;
            double a2 = this.m02;
            this.m00 = a0 * b00 + a1 * b10 + a2 * b20;
            this.m01 = a0 * b01 + a1 * b11 + a2 * b21;
            this.m02 = a0 * b02 + a1 * b12 + a2 * b22;
            this.m03 = a0 * b03 + a1 * b13 + a2 * b23;
            a0 = this.m10;
            a1 = this.m11;
            a2 = this.m12;
            this.m10 = a0 * b00 + a1 * b10 + a2 * b20;
            this.m11 = a0 * b01 + a1 * b11 + a2 * b21;
            this.m12 = a0 * b02 + a1 * b12 + a2 * b22;
            this.m13 = a0 * b03 + a1 * b13 + a2 * b23;
            a0 = this.m20;
            a1 = this.m21;
            a2 = this.m22;
            this.m20 = b00 * a0 + b10 * a1 + a2 * b20;
            this.m21 = a0 * b01 + a1 * b11 + a2 * b21;
            this.m22 = a0 * b02 + a1 * b12 + a2 * b22;
            this.m23 = a0 * b03 + a1 * b13 + a2 * b23;
            break;
         }
         // Column 3 is set and the off-diagonals are zero, so row i is its diagonal entry times
         // other's row i plus its column 3 entry times other's bottom row. In case 8 the diagonal
         // entries are all 1, so the same code serves both cases.
         case 8:
         case 10: {
            double a0 = this.m00;
            double a3 = this.m03;
            this.m00 = b00 * a0 + a3 * btx;
            this.m01 = a0 * b01 + a3 * bty;
            this.m02 = a0 * b02 + a3 * btz;
            this.m03 = a0 * b03 + a3 * b33;
            a0 = this.m11;
            a3 = this.m13;
            this.m10 = b10 * a0 + a3 * btx;
            this.m11 = a0 * b11 + a3 * bty;
            this.m12 = a0 * b12 + a3 * btz;
            this.m13 = a0 * b13 + a3 * b33;
            a0 = this.m22;
            a3 = this.m23;
            this.m20 = a0 * b20 + a3 * btx;
            this.m21 = a0 * b21 + a3 * bty;
            this.m22 = a0 * b22 + a3 * btz;
            this.m23 = a0 * b23 + a3 * b33;
            break;
         }
         // A zero diagonal with column 3 set means each row mixes the two other rows of other with
         // other's bottom row.
         case 12: {
            double a0 = this.m01;
            double a1 = this.m02;
            double a2 = this.m03;
            this.m00 = a0 * b10 + a1 * b20 + a2 * btx;
            this.m01 = a0 * b11 + a1 * b21 + a2 * bty;
            this.m02 = a0 * b12 + a1 * b22 + a2 * btz;
            this.m03 = a0 * b13 + a1 * b23 + a2 * b33;
            a0 = this.m10;
            a1 = this.m12;
            a2 = this.m13;
            this.m10 = a0 * b00 + a1 * b20 + a2 * btx;
            this.m11 = a0 * b01 + a1 * b21 + a2 * bty;
            this.m12 = a0 * b02 + a1 * b22 + a2 * btz;
            this.m13 = a0 * b03 + a1 * b23 + a2 * b33;
            a0 = this.m20;
            a1 = this.m21;
            a2 = this.m23;
            this.m20 = b00 * a0 + b10 * a1 + a2 * btx;
            this.m21 = a0 * b01 + a1 * b11 + a2 * bty;
            this.m22 = a0 * b02 + a1 * b12 + a2 * btz;
            this.m23 = a0 * b03 + a1 * b13 + a2 * b33;
            break;
         }
         // No shortcut applies, so every row takes the full four-term product with other.
         case 14: {
            double a0 = this.m00;
            double a1 = this.m01;
            double a2 = this.m02;
            double a3 = this.m03;
            this.m00 = a0 * b00 + a1 * b10 + a2 * b20 + a3 * btx;
            this.m01 = a0 * b01 + a1 * b11 + a2 * b21 + a3 * bty;
            this.m02 = a0 * b02 + a1 * b12 + a2 * b22 + a3 * btz;
            this.m03 = a0 * b03 + a1 * b13 + a2 * b23 + a3 * b33;
            a0 = this.m10;
            a1 = this.m11;
            a2 = this.m12;
            a3 = this.m13;
            this.m10 = a0 * b00 + a1 * b10 + a2 * b20 + a3 * btx;
            this.m11 = a0 * b01 + a1 * b11 + a2 * b21 + a3 * bty;
            this.m12 = a0 * b02 + a1 * b12 + a2 * b22 + a3 * btz;
            this.m13 = a0 * b03 + a1 * b13 + a2 * b23 + a3 * b33;
            a0 = this.m20;
            a1 = this.m21;
            a2 = this.m22;
            a3 = this.m23;
            this.m20 = b00 * a0 + b10 * a1 + a2 * b20 + a3 * btx;
            this.m21 = a0 * b01 + a1 * b11 + a2 * b21 + a3 * bty;
            this.m22 = a0 * b02 + a1 * b12 + a2 * b22 + a3 * btz;
            this.m23 = a0 * b03 + a1 * b13 + a2 * b23 + a3 * b33;
            break;
         }
         default:
            throwInvalidState();
            break;
         }

         // The new entries can cancel terms or create them, so the mask is rebuilt rather than
         // combined as in case 0.
         this.updateTypeFlags();
      }

   }

   @Override
   public final String toString() {
      // Lists the sixteen entries row by row, ending with tx, ty, tz and m33, through numbered
      // placeholders.
      return StringUtils5.format("{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}, {8}, {9}, {10}, {11}, {12}, {13}, {14}, {15}", new Object[]{this.m00, this.m01, this.m02, this.m03, this.m10, this.m11, this.m12, this.m13, this.m20, this.m21, this.m22, this.m23, this.tx, this.ty, this.tz, this.m33});
   }

   /**
    * Adds the offset to the bottom row, after any linear part, so it moves the output rather than
    * the input. When bit 1 is clear the mask says the translation is zero, so assigning equals
    * adding. The bit is set even for a zero offset, which only sends transform through the
    * translating branches.
    */
   public final void translate(double dx, double dy, double dz) {
      int mask = this.typeMask;
      if ((mask & 1) == 1) {
         this.tx += dx;
         this.ty += dy;
         this.tz += dz;
      } else {
         this.tx = dx;
         this.ty = dy;
         this.tz = dz;
         this.typeMask = mask | 1;
      }

   }

   public final double getM11() {
      return this.m11;
   }

   public final double getTx() {
      return this.tx;
   }

   public final double getM10() {
      return this.m10;
   }

   public final double getM01() {
      return this.m01;
   }

   /**
    * Right-multiplies by a rotation about Y, then X, then Z, so each acts after the existing
    * transform, including its translation, and in that order. Angles go through
    * MathUtils.degToRad. An axis is skipped when its angle is 0 or its cosine is exactly 1. Column
    * 3 and m33 are never touched.
    */
   public final void rotate(double angleX, double angleY, double angleZ) {
      if (angleY != 0.0) {
         double radians = MathUtils.degToRad(angleY);
         double sin = Math.sin(radians);
         double cos = Math.cos(radians);
         if (cos != 1.0) {
            double a = this.m00;
            double b = this.m02;
            // Mixes columns 0 and 2 of every row, the translation row included. The old pair is
            // held in a and b because both are read after the first entry is written.
            this.m00 = cos * a + sin * b;
            double negSin = -sin;
            this.m02 = a * negSin + b * cos;
            a = this.m10;
            b = this.m12;
            this.m10 = cos * a + sin * b;
            this.m12 = a * negSin + b * cos;
            a = this.m20;
            b = this.m22;
            this.m20 = cos * a + sin * b;
            this.m22 = a * negSin + b * cos;
            a = this.tx;
            b = this.tz;
            this.tx = cos * a + sin * b;
            this.tz = negSin * a + cos * b;
            // Refreshed inside each applied step, because a later axis may be skipped and there is
            // no final refresh.
            this.updateTypeFlags();
         }
      }

      if (angleX != 0.0) {
         double radians = MathUtils.degToRad(angleX);
         double sin = Math.sin(radians);
         double cos = Math.cos(radians);
         if (cos != 1.0) {
            double a = this.m01;
            double b = this.m02;
            // The X step mixes columns 1 and 2. Its signs are the reverse of the Y step: -sin goes
            // into the first column of the pair and +sin into the second.
            this.m01 = cos * a - sin * b;
            this.m02 = a * sin + b * cos;
            a = this.m11;
            b = this.m12;
            this.m11 = cos * a - sin * b;
            this.m12 = a * sin + b * cos;
            a = this.m21;
            b = this.m22;
            this.m21 = cos * a - sin * b;
            this.m22 = a * sin + b * cos;
            a = this.ty;
            b = this.tz;
            this.ty = cos * a - sin * b;
            this.tz = sin * a + cos * b;
            this.updateTypeFlags();
         }
      }

      if (angleZ != 0.0) {
         double radians = MathUtils.degToRad(angleZ);
         double sin = Math.sin(radians);
         double cos = Math.cos(radians);
         if (cos != 1.0) {
            double a = this.m00;
            double b = this.m01;
            // Starting from the identity, 90 degrees makes m00 about 0, m01 1, m10 -1 and m11
            // about 0, so (1, 0, 0) maps to about (0, 1, 0). updateTypeFlags then sets bits 2 and
            // 4 unless m00 and m11 come out exactly 0.
            this.m00 = cos * a - sin * b;
            this.m01 = a * sin + b * cos;
            a = this.m10;
            b = this.m11;
            this.m10 = cos * a - sin * b;
            this.m11 = a * sin + b * cos;
            a = this.m20;
            b = this.m21;
            this.m20 = cos * a - sin * b;
            this.m21 = a * sin + b * cos;
            a = this.tx;
            b = this.ty;
            this.tx = cos * a - sin * b;
            this.ty = sin * a + cos * b;
            this.updateTypeFlags();
         }
      }

   }
}
