/*
 * Represents a 2D line either as y = slope·x + offset or, when vertical, as x = offset, and builds
 * intersections, parallels, perpendiculars and shifted lines from it. Points travel packed in a
 * long: x is the float held in the low 32 bits, y is read through FloatPairUtil.unpackHigh, and
 * results are packed into dest[0] with FloatPairUtil.packFloats. The two-point constructor decides
 * verticality with GeometryBounds.nearlyEqual on the x values. The no-argument constructor leaves
 * the line as y = 0 until a builder method sets its fields.
 */
package app.codec;

public class SlopeLine {
    private boolean vertical;
    private float offset;
    private float slope;

    public SlopeLine() {
    }

    /**
     * Builds the line through the point and the point moved one unit along x when horizontal is
     * true, or along y otherwise; e.g. (2,3) with horizontal true gives the line through (2,3) and
     * (3,3), slope 0, offset 3.
     */
    public static SlopeLine offsetLine(long point, boolean horizontal) {
        float offset = Float.intBitsToFloat((int) point) + (horizontal? 1: 0);
        float slope = FloatPairUtil.unpackHigh(point) + (!horizontal? 1: 0);
        return new SlopeLine(point, FloatPairUtil.packFloats(offset, slope));
    }

    public static boolean isParallel(SlopeLine linePoint, SlopeLine otherLine) {
        if (linePoint.vertical && otherLine.vertical) {
            return true;
        } else if (!linePoint.vertical && !otherLine.vertical) {
            // Non-vertical lines count as parallel when their slopes are nearly equal; a vertical
            // and a non-vertical line are never parallel.
            return GeometryBounds.nearlyEqual(linePoint.slope, otherLine.slope);
        }
        return false;
    }

    public static void intersect(SlopeLine firstLine, SlopeLine secondLine, long[] dest) {
        computeIntersection(firstLine, secondLine, dest, false);
    }

    /**
     * With checkParallel false nothing stops the division below; for equal slopes it then yields
     * infinite or NaN coordinates, and the method still returns true.
     */
    public static boolean computeIntersection(SlopeLine firstLine, SlopeLine secondLine, long[] dest, boolean checkParallel) {
        if (checkParallel && isParallel(firstLine, secondLine)) {
            return false;
        }
        float x;
        float y;
        if (firstLine.vertical) {
            x = firstLine.offset;
            y = secondLine.yAt(x);
        } else if (secondLine.vertical) {
            x = secondLine.offset;
            y = firstLine.yAt(x);
        } else {
            // Solving m1·x + b1 = m2·x + b2 gives x = (b2 − b1)/(m1 − m2); e.g. y = 2x + 1 and y =
            // −x + 4 meet at x = 3/3 = 1, y = 3.
            float dx = secondLine.offset - firstLine.offset;
            float dy = firstLine.slope - secondLine.slope;
            x = dx / dy;
            y = firstLine.slope * x + firstLine.offset;
        }
        dest[0] = FloatPairUtil.packFloats(x, y);
        return true;
    }

    public static boolean intersectChecked(SlopeLine firstLine, SlopeLine secondLine, long[] dest) {
        // Unlike isParallel this compares slopes exactly, so nearly equal slopes still produce a
        // distant intersection.
        if (firstLine.vertical && secondLine.vertical || !firstLine.vertical && !secondLine.vertical && firstLine.slope == secondLine.slope) {
            return false;
        }
        return computeIntersection(firstLine, secondLine, dest, false);
    }

    private float yAt(float x) {
        if (vertical) {
            return offset;
        }
        return (slope * x) + offset;
    }

    public final boolean containsPoint(long point) {
        if (vertical) {
            return GeometryBounds.nearlyEqual(Float.intBitsToFloat((int) point), offset);
        }
        // A non-vertical line contains the point when the point's y is within 0.01 of the line's y
        // at the point's x.
        return Math.abs(FloatPairUtil.unpackHigh(point) - (yAt(Float.intBitsToFloat((int) point)))) < 0.01;
    }

    public final SlopeLine shifted(float offset) {
        // The argument is a perpendicular distance; dividing by |cos(atan(slope))| turns it into
        // the intercept shift, e.g. slope 1 and distance 1 shift the offset by about 1.414.
        float realOffset = slope != 0.0F? offset / (float) Math.abs(Math.cos(Math.atan(slope))): offset;
        SlopeLine result = new SlopeLine();
        result.vertical = vertical;
        result.slope = slope;
        result.offset = this.offset + realOffset;
        return result;
    }

    public final void offsetPointAlong(long point, float distance, long[] dest) {
        if (vertical) {
            float x = Float.intBitsToFloat((int) point);
            float y = FloatPairUtil.unpackHigh(point) + distance;
            dest[0] = FloatPairUtil.packFloats(x, y);
            return;
        }
        float slopeValue = slope;
        // cos(atan(slope)) is always positive, so negating for negative slopes makes a positive
        // distance move toward larger y on any sloped line, and toward larger x on a horizontal
        // one.
        float adjustedDistance = slopeValue < 0.0F? distance * -1.0F: distance;
        double angle = Math.atan(slopeValue);
        float x = (float) (Math.cos(angle) * adjustedDistance + Float.intBitsToFloat((int) point));
        float y = (float) (Math.sin(angle) * adjustedDistance + FloatPairUtil.unpackHigh(point));
        dest[0] = FloatPairUtil.packFloats(x, y);
    }

    public final SlopeLine perpendicularThrough(long point) {
        SlopeLine result = new SlopeLine();
        if (vertical) {
            // The perpendicular to a vertical line is horizontal; it is built from the point and
            // the point one unit to the right.
            return new SlopeLine(point, FloatPairUtil.packFloats(Float.intBitsToFloat((int) point) + 1.0F, FloatPairUtil.unpackHigh(point)));
        }
        float slopeValue = slope;
        if (slopeValue == 0.0F) {
            result.vertical = true;
            result.offset = Float.intBitsToFloat((int) point);
            return result;
        }
        result.slope = -1.0F / slopeValue;
        // The new line passes through (x, yAt(x)) on this line, using only the point's x: b' = m·x
        // + b − m'·x.
        result.offset = (slope - result.slope) * Float.intBitsToFloat((int) point) + offset;
        return result;
    }

    public final SlopeLine parallelThrough(long point) {
        SlopeLine line = new SlopeLine();
        if (vertical) {
            line.vertical = true;
            line.offset = Float.intBitsToFloat((int) point);
            return line;
        }
        line.slope = slope;
        // Solves y = m·x + b for b at the given point, e.g. slope 2 through (1,5) gives offset 3.
        line.offset = FloatPairUtil.unpackHigh(point) - slope * Float.intBitsToFloat((int) point);
        return line;
    }

    public final SlopeLine perpendicularAt(long point) {
        return perpendicularThrough(point);
    }

    public final boolean isAbove(long point) {
        if (vertical) {
            // For a vertical line, being above means lying to the right, at a larger x.
            return offset < Float.intBitsToFloat((int) point);
        }
        // Otherwise the point is above when its y exceeds the line's y at that x; a point on the
        // line is not above.
        return yAt(Float.intBitsToFloat((int) point)) < FloatPairUtil.unpackHigh(point);
    }

    public final boolean isVertical() {
        return vertical;
    }
    public final float getSlope() {
        return slope;
    }

    public SlopeLine(long point1, long point2) {
        if (GeometryBounds.nearlyEqual(Float.intBitsToFloat((int) point1), Float.intBitsToFloat((int) point2))) {
            vertical = true;
            offset = Float.intBitsToFloat((int) point1);
            return;
        }
        // Example: (0,1) and (2,5) give slope 4/2 = 2 and offset 1 − 2·0 = 1.
        slope = (FloatPairUtil.unpackHigh(point1) - FloatPairUtil.unpackHigh(point2)) / (Float.intBitsToFloat((int) point1) - Float.intBitsToFloat((int) point2));
        offset = FloatPairUtil.unpackHigh(point1) - slope * Float.intBitsToFloat((int) point1);
    }
}
