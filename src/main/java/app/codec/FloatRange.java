/*
 * Represents a bounded segment between two points packed into longs, with x held as float bits in
 * the low 32 bits and y read through FloatPairUtil.unpackHigh; slope, verticality and on-line
 * tests come from SlopeLine. The segment length is cached on first use and drives both point
 * lookup by distance and membership tests. The static checks intersect the two underlying lines
 * and then require both segments to hold the crossing point.
 */
package app.codec;

public final class FloatRange extends SlopeLine {
   private long start;
   private long end;
   // lazily computed length; negative until first computed
   private float width;

   public FloatRange(long start, long end) {
      super(start, end);
      this.start = start;
      this.end = end;
      this.width = -1.0F;
   }

   /**
    * True only when the underlying lines meet and the meeting point lies inside both segments; a
    * failed intersection returns false before the point is read.
    */
   public static boolean isSameRange(FloatRange first, FloatRange second) {
      long[] point = new long[]{0L};
      if(!intersectChecked(first, second, point)) {
         return false;
      } else {
         long candidate = point[0];
         return first.contains(candidate) && second.contains(point[0]);
      }
   }

   /**
    * Same test, but the caller supplies the output array, so the crossing point stays in point[0]
    * afterwards; flag is passed straight to computeIntersection.
    */
   public static boolean isSameRangeWithin(FloatRange first, FloatRange second, long[] point, boolean flag) {
      return !computeIntersection(first, second, point, flag)?false:first.contains(point[0]) && second.contains(point[0]);
   }

   public final float getWidth() {
      if(this.width < 0.0F) {
         this.width = GeometryBounds.distance(this.start, this.end);
      }

      return this.width;
   }

   /**
    * Distances outside zero to width give 0L. Zero returns start exactly, and a distance nearly
    * equal to the width returns end exactly, so float drift in offsetPointAlong cannot move the
    * endpoints.
    */
   public final long toBitsAt(float distance) {
      if(!(distance < 0.0F) && !(distance > this.getWidth())) {
         if(distance == 0.0F) {
            return this.start;
         } else if(GeometryBounds.nearlyEqual(distance, this.getWidth())) {
            return this.end;
         } else {
            float slope = this.getSlope();
            // walk backwards from start when the end lies before it
            boolean reversed = slope >= 0.0F && Float.intBitsToFloat((int)this.start) > Float.intBitsToFloat((int)this.end)
                  || this.getSlope() < 0.0F && Float.intBitsToFloat((int)this.start) < Float.intBitsToFloat((int)this.end)
                  || this.isVertical() && FloatPairUtil.unpackHigh(this.start) > FloatPairUtil.unpackHigh(this.end);

            long[] result = new long[]{0L};
            byte direction;
            if(reversed) {
               direction = -1;
            } else {
               direction = 1;
            }

            // The signed distance lets offsetPointAlong step from start toward end whichever way
            // the segment runs.
            offsetPointAlong(this.start, (float)direction * distance, result);
            return result[0];
         }
      } else {
         return 0L;
      }
   }

   public final long getStart() {
      return this.start;
   }

   /**
    * Endpoints match at once, without a line test. Any other point must lie on the line, be no
    * farther than width from start, and sit on the same side of start as end, compared by x, or by
    * y for vertical segments. Example: start x 1, end x 4, point x 0 gives forward true but point
    * minus start negative, so false.
    */
   public final boolean contains(long point) {
      if(!GeometryBounds.pointsEqual(this.start, point) && !GeometryBounds.pointsEqual(this.end, point)) {
         if(!this.containsPoint(point)) {
            return false;
         } else {
            if(GeometryBounds.distance(this.start, point) > this.getWidth()) {
               return false;
            } else {
               boolean forward;
               if(this.isVertical()) {
                  forward = FloatPairUtil.unpackHigh(this.end) - FloatPairUtil.unpackHigh(this.start) > 0.0F;
                  if(forward == (FloatPairUtil.unpackHigh(point) - FloatPairUtil.unpackHigh(this.start) > 0.0F)) {
                     return true;
                  }

                  return false;
               } else {
                  forward = Float.intBitsToFloat((int)this.end) - Float.intBitsToFloat((int)this.start) > 0.0F;
                  if(forward == (Float.intBitsToFloat((int)point) - Float.intBitsToFloat((int)this.start) > 0.0F)) {
                     return true;
                  }

                  return false;
               }
            }
         }
      } else {
         return true;
      }
   }

   public final long getEnd() {
      return this.end;
   }
}
