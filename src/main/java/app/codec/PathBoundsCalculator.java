/*
 * Finds the area a stream of drawing callbacks covers by keeping a running minimum and maximum
 * over x and y. Every geometry callback except drawText turns its input into points packed as two
 * floats in a long, sends them through the renderer's matrix mapper, and widens the box by each
 * point padded with half the current pen width. Arcs, ovals and filled rectangles add their two
 * control points plus those bounding-box edge midpoints their sweep passes. Text is measured as
 * the four corners of the rectangle the renderer lays out, without padding. Callbacks with no
 * extent to measure throw, and getBounds reports whatever has been gathered up to the moment it is
 * called.
 */
package app.codec;

final class PathBoundsCalculator extends AbstractPageWriter {
    /**
     * These four edges only ever grow outward as points arrive, so the order in which points are
     * added does not matter.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;

    PathBoundsCalculator(MetafileReader reader, ParserOptions options) {
        super(reader, false, options);
        // The edges start at the opposite extremes, with the max values set to -Float.MAX_VALUE,
        // so the first point sets all four. If no point ever arrives, getBounds is given minimum
        // edges that lie above the maximum edges.
        this.minX = Float.MAX_VALUE;
        this.minY = Float.MAX_VALUE;
        this.maxX = -3.4028235E38F;
        this.maxY = -3.4028235E38F;
    }

    /**
     * Every point is padded by half the current pen width on all sides to cover the stroke; with
     * no pen the padding is 0. Example: a width of 4 turns point (10, 20) into x 8..12 and y
     * 18..22.
     */
    private float getStrokeHalfWidth() {
        FillRecord mode = this.getPageStream().getRenderer().getPen();
        return mode != null ? mode.getWidth() / 2.0F : 0.0F;
    }

    /**
     * The low 32 bits of point hold x as float bits, and unpackHigh gives y.
     */
    private void updateBounds(long point, float strokeRadius) {
        this.minX = Math.min(this.minX, Float.intBitsToFloat((int) point) - strokeRadius);
        this.minY = Math.min(this.minY, FloatPairUtil.unpackHigh(point) - strokeRadius);
        this.maxX = Math.max(this.maxX, Float.intBitsToFloat((int) point) + strokeRadius);
        this.maxY = Math.max(this.maxY, FloatPairUtil.unpackHigh(point) + strokeRadius);
    }

    /**
     * The whole array goes through the renderer's matrix mapper first, and the bounds are read
     * from the array only afterward, so any values appendPoints writes back are what get measured.
     */
    private void addPoints(long[] points, float strokeRadius) {
        this.getPageStream().getRenderer().getMatrixMapper().appendPoints(points);

        for (long point : points) {
            this.updateBounds(point, strokeRadius);
        }
    }

    /**
     * Works like addPoints for one point; the point is wrapped in an array so appendPoints can
     * write back into it before points[0] is read.
     */
    private void addPoint(long point, float strokeRadius) {
        long[] points = new long[]{point};
        this.getPageStream().getRenderer().getMatrixMapper().appendPoints(points);
        this.updateBounds(points[0], strokeRadius);
    }

    /**
     * Each group goes through addPoints separately, all with the same padding.
     */
    private void addPointGroups(long[][] pointGroups, float strokeHalfWidth) {
        for (int i = 0; i < pointGroups.length; ++i) {
            this.addPoints(pointGroups[i], strokeHalfWidth);
        }

    }

    /**
     * Classifies a point by the quarter around the origin it lies in, giving each axis ray to
     * exactly one quarter: +x to 1, +y to 2, -x to 3 and -y to 4. The origin and NaN coordinates
     * fall through to 4. Example: (3, 0) gives 1, (0, 3) gives 2 and (0, 0) gives 4.
     */
    private static int quarterOf(long point) {
        if (Float.intBitsToFloat((int) point) > 0.0F && FloatPairUtil.unpackHigh(point) >= 0.0F) {
            return 1;
        } else if (Float.intBitsToFloat((int) point) <= 0.0F && FloatPairUtil.unpackHigh(point) > 0.0F) {
            return 2;
        } else if (Float.intBitsToFloat((int) point) < 0.0F && FloatPairUtil.unpackHigh(point) <= 0.0F) {
            return 3;
        } else {
            return 4;
        }
    }

    // Adds the box's edge midpoints that lie between the quarters of the two control points around the box center.
    private void addCurveBounds(FloatRectangle box, long control1, long control2) {
        // Both control points are measured with padding before any quarter check, so they count
        // even when no midpoint is added.
        float strokeOffset = this.getStrokeHalfWidth();
        this.addPoints(new long[]{control1, control2}, strokeOffset);
        // midControl1 is the box corner at (left, y) and midControl2 the opposite corner; center
        // is halfway between them.
        long midControl1 = FloatPairUtil.packFloats(box.getLeft(), box.getY());
        long midControl2 = FloatPairUtil.packFloats(box.getLeft() + box.getWidth(), box.getY() + box.getHeight());
        long center = FloatPairUtil.packFloats((Float.intBitsToFloat((int) midControl1) + Float.intBitsToFloat((int) midControl2)) / 2.0F, (FloatPairUtil.unpackHigh(midControl1) + FloatPairUtil.unpackHigh(midControl2)) / 2.0F);
        // The control points are taken relative to center so quarterOf can classify them.
        long c1 = FloatPairUtil.packFloats(Float.intBitsToFloat((int) control1) - Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(control1) - FloatPairUtil.unpackHigh(center));
        long c2 = FloatPairUtil.packFloats(Float.intBitsToFloat((int) control2) - Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(control2) - FloatPairUtil.unpackHigh(center));
        int q1 = quarterOf(c1);
        int q2 = quarterOf(c2);
        // Walking from q1 through 1, 2, 3, 4 and back to 1 until q2 is reached, each boundary
        // passed adds one midpoint. Leaving 1 adds (center x, midControl1 y), leaving 2 adds
        // (midControl1 x, center y), leaving 3 adds (center x, midControl2 y) and leaving 4 adds
        // (midControl2 x, center y). Example: q1 = 2 and q2 = 4 pass two boundaries, adding
        // (midControl1 x, center y) and (center x, midControl2 y).
        switch (q1) {
            case 1:
                switch (q2) {
                    // When both points share quarter 1, a second point with both smaller x and
                    // smaller y than the first adds no midpoint; any other placement counts as a
                    // full turn and adds all four. Example: c1 = (5, 1) with c2 = (2, 0.5) returns
                    // early, while c2 = (6, 2) adds all four.
                    case 1:
                        if (Float.intBitsToFloat((int) c2) < Float.intBitsToFloat((int) c1) && FloatPairUtil.unpackHigh(c2) < FloatPairUtil.unpackHigh(c1)) {
                            return;
                        }

                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        return;
                    case 2:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        return;
                    case 3:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        return;
                    case 4:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        return;
                    default:
                        throw new IllegalStateException("Unknown quarter.");
                }
            case 2:
                switch (q2) {
                    case 1:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 2:
                        // In quarter 2 the early return needs a smaller x and a larger y.
                        if (Float.intBitsToFloat((int) c2) < Float.intBitsToFloat((int) c1) && FloatPairUtil.unpackHigh(c2) > FloatPairUtil.unpackHigh(c1)) {
                            return;
                        }

                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 3:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 4:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    default:
                        throw new IllegalStateException("Unknown quarter.");
                }
            case 3:
                switch (q2) {
                    case 1:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        return;
                    case 2:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        return;
                    case 3:
                        // In quarter 3 the early return needs a larger x and a larger y.
                        if (Float.intBitsToFloat((int) c2) > Float.intBitsToFloat((int) c1) && FloatPairUtil.unpackHigh(c2) > FloatPairUtil.unpackHigh(c1)) {
                            return;
                        }

                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        return;
                    case 4:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        return;
                    default:
                        throw new IllegalStateException("Unknown quarter.");
                }
            case 4:
                switch (q2) {
                    case 1:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 2:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 3:
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    case 4:
                        // In quarter 4 the early return needs a larger x and a smaller y.
                        if (Float.intBitsToFloat((int) c2) > Float.intBitsToFloat((int) c1) && FloatPairUtil.unpackHigh(c2) < FloatPairUtil.unpackHigh(c1)) {
                            return;
                        }

                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl2)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl1), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) center), FloatPairUtil.unpackHigh(midControl1)), strokeOffset);
                        this.addPoint(FloatPairUtil.packFloats(Float.intBitsToFloat((int) midControl2), FloatPairUtil.unpackHigh(center)), strokeOffset);
                        return;
                    default:
                        throw new IllegalStateException("Unknown quarter.");
                }
            // quarterOf returns only 1 to 4, so the defaults here throw only if that contract
            // changes.
            default:
                throw new IllegalStateException("Unknown quarter.");
        }
    }

    /**
     * Measures a box by its (left, y) corner and the corner across from it, both padded. For an
     * axis-aligned box these two corners hold its minimum and maximum on both axes.
     */
    private void addLineTo(FloatRectangle box) {
        float strokeHalfWidth = this.getStrokeHalfWidth();
        this.addPoints(new long[]{FloatPairUtil.packFloats(box.getLeft(), box.getY()), FloatPairUtil.packFloats(box.getLeft() + box.getWidth(), box.getY() + box.getHeight())}, strokeHalfWidth);
    }

    /**
     * Point lists are measured point by point with pen padding, as are clearRuns, fillPolygon and
     * fillPolygons below.
     */
    @Override
    final void fillSpans(long[] points) {
        this.addPoints(points, this.getStrokeHalfWidth());
    }

    @Override
    final void drawPolylines(long[][] pointGroups) {
        this.addPointGroups(pointGroups, this.getStrokeHalfWidth());
    }

    @Override
    final void clearRuns(long[] points) {
        this.addPoints(points, this.getStrokeHalfWidth());
    }

    /**
     * Measures two padded points: the value the renderer's getTag returns and the packed point
     * passed in as strokeWidth.
     */
    @Override
    final void drawHorizontalLine(long strokeWidth) {
        float halfStroke = this.getStrokeHalfWidth();
        this.addPoints(new long[]{this.getPageStream().getRenderer().getTag(), strokeWidth}, halfStroke);
    }

    /**
     * This and the other throwing callbacks end the call with IllegalStateException instead of
     * being skipped, so any stream that reaches them fails the scan.
     */
    @Override
    final void endLayer(int fillType) {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    @Override
    final void resetPaint() {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    @Override
    final void clearPending() {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    /**
     * A clip rectangle is measured the same way as a filled one, so it widens the bounds as if it
     * were drawn.
     */
    @Override
    final void fillRect(FloatRectangle delta) {
        this.addLineTo(delta);
    }

    @Override
    final void clipRect(FloatRectangle delta) {
        this.addLineTo(delta);
    }

    /**
     * The arc's box and its two control points go through the quarter walk in addCurveBounds.
     */
    @Override
    final void drawArc(FloatRectangle vector, long point2, long point3) {
        this.addCurveBounds(vector, point2, point3);
    }

    @Override
    final void applyPendingPaint() {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    /**
     * Text is measured as a rectangle. With no advances, the renderer's text width supplies the
     * packed size; otherwise the advances are summed and the font ascent is added to the summed y.
     * Example: advances (5, 0), (6, 0) and (4, 0) with an ascent of 10 give a width of 15 and a
     * height of 10.
     */
    @Override
    final void drawText(long flags, String glyphs, LongList advances, int flags2, float glyphSize, float fontSize, ContentNode positions) throws Exception {
        long rect;
        if (advances == null) {
            rect = this.getPageStream().getRenderer().getTextWidth(glyphs);
        } else {
            float totalAdvanceX = 0.0F;
            float totalAdvanceY = 0.0F;

            for (int i = 0; i < advances.size(); ++i) {
                long advance = advances.get(i);
                totalAdvanceX += Float.intBitsToFloat((int) advance);
                totalAdvanceY += FloatPairUtil.unpackHigh(advance);
            }

            rect = LongPacker.pack(totalAdvanceX, totalAdvanceY + this.getPageStream().getRenderer().getFontMetrics().getAscentPoints());
        }

        // The renderer builds a transform for the text rectangle. Its four corners, from (0, 0) to
        // (width, height), are passed to setPoints and read afterward without pen padding and
        // without the matrix mapper the other callbacks use.
        AffineTransform layer = this.getPageStream().getRenderer().buildTextRect(flags, rect, flags2, glyphSize, fontSize);
        long[] points = new long[]{FloatPairUtil.packFloats(0.0F, 0.0F), FloatPairUtil.packFloats(Float.intBitsToFloat((int) rect), 0.0F), FloatPairUtil.packFloats(0.0F, LongPacker.unpackY(rect)), FloatPairUtil.packFloats(Float.intBitsToFloat((int) rect), LongPacker.unpackY(rect))};
        layer.setPoints(points);

        for (long point : points) {
            this.updateBounds(point, 0.0F);
        }

    }

    /**
     * Only the destination box is measured; endPoint is not used.
     */
    @Override
    final void drawPoint(FloatRectangle destination, long endPoint) {
        this.addLineTo(destination);
    }

    @Override
    final void drawRectangle(FloatRectangle lineTo) {
        this.addLineTo(lineTo);
    }

    /**
     * Only vector is measured; boundingBox and the byte data are not used.
     */
    @Override
    final void drawImage(FloatRectangle boundingBox, FloatRectangle vector, byte[] visibleAreaPct) {
        this.addLineTo(vector);
    }

    /**
     * Filled rectangles and ovals use the same quarter walk as arcs.
     */
    @Override
    final void fillRectangle(FloatRectangle box, long point1, long point2) {
        this.addCurveBounds(box, point1, point2);
    }

    @Override
    final void drawOval(FloatRectangle boundingBox, long point1, long point2) {
        this.addCurveBounds(boundingBox, point1, point2);
    }

    /**
     * As with drawImage, only vector contributes to the bounds.
     */
    @Override
    final void blendImage(FloatRectangle boundingBox, FloatRectangle vector, byte[] point, int indices) {
        this.addLineTo(vector);
    }

    @Override
    final void fillPolygon(long[] pointGroups) {
        this.addPoints(pointGroups, this.getStrokeHalfWidth());
    }

    @Override
    final void drawBitmapRaster(FloatRectangle corner, FloatRectangle opposite, AffineTransform layer, byte[] angles) {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    @Override
    final void pushCanvas(AttributedNode topLeft) {
        throw new IllegalStateException("Metafile size scanning is expected to be used for WMF only.");
    }

    @Override
    final void drawFrame(FloatRectangle box) {
        this.addLineTo(box);
    }

    /**
     * Glyph outlines are measured by the bounding box the glyph table reports, not by their
     * individual points.
     */
    @Override
    final void drawPath(GlyphTable glyphs, FillRecord flags, ColorSpec positions) {
        FloatRectangle scanBounds = glyphs.getGlyphBounds();
        this.addLineTo(scanBounds);
    }

    /**
     * A pattern adds the single packed point dimensions, padded by half the pen width.
     */
    @Override
    final void drawPattern(long dimensions, ArgbColor image) {
        this.addPoint(dimensions, this.getStrokeHalfWidth());
    }

    /**
     * The edges are read when this is called, so the result covers only callbacks that ran before
     * it.
     */
    final FloatRectangle getBounds() {
        return FloatRectangle.ofEdges(this.minX, this.minY, this.maxX, this.maxY);
    }

    @Override
    final void fillPolygons(long[][] corners) {
        this.addPointGroups(corners, this.getStrokeHalfWidth());
    }
}
