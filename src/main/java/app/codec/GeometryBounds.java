/*
 * Static geometry helpers on points packed into a long, with x taken from the low 32 bits as float
 * bits and y read through FloatPairUtil.unpackHigh. Rectangles become four packed corners, may be
 * moved by an AffineTransform, and are reduced back to an axis-aligned box by boundsOf. The
 * private helpers take either a LongList or a long array and read from the list whenever it is
 * non-null, so the public path and array variants share one implementation. The rest covers
 * point-in-polygon tests, orientation, distances, tolerance comparisons and cubic Bezier
 * evaluation and length.
 */
package app.codec;

public final class GeometryBounds {
   /**
    * Corners run (x, top), (right, top), (right, bottom), (x, bottom); e.g. x 0, top 0, right 2,
    * bottom 1 gives (0,0), (2,0), (2,1), (0,1).
    */
   public static long[] packCorners(FloatRectangle box) {
      return new long[]{FloatPairUtil.packFloats(box.getX(), box.getTop()), FloatPairUtil.packFloats(box.getRight(), box.getTop()), FloatPairUtil.packFloats(box.getRight(), box.getBottom()), FloatPairUtil.packFloats(box.getX(), box.getBottom())};
   }

   public static long[] scalePoints(FloatRectangle box, float scale) {
      AffineTransform t = new AffineTransform();
      // Scaling is anchored at the box centre from centerOf, then applied to the packed corners
      // before they are returned.
      t.scaleAbout(scale, centerOf(box));
      long[] pts = packCorners(box);
      t.transform(pts);
      return pts;
   }

   public static FloatRectangle unionBounds(FloatRectangle a, FloatRectangle b) {
      long[] ca = packCorners(a);
      long[] cb = packCorners(b);
      // Putting all eight corners in one array lets boundsOf return the smallest box covering both
      // rectangles.
      long[] all = new long[]{ca[0], ca[1], ca[2], ca[3], cb[0], cb[1], cb[2], cb[3]};
      return boundsOf((LongList)null, all);
   }

   public static boolean isCounterClockwise(long[] pts) {
      return signedAreaPositive((LongList)null, pts);
   }

   /**
    * Even-odd test: each edge that crosses p's y on the side matching its direction flips inside,
    * so an odd count means p is within. Needs path or pts non-null; with no points the result is
    * false.
    */
   public static boolean containsPoint(long p, LongList path, long[] pts) {
      int count = path != null ? path.count() : pts.length;
      boolean inside = false;
      int j = 0;

      for(int i = 0; i < count; ++i) {
         // j runs one ahead of i and wraps to 0, so the last edge joins the final vertex back to
         // the first.
         if (++j == count) {
            j = 0;
         }

         long pi = path != null ? path.get(i) : pts[i];
         long pj = path != null ? path.get(j) : pts[j];
         float dx = Float.intBitsToFloat((int)p) - Float.intBitsToFloat((int)pi);
         float dy = FloatPairUtil.unpackHigh(p) - FloatPairUtil.unpackHigh(pi);
         boolean above = (Float.intBitsToFloat((int)pj) - Float.intBitsToFloat((int)pi)) * dy - dx * (FloatPairUtil.unpackHigh(pj) - FloatPairUtil.unpackHigh(pi)) > (double)0.0F;
         // The y intervals are half-open, so a vertex shared by two edges counts once. For the
         // unit square and p (0.5, 0.5), only edge (1,0)-(1,1) flips, giving true.
         if (above && FloatPairUtil.unpackHigh(pi) < FloatPairUtil.unpackHigh(p) && FloatPairUtil.unpackHigh(p) <= FloatPairUtil.unpackHigh(pj) || !above && FloatPairUtil.unpackHigh(pj) < FloatPairUtil.unpackHigh(p) && FloatPairUtil.unpackHigh(p) <= FloatPairUtil.unpackHigh(pi)) {
            inside = !inside;
         }
      }

      return inside;
   }

   // Sign of the area summed around the centroid; with two points only the x order counts.
   private static boolean signedAreaPositive(LongList path, long[] pts) {
      int count = path != null ? path.count() : pts.length;
      float sumX = 0.0F;
      float sumY = 0.0F;

      for(int i = 0; i < count; ++i) {
         long p = path != null ? path.get(i) : pts[i];
         sumX += Float.intBitsToFloat((int)p);
         sumY += FloatPairUtil.unpackHigh(p);
      }

      // Offsets from the centroid give the same sum as the plain shoelace formula in exact
      // arithmetic. With no points the loop does not run, the area stays 0 and the result is
      // false.
      long centroid = FloatPairUtil.packFloats(sumX / (float)count, sumY / (float)count);
      int n = path != null ? path.count() : pts.length;
      if (n == 2) {
         return Float.intBitsToFloat((int)(path != null ? path.get(1) : pts[1])) - Float.intBitsToFloat((int)(path != null ? path.get(0) : pts[0])) > 0.0F;
      } else {
         float area = 0.0F;

         for(int i = 0; i < n; ++i) {
            int next = i == n - 1 ? 0 : i + 1;
            long a = path != null ? path.get(i) : pts[i];
            long b = path != null ? path.get(next) : pts[next];
            // Each term is twice the signed area of triangle (centroid, a, b). For (0,0), (1,0),
            // (1,1), (0,1) each edge adds 0.5, so the total is 2 and the result true.
            area += (Float.intBitsToFloat((int)a) - Float.intBitsToFloat((int)centroid)) * (FloatPairUtil.unpackHigh(b) - FloatPairUtil.unpackHigh(centroid)) - (Float.intBitsToFloat((int)b) - Float.intBitsToFloat((int)centroid)) * (FloatPairUtil.unpackHigh(a) - FloatPairUtil.unpackHigh(centroid));
         }

         return area > 0.0F;
      }
   }

   /**
    * Maps unit coordinates into the box; e.g. (0.5, 1) with left 10, y 20, width 4 and height 6
    * gives (12, 26).
    */
   public static long transformPoint(float x, float y, FloatRectangle bb) {
      return FloatPairUtil.packFloats(x * bb.getWidth() + bb.getLeft(), y * bb.getHeight() + bb.getY());
   }

   /**
    * Strict comparison: a distance of exactly d is not within.
    */
   public static boolean isWithinDistance(long p1, long p2, float d) {
      return distance(p1, p2) < d;
   }

   public static boolean isCounterClockwise(LongList pts) {
      return signedAreaPositive(pts, (long[])null);
   }

   /**
    * Returns EMPTY for a null source or no points; e.g. (1,5) and (3,2) give x 1, y 2, width 2,
    * height 3.
    */
   private static FloatRectangle boundsOf(LongList path, long[] pts) {
      if (path == null && pts == null) {
         return FloatRectangle.EMPTY;
      } else {
         int count = path != null ? path.count() : pts.length;
         if (count == 0) {
            return FloatRectangle.EMPTY;
         } else {
            long first = path != null ? path.get(0) : pts[0];
            float minX = Float.intBitsToFloat((int)first);
            float minY = FloatPairUtil.unpackHigh(first);
            float maxX = minX;
            float maxY = minY;

            for(int i = 1; i < count; ++i) {
               long p = path != null ? path.get(i) : pts[i];
               // The else branches lose nothing: min and max both start at the first point, so a
               // value above max can never also be below min.
               if (Float.intBitsToFloat((int)p) > maxX) {
                  maxX = Float.intBitsToFloat((int)p);
               } else if (Float.intBitsToFloat((int)p) < minX) {
                  minX = Float.intBitsToFloat((int)p);
               }

               if (FloatPairUtil.unpackHigh(p) > maxY) {
                  maxY = FloatPairUtil.unpackHigh(p);
               } else if (FloatPairUtil.unpackHigh(p) < minY) {
                  minY = FloatPairUtil.unpackHigh(p);
               }
            }

            return new FloatRectangle(minX, minY, maxX - minX, maxY - minY);
         }
      }
   }

   public static FloatRectangle boundsOfPath(LongList pts) {
      return boundsOf(pts, (long[])null);
   }

   public static FloatRectangle boundsOfPoints(long[] pts) {
      return boundsOf((LongList)null, pts);
   }

   public static FloatRectangle scaleBounds(FloatRectangle bb, float s) {
      return boundsOfPoints(scalePoints(bb, s));
   }

   public static FloatRectangle transformBounds(FloatRectangle box, AffineTransform transform) {
      long[] pts = packCorners(box);
      // All four corners are transformed so that a rotation or shear still yields a box covering
      // the moved rectangle.
      transform.transform(pts);
      return boundsOf((LongList)null, pts);
   }

   public static long centerOf(FloatRectangle box) {
      // e.g. left 0, y 0, width 4, height 2 gives centre (2, 1).
      return FloatPairUtil.packFloats(box.getLeft() + box.getWidth() / 2.0F, box.getY() + box.getHeight() / 2.0F);
   }

   public static boolean pointsEqual(long p1, long p2) {
      // Points whose Euclidean distance is under 0.001 count as equal.
      return distance(p1, p2) < 1.0E-3F;
   }

   // With swapped set, the x of each point is compared with the y of the other.
   public static boolean pointsAlmostEqual(long p1, long p2, boolean swapped, double tolerance) {
      // The tolerance is inclusive here, unlike the strict comparisons in pointsEqual and
      // nearlyEqual.
      if (swapped) {
         if (Math.abs(Float.intBitsToFloat((int)p1) - FloatBits.unpackY(p2)) <= tolerance && Math.abs(FloatBits.unpackY(p1) - Float.intBitsToFloat((int)p2)) <= tolerance) {
            return true;
         }
      } else if (Math.abs(Float.intBitsToFloat((int)p1) - Float.intBitsToFloat((int)p2)) <= tolerance && Math.abs(FloatBits.unpackY(p1) - FloatBits.unpackY(p2)) <= tolerance) {
         return true;
      }

      return false;
   }

   public static float distance(long p1, long p2) {
      float dx = Float.intBitsToFloat((int)p1) - Float.intBitsToFloat((int)p2);
      float dy = FloatPairUtil.unpackHigh(p1) - FloatPairUtil.unpackHigh(p2);
      return (float)Math.sqrt((double)(dx * dx + dy * dy));
   }

   public static long addPoints(long p1, long p2) {
      return FloatPairUtil.packFloats(Float.intBitsToFloat((int)p1) + Float.intBitsToFloat((int)p2), FloatPairUtil.unpackHigh(p1) + FloatBits.unpackY(p2));
   }

   // Approximates the curve length by chords at steps of 0.1.
   public static double cubicBezierLength(long p0, long p1, long p2, long p3) {
      double length = (double)0.0F;
      long prev = cubicBezierPoint(p0, p1, p2, p3, 0.0F);

      // Eleven samples at t = 0, 0.1, ..., 1 give ten chords, whose sum is at most the true arc
      // length apart from rounding.
      for(int i = 1; i <= 10; ++i) {
         long next = cubicBezierPoint(p0, p1, p2, p3, (float)i / 10.0F);
         length += Math.sqrt(Math.pow((double)(Float.intBitsToFloat((int)prev) - Float.intBitsToFloat((int)next)), (double)2.0F) + Math.pow((double)(FloatPairUtil.unpackHigh(prev) - FloatPairUtil.unpackHigh(next)), (double)2.0F));
         prev = next;
      }

      return length;
   }

   public static boolean nearlyEqual(float a, float b) {
      float epsilon = 0.001F;
      // Strict comparison against 0.001.
      return Math.abs(b - a) < epsilon;
   }

   /**
    * Uses the Bernstein weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3. So t 0 returns p0, t 1
    * returns p3, and t 0.5 weights the four points 1/8, 3/8, 3/8, 1/8.
    */
   public static long cubicBezierPoint(long p0, long p1, long p2, long p3, float t) {
      double u = 1.0F - t;
      double u2 = Math.pow(u, 2.0);
      double u3 = Math.pow(u, 3.0);
      double td = t;
      double t2 = Math.pow(td, 2.0);
      double t3 = Math.pow(td, 3.0);
      double w1 = t * 3.0F * u2;
      double w2 = t2 * 3.0 * u;
      double x = Float.intBitsToFloat((int)p0) * u3 + Float.intBitsToFloat((int)p1) * w1 + Float.intBitsToFloat((int)p2) * w2 + Float.intBitsToFloat((int)p3) * t3;
      double y = FloatPairUtil.unpackHigh(p0) * u3 + w1 * FloatPairUtil.unpackHigh(p1) + w2 * FloatPairUtil.unpackHigh(p2) + t3 * FloatPairUtil.unpackHigh(p3);
      return FloatPairUtil.packFloats((float)x, (float)y);
   }

   // False for null, empty or exactly {0, 1}.
   public static boolean isNonDefaultRange(float[] values) {
      return values != null && values.length != 0 && (values.length != 2 || values[0] != 0.0F || values[1] != 1.0F);
   }
}
