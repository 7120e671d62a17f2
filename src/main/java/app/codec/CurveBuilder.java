/*
 * Builds ContentNode trees of curve data. Each method creates a fresh node and appends RangeList
 * children holding packed points, straight runs (PolyPath) or arc segments from CurveFactory. Each
 * point is one long: x is read from the low 32 bits with Float.intBitsToFloat and y from the high
 * half. Pieces are added in drawing order, so a single-point path draws a straight line on from
 * where the previous arc ended.
 */
package app.codec;

final class CurveBuilder {

    /**
     * Wraps the packed words unchanged in one RangeList child.
     */
    static ContentNode ofWords(final long[] words) {
        final var node = new ContentNode();
        node.appendChild(RangeList.fromArray(words));
        return node;
    }

    /**
     * Like ofWords but goes through fromLongs, so the caller sets whether the run is closed; the
     * middle flag is fixed to false.
     */
    static ContentNode ofWordsClosed(final long[] words, final boolean closed) {
        final var node = new ContentNode();
        node.appendChild(RangeList.fromLongs(words, false, closed));
        return node;
    }

    /**
     * Makes count cubic segments starting at points[start]. Each segment reads points[i + 1], so
     * start + count must be at most points.length - 1. Output is 3 words per segment plus the
     * final end point; for example, count 2 gives 7 words: P0 C C P1 C C P2.
     */
    static ContentNode smoothSpline(final long[] points, final int start,
                                    final int count, final float strength) {
        final var words = new long[count * 3 + 1];
        var replacement = 0;

        for (var i = start; i < start + count; i++) {
            final var p = new long[4];

            // The neighbours are clamped at the ends: the previous one falls back to index 0, and
            // past the last point the next-but-one falls back to i + 1.
            var n1 = i - 1;
            if (n1 < 0)
                n1 = 0;

            var n2 = i + 2;
            if (n2 > points.length - 1)
                n2 = i + 1;

            p[0] = points[i];
            p[3] = points[i + 1];
            // tangents from the neighbouring points, scaled by the strength
            p[1] = FloatPairUtil.packFloats(strength * (Float.intBitsToFloat((int) points[i + 1]) - Float.intBitsToFloat((int) points[n1])),
                    (FloatPairUtil.unpackHigh(points[i + 1]) - FloatPairUtil.unpackHigh(points[n1])) * strength);
            p[2] = FloatPairUtil.packFloats((Float.intBitsToFloat((int) points[n2]) - Float.intBitsToFloat((int) points[i])) * strength,
                    strength * (FloatPairUtil.unpackHigh(points[n2]) - FloatPairUtil.unpackHigh(points[i])));

            // Turns tangents into control points: the first is P0 + t1/3 and the second is P3 -
            // t2/3. Example with strength 0.5 and x values 0, 10, 20 at i = 0: t1 = 5 gives 1.67,
            // and t2 = 0.5 * 20 = 10 gives 10 - 3.33 = 6.67.
            p[1] = FloatPairUtil.packFloats((Float.intBitsToFloat((int) p[1]) + Float.intBitsToFloat((int) p[0]) * 3.0f) / 3.0f,
                    (FloatPairUtil.unpackHigh(p[1]) + FloatPairUtil.unpackHigh(p[0]) * 3.0f) / 3.0f);

            p[2] = FloatPairUtil.packFloats((Float.intBitsToFloat((int) p[3]) * 3.0f - Float.intBitsToFloat((int) p[2])) / 3.0f,
                    (FloatPairUtil.unpackHigh(p[3]) * 3.0f - FloatPairUtil.unpackHigh(p[2])) / 3.0f);

            // the end point is shared with the start of the next segment
            words[replacement++] = p[0];
            words[replacement++] = p[1];
            words[replacement++] = p[2];
            // replacement stops short of p[3], so the next pass overwrites that slot with its own
            // p[0], which is the same point.
            words[replacement] = p[3];
        }

        return CurveBuilder.ofWords(words);
    }

    static ContentNode ofRectArc(final FloatRectangle bounds, final long start, final long center) {
        final var node = new ContentNode();
        final var ranges = new RangeList();
        node.appendChild(ranges);
        final var arc = CurveFactory.ofArc(bounds, start, center, 1);
        ranges.addSegments(arc);

        final var path = new PolyPath();
        // The pie's two radii: to the centre, then back to where the arc starts.
        path.getPoints().add(arc.getCenter());
        path.getPoints().add(arc.startPoint());
        ranges.addPath(path);
        return node;
    }

    /**
     * Unlike ofRectArc, the closing path holds only the arc's start point, so the shape returns
     * straight to the start without passing the centre.
     */
    static ContentNode ofRectLine(final FloatRectangle bounds, final long start, final long center) {
        final var node = new ContentNode();
        final var ranges = new RangeList();
        node.appendChild(ranges);
        final var arc = CurveFactory.ofArc(bounds, start, center, 1);
        ranges.addSegments(arc);

        final var path = new PolyPath();
        path.getPoints().add(arc.startPoint());
        ranges.addPath(path);
        return node;
    }

    /**
     * idx packs the size of the corner box. Each corner arc sits in an idx-sized box, so the radii
     * are half of it. If either size is near zero, a plain rectangle is returned.
     */
    static ContentNode roundedRect(final FloatRectangle bounds, long idx) {
        if (MathUtils.isNearlyEqual(Float.intBitsToFloat((int) idx), 0.0) ||
                MathUtils.isNearlyEqual(FloatBits.unpackY(idx), 0.0))
            return ContentNode.fromShape(bounds);

        // Clamps the corner box to the bounds; for example, (200, 10) in a 100 x 40 rectangle
        // becomes (100, 10).
        idx = FloatBits.pack(Math.min(Float.intBitsToFloat((int) idx), bounds.getWidth()),
                Math.min(FloatBits.unpackY(idx), bounds.getHeight()));

        final var node = new ContentNode();
        final var ranges = new RangeList();
        node.appendChild(ranges);
        // Holds the radii. With idx (20, 10) and x from 0 to 100, the top edge runs from 10 to 90.
        final var offset = FloatBits.pack(Float.intBitsToFloat((int) idx) / 2.0f,
                FloatBits.unpackY(idx) / 2.0f);

        // Goes round as top edge, top-right arc, right edge, bottom-right arc, bottom edge,
        // bottom-left arc, left edge, top-left arc. Each arc starts where the previous edge ends.
        final var pt1 = new PolyPath();
        pt1.getPoints().add(FloatPairUtil.packFloats(bounds.getX() + Float.intBitsToFloat((int) offset), bounds.getTop()));
        pt1.getPoints().add(FloatPairUtil.packFloats(bounds.getRight() - Float.intBitsToFloat((int) offset), bounds.getTop()));
        ranges.addPath(pt1);

        final var arc2 = CurveFactory.ofArc(new FloatRectangle((bounds.getRight() -
                Float.intBitsToFloat((int) idx)), bounds.getTop(),
                Float.intBitsToFloat((int) idx), FloatBits.unpackY(idx)),
                FloatPairUtil.packFloats(bounds.getRight() - Float.intBitsToFloat((int) offset), bounds.getTop()),
                FloatPairUtil.packFloats(bounds.getRight(), bounds.getTop() + FloatBits.unpackY(offset)), 2);

        ranges.addSegments(arc2);

        final var pt2 = new PolyPath();

        pt2.getPoints().add(FloatPairUtil.packFloats(bounds.getRight(), bounds.getBottom() - FloatBits.unpackY(offset)));
        ranges.addPath(pt2);

        final var arc3 = CurveFactory.ofArc(new FloatRectangle((bounds.getRight() -
                        Float.intBitsToFloat((int) idx)),
                        bounds.getBottom() - FloatBits.unpackY(idx),
                        Float.intBitsToFloat((int) idx),
                        FloatBits.unpackY(idx)),
                FloatPairUtil.packFloats(bounds.getRight(), bounds.getBottom() - FloatBits.unpackY(offset)),
                FloatPairUtil.packFloats(bounds.getRight() - Float.intBitsToFloat((int) offset), bounds.getBottom()), 2);

        ranges.addSegments(arc3);

        final var pt3 = new PolyPath();
        pt3.getPoints().add(FloatPairUtil.packFloats(bounds.getX() + Float.intBitsToFloat((int) offset), bounds.getBottom()));
        ranges.addPath(pt3);

        final var arc4 = CurveFactory.ofArc(new FloatRectangle(bounds.getX(), bounds.getBottom() - FloatBits.unpackY(idx),
                Float.intBitsToFloat((int) idx), FloatBits.unpackY(idx)),
                FloatPairUtil.packFloats(bounds.getX() + Float.intBitsToFloat((int) offset), bounds.getBottom()),
                FloatPairUtil.packFloats(bounds.getX(), bounds.getBottom() - FloatBits.unpackY(offset)), 2);

        ranges.addSegments(arc4);

        final var pt4 = new PolyPath();
        pt4.getPoints().add(FloatPairUtil.packFloats(bounds.getX(), bounds.getTop() + FloatBits.unpackY(offset)));
        ranges.addPath(pt4);

        final var arc5 = CurveFactory.ofArc(new FloatRectangle(bounds.getX(), bounds.getTop(),
                Float.intBitsToFloat((int) idx), FloatBits.unpackY(idx)),
                FloatPairUtil.packFloats(bounds.getX(), bounds.getTop() + FloatBits.unpackY(offset)),
                FloatPairUtil.packFloats(bounds.getX() + Float.intBitsToFloat((int) offset), bounds.getTop()), 2);

        ranges.addSegments(arc5);

        return node;
    }

    /**
     * A bare arc; updates is passed straight to CurveFactory.ofArc and no closing path is added.
     */
    static ContentNode ofSegment(final FloatRectangle bounds, final long start, final long center,
                                 final int updates) {

        final var node = new ContentNode();
        final var ranges = new RangeList();
        node.appendChild(ranges);
        ranges.addSegments(CurveFactory.ofArc(bounds, start, center, updates));
        return node;
    }

    /**
     * Adds one RangeList per set, all with the same closed flag; an empty array gives a node with
     * no children.
     */
    static ContentNode ofWordSets(final long[][] sets, final boolean closed) {
        final var node = new ContentNode();
        for (final var set : sets)
            node.appendChild(RangeList.fromLongs(set, false, closed));
        return node;
    }

    static ContentNode ofRect(final FloatRectangle bounds) {
        final var node = new ContentNode();
        final var ranges = new RangeList();
        node.appendChild(ranges);
        ranges.addSegments(new EllipseArc(bounds));
        return node;
    }

}
