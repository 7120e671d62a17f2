/*
 * Abstract line segment that exposes its endpoints and a distance to a point, plus a static helper
 * giving the squared distance from a point to a segment. Segment is the concrete form, with public
 * mutable coordinates. Its distanceTo takes the square root of the helper's result.
 */
package app.codec;

public abstract class SegmentDistance
  {
    public abstract double getStartX();

    public abstract double getEndY();

    public abstract double distanceTo(Point2D p);

    public abstract double getEndX();

    public abstract double getStartY();

    public static double pointSegmentDistanceSq(double x1, double y1, double x2, double y2, double x0, double y0)
      {
        double vx = x2 - x1;
        double vy = y2 - y1;
        double wx = x0 - x1;
        double wy = y0 - y1;
        double dsq;
        double c1 = wx * vx + wy * vy;
        // c1 <= 0 means the point lies at or behind the start, so dsq stays 0 and the result is
        // the squared distance to the start. A zero-length segment gives c1 = 0 and lands here,
        // which avoids dividing by zero. Example: for segment (0,0)-(4,0) and point (-1,1), c1 =
        // -4 and the result is 2.
        if (c1 <= 0)
          {
            dsq = 0;
          }
        else
          {
            // Now w runs from the point to the end, and c2 <= 0 means the point lies past the end,
            // giving the squared distance to the end. Otherwise c2^2/|v|^2 is the squared
            // projection, and subtracting it leaves the squared perpendicular distance. Example:
            // for (0,0)-(4,0) and point (2,3), w = (2,-3), c2 = 8, dsq = 64/16 = 4, result 4 + 9 -
            // 4 = 9.
            wx = vx - wx;
            wy = vy - wy;
            double c2 = wx * vx + wy * vy;
            if (c2 <= 0)
              {
                dsq = 0;
              }
            else
              {
                dsq = (c2 * c2) / (vx * vx + vy * vy);
              }
          }
        dsq = wx * wx + wy * wy - dsq;
        // Clamps small negative values left by floating-point rounding.
        if (dsq < 0)
          {
            dsq = 0;
          }
        return dsq;
      }

    public static final class Segment extends SegmentDistance
      {
        public double startX, startY, endX, endY;

        public Segment(Point2D start, Point2D end)
          {
            setCoordinates(start.getX(), start.getY(), end.getX(), end.getY());
          }

        public Segment(double x1, double y1, double x2, double y2)
          {
            setCoordinates(x1, y1, x2, y2);
          }

        private void setCoordinates(double x1, double y1, double x2, double y2)
          {
            startX = x1;
            startY = y1;
            endX = x2;
            endY = y2;
          }

        @Override
        public final double getStartX() { return startX; }

        @Override
        public final double getEndY() { return endY; }

        @Override
        public final double distanceTo(Point2D p)
          {
            return Math.sqrt(pointSegmentDistanceSq(startX, startY, endX, endY, p.getX(), p.getY()));
          }

        @Override
        public final double getEndX() { return endX; }

        @Override
        public final double getStartY() { return startY; }
      }
  }
