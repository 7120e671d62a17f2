package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * WMF, EMF and EMF+ files built record by record, parsed into the scene tree
 * (MetafileParser.parse(..).renderAt(page size, ..)); each shape's points are mapped to the page through
 * the transforms of the nodes above it, composed with java.awt.geom.AffineTransform.
 */
public class MetafileVectorTest {

    static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000;

    static void w16(ByteArrayOutputStream o, int v) {
        o.write(v);
        o.write(v >> 8);
    }

    static void w32(ByteArrayOutputStream o, int v) {
        w16(o, v);
        w16(o, v >>> 16);
    }

    static int f(float v) {
        return Float.floatToIntBits(v);
    }

    /** A WMF record: size in 16-bit words (32 bits), function, 16-bit parameters. */
    static void wmf(ByteArrayOutputStream o, int function, int... params) {
        w32(o, 3 + params.length);
        w16(o, function);
        for (int p : params)
            w16(o, p);
    }

    /** A placeable WMF: the 22-byte placeable header (bounding box, units per inch, checksum), META_HEADER, records, EOF. */
    static byte[] placeableWmf(int right, int bottom, int inch, ByteArrayOutputStream records, boolean goodChecksum) {
        wmf(records, 0);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int[] header = {0xCDD7, 0x9AC6, 0, 0, 0, right, bottom, inch, 0, 0};
        int checksum = 0;
        for (int h : header) {
            w16(o, h);
            checksum ^= h;
        }
        w16(o, goodChecksum ? checksum : checksum ^ 1);
        w16(o, 1);
        w16(o, 9);
        w16(o, 0x300);
        w32(o, 9 + records.size() / 2);
        w16(o, 2);
        w32(o, 8);
        w16(o, 0);
        o.write(records.toByteArray(), 0, records.size());
        return o.toByteArray();
    }

    /** An EMF record: type, size, 32-bit parameters. */
    static void emr(ByteArrayOutputStream o, int type, int... params) {
        w32(o, type);
        w32(o, 8 + 4 * params.length);
        for (int p : params)
            w32(o, p);
    }

    /** An EMF+ record wrapped in its own EMR_COMMENT. */
    static void plus(ByteArrayOutputStream o, int type, int flags, int... data) {
        w32(o, 70);
        w32(o, 28 + 4 * data.length);
        w32(o, 16 + 4 * data.length);
        w32(o, 0x2B464D45);
        w16(o, type);
        w16(o, flags);
        w32(o, 12 + 4 * data.length);
        w32(o, 4 * data.length);
        for (int d : data)
            w32(o, d);
    }

    /**
     * An EMF whose frame is 200 x 100 device pixels: a 1016 x 1016 pixel reference device of
     * 254 x 254 mm (4 pixels a millimetre), frame 0..4975 x 0..2475 hundredths of a millimetre.
     */
    static byte[] emf(ByteArrayOutputStream records) {
        emr(records, 14, 0, 16, 20);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // bounds, frame, signature, version, bytes, records, handles (16 bits) + reserved, no description or palette
        emr(o, 1, 0, 0, 199, 99, 0, 0, 4975, 2475, 0x464D4520, 0x10000, 88 + records.size(), 9, 3, 0, 0, 0, 1016, 1016, 254, 254);
        o.write(records.toByteArray(), 0, records.size());
        return o.toByteArray();
    }

    static AttributedNode render(byte[] data, float width, float height) throws Exception {
        return MetafileParser.parse(data, new ParserOptions(null)).renderAt(FloatBits.pack(width, height), new ParseOptions(null));
    }

    static java.awt.geom.AffineTransform awt(AffineTransform m) {
        return new java.awt.geom.AffineTransform(m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF());
    }

    /** A drawn shape: its node and its points on the page (Bezier control points included). */
    static final class Drawn {
        ContentNode node;
        List<double[]> points = new ArrayList<>();

        int fill() {
            return ((ObjectHolder) node.getBrush()).getValue().getArgb();
        }
    }

    static List<Drawn> shapes(Instruction n, java.awt.geom.AffineTransform t, List<Drawn> out) {
        AffineTransform own = n instanceof AttributedNode ? ((AttributedNode) n).getFirstPart()
                : n instanceof ContentNode ? ((ContentNode) n).getStyle() : null;
        if (own != null) {
            t = new java.awt.geom.AffineTransform(t);
            t.concatenate(awt(own));
        }
        if (n instanceof ContentNode) {
            Drawn d = new Drawn();
            d.node = (ContentNode) n;
            points(n, t, d.points);
            out.add(d);
        } else if (n instanceof CompositeNode2) {
            for (int i = 0; i < ((CompositeNode2) n).childCount(); i++)
                shapes(((CompositeNode2) n).getChild(i), t, out);
        }
        return out;
    }

    static List<Drawn> shapes(AttributedNode root) {
        return shapes(root, new java.awt.geom.AffineTransform(), new ArrayList<>());
    }

    static void points(Instruction n, java.awt.geom.AffineTransform t, List<double[]> out) {
        long[] packed = {};
        if (n instanceof PolyPath)
            packed = ((PolyPath) n).getPoints().toArray();
        if (n instanceof CubicBezier) {
            CubicBezier b = (CubicBezier) n;
            packed = new long[] {b.getP0(), b.getP1(), b.getP2(), b.getP3()};
        }
        for (long p : packed) {
            double[] xy = {Float.intBitsToFloat((int) p), FloatBits.unpackY(p)};
            t.transform(xy, 0, xy, 0, 1);
            out.add(xy);
        }
        if (n instanceof CompositeNode2)
            for (int i = 0; i < ((CompositeNode2) n).childCount(); i++)
                points(((CompositeNode2) n).getChild(i), t, out);
    }

    static void assertPoints(double[] expectedXy, Drawn shape) {
        double[] actual = new double[shape.points.size() * 2];
        for (int i = 0; i < shape.points.size(); i++) {
            actual[2 * i] = shape.points.get(i)[0];
            actual[2 * i + 1] = shape.points.get(i)[1];
        }
        assertArrayEquals(expectedXy, actual, 0.01);
    }

    @Test
    public void wmfRecordsLandOnThePage() throws Exception {
        // 1440 units an inch, box 4000 x 2000; the window (1000, 500) + 4000 x 2000 covers it,
        // so on a 400 x 200 page a logical point (x, y) lands on ((x - 1000) / 10, (y - 500) / 10).
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        wmf(r, 0x20B, 500, 1000);                   // SetWindowOrg y, x
        wmf(r, 0x20C, 2000, 4000);                  // SetWindowExt
        wmf(r, 0x2FA, 0, 20, 0, 0x00FF, 0);         // CreatePenIndirect solid, width 20, red
        wmf(r, 0x2FC, 0, 0xFF00, 0, 0);             // CreateBrushIndirect solid green
        wmf(r, 0x12D, 0);                           // SelectObject
        wmf(r, 0x12D, 1);
        wmf(r, 0x41B, 1700, 3200, 900, 1200);       // Rectangle bottom, right, top, left
        wmf(r, 0x324, 3, 4000, 700, 4800, 2300, 4000, 2300); // Polygon
        List<Drawn> shapes = shapes(render(placeableWmf(4000, 2000, 1440, r, true), 400, 200));

        assertEquals(2, shapes.size());
        assertPoints(new double[] {20, 40, 220, 40, 220, 120, 20, 120}, shapes.get(0));
        assertPoints(new double[] {300, 20, 380, 180, 300, 180}, shapes.get(1));
        for (Drawn d : shapes) {
            assertEquals(GREEN, d.fill());
            assertEquals(RED, ((ObjectHolder) d.node.getPen().getBrush()).getValue().getArgb());
            assertEquals(20, d.node.getPen().getWidth(), 0);
        }
    }

    @Test
    public void wmfBlitWithoutABitmapAndPixelsAreDrawn() throws Exception {
        // a 14-word DIBSTRETCHBLT carries no bitmap and a reserved word before its destination:
        // PATCOPY fills (10, 20) + 100 x 50 with the green brush; SETPIXEL puts a red point at (250, 150)
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        wmf(r, 0x2FC, 0, 0xFF00, 0, 0);             // CreateBrushIndirect solid green
        wmf(r, 0x12D, 0);                           // SelectObject
        wmf(r, 0xB41, 0x0021, 0x00F0, 7, 7, 0, 0, 0, 50, 100, 20, 10); // rop, source h w y x, reserved, destination h w y x
        wmf(r, 0x41F, 0x00FF, 0, 150, 250);         // SetPixel COLORREF, y, x
        List<Drawn> shapes = shapes(render(placeableWmf(400, 200, 96, r, true), 400, 200));

        assertEquals(2, shapes.size());
        assertPoints(new double[] {10, 20, 110, 20, 110, 70, 10, 70}, shapes.get(0));
        assertEquals(GREEN, shapes.get(0).fill());
        assertPoints(new double[] {250, 150, 250, 150}, shapes.get(1));
        assertEquals(RED, ((ObjectHolder) shapes.get(1).node.getPen().getBrush()).getValue().getArgb());
    }

    @Test
    public void emfRecordsLandOnThePage() throws Exception {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 38, 1, 0, 3, 0, 0x0000FF);           // CREATEPEN 1: solid, width 3, red (COLORREF 0x00bbggrr)
        emr(r, 39, 2, 0, 0x00FF00, 0);              // CREATEBRUSHINDIRECT 2: solid green
        emr(r, 37, 1);                              // SELECTOBJECT
        emr(r, 37, 2);
        emr(r, 43, 10, 20, 110, 60);                // RECTANGLE
        emr(r, 86, 150, 10, 190, 90, 3, 10 << 16 | 150, 90 << 16 | 190, 90 << 16 | 150); // POLYGON16
        emr(r, 37, 0x80000005);                     // SELECTOBJECT NULL_BRUSH (a stock object)
        emr(r, 3, 0, 0, 9, 9, 2, 0, 0, 8, 8);       // POLYGON (32-bit points), unfilled
        List<Drawn> shapes = shapes(render(emf(r), 400, 200));

        assertEquals(3, shapes.size());
        assertPoints(new double[] {20, 40, 220, 40, 220, 120, 20, 120}, shapes.get(0));
        assertPoints(new double[] {300, 20, 380, 180, 300, 180}, shapes.get(1));
        assertPoints(new double[] {0, 0, 16, 16}, shapes.get(2));
        assertEquals(GREEN, shapes.get(0).fill());
        assertEquals(RED, ((ObjectHolder) shapes.get(1).node.getPen().getBrush()).getValue().getArgb());
        assertEquals(3, shapes.get(1).node.getPen().getWidth(), 0);
        assertNull(shapes.get(2).node.getBrush());
    }

    @Test
    public void emfPlusRecordsLandOnThePage() throws Exception {
        for (int dual = 0; dual < 2; dual++) {
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            plus(r, 0x4001, dual, 0xDBC01002, 1, 96, 96);                      // Header (flag 1: dual EMF+/EMF)
            plus(r, 0x400A, 0x8000, GREEN, 1, f(10), f(20), f(100), f(40));    // FillRects, colour in the brush id
            plus(r, 0x400C, 0x8000, RED, 3, f(150), f(10), f(190), f(90), f(150), f(90)); // FillPolygon
            plus(r, 0x4002, 0);                                                 // EndOfFile
            MetafileParser parser = MetafileParser.parse(emf(r), new ParserOptions(null));
            assertEquals(4 + dual, parser.getInput().getType());
            List<Drawn> shapes = shapes(parser.renderAt(FloatBits.pack(400, 200), new ParseOptions(null)));

            assertEquals(2, shapes.size());
            assertPoints(new double[] {20, 40, 220, 40, 220, 120, 20, 120}, shapes.get(0));
            assertPoints(new double[] {300, 20, 380, 180, 300, 180}, shapes.get(1));
            assertEquals(GREEN, shapes.get(0).fill());
            assertEquals(RED, shapes.get(1).fill());
        }

        // FillPie: box (0,0)-(100,100), start angle 0 (east), sweep -90 (up to north): the arc,
        // then the radii to the centre and back to the start
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        plus(r, 0x4010, 0x8000, GREEN, f(0), f(-90), f(0), f(0), f(100), f(100));
        List<double[]> p = shapes(render(emf(r), 200, 100)).get(0).points;
        assertEquals(10, p.size());
        assertArrayEquals(new double[] {100, 50}, p.get(0), 0.01);
        assertArrayEquals(new double[] {50, 0}, p.get(7), 0.01);
        assertArrayEquals(new double[] {50, 50}, p.get(8), 0.01);
        assertArrayEquals(new double[] {100, 50}, p.get(9), 0.01);
    }

    @Test
    public void emfPlusPathsPensAndCompressedPointsAreRead() throws Exception {
        // Object records: path 1 (four float points, types start, line, line, line|close) and pen 2
        // (red, width 3, round join under pen data flag 0x08, over a solid brush); FillPath of path 1
        // in green, DrawPath with pen 2; FillPolygon with the C flag, its points 16-bit integers
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        plus(r, 0x4008, 0x0301, 0xDBC01002, 4, 0, f(10), f(20), f(110), f(20), f(110), f(60), f(10), f(60), 0x81010100);
        plus(r, 0x4008, 0x0202, 0xDBC01002, 0, 8, 0, f(3), 2, 0xDBC01002, 0, RED);
        plus(r, 0x4014, 0x8001, GREEN);
        plus(r, 0x4015, 0x0001, 2);
        plus(r, 0x400C, 0xC000, RED, 3, 10 << 16 | 150, 90 << 16 | 190, 90 << 16 | 150);
        plus(r, 0x4002, 0);
        List<Drawn> shapes = shapes(render(emf(r), 400, 200));
        assertEquals(3, shapes.size());
        for (int i = 0; i < 2; i++) {
            List<double[]> p = shapes.get(i).points;
            double[] corners = {p.get(0)[0], p.get(0)[1], p.get(p.size() - 1)[0], p.get(p.size() - 1)[1]};
            assertArrayEquals(new double[] {20, 40, 20, 120}, corners, 0.01);
            assertTrue(((RangeList) shapes.get(i).node.getChild(0)).isClosed());
        }
        assertEquals(GREEN, shapes.get(0).fill());
        assertNull(shapes.get(1).node.getBrush());
        assertEquals(RED, ((ObjectHolder) shapes.get(1).node.getPen().getBrush()).getValue().getArgb());
        assertEquals(3, shapes.get(1).node.getPen().getWidth(), 0);
        assertEquals(2, shapes.get(1).node.getPen().getLineJoin());
        assertPoints(new double[] {300, 20, 380, 180, 300, 180}, shapes.get(2));
        assertEquals(RED, shapes.get(2).fill());

        // a pen with start and end caps (flags 0x02, 0x04; flat) whose width is 0.25 inch: 24 pixels at 96 dpi
        r = new ByteArrayOutputStream();
        plus(r, 0x4001, 0, 0xDBC01002, 1, 96, 96);
        plus(r, 0x4008, 0x0301, 0xDBC01002, 4, 0, f(10), f(20), f(110), f(20), f(110), f(60), f(10), f(60), 0x81010100);
        plus(r, 0x4008, 0x0202, 0xDBC01002, 0, 6, 4, f(0.25f), 0, 0, 0xDBC01002, 0, RED);
        plus(r, 0x4015, 0x0001, 2);
        assertEquals(24, shapes(render(emf(r), 200, 100)).get(0).node.getPen().getWidth(), 0.001);
    }

    @Test
    public void emfMapModesAndWorldTransformMovePoints() throws Exception {
        // MM_ANISOTROPIC: window (100, 50) + 1000 x 500 onto viewport (0, 0) + 200 x 100
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 17, 8);
        emr(r, 9, 1000, 500);
        emr(r, 10, 100, 50);
        emr(r, 11, 200, 100);
        emr(r, 43, 150, 100, 600, 350);
        assertPoints(new double[] {10, 10, 100, 10, 100, 60, 10, 60}, shapes(render(emf(r), 200, 100)).get(0));

        // SETWORLDTRANSFORM XFORM eM11 eM12 eM21 eM22 eDx eDy: x' = x M11 + y M21 + Dx, y' = x M12 + y M22 + Dy
        r = new ByteArrayOutputStream();
        emr(r, 35, f(1), f(0.5f), f(0.25f), f(1), f(5), f(7));
        emr(r, 43, 10, 20, 110, 60);
        assertPoints(new double[] {20, 32, 120, 82, 130, 122, 30, 72}, shapes(render(emf(r), 200, 100)).get(0));

        // window 100 x 100 onto viewport 200 x 200; SCALEVIEWPORTEXTEX (xNum, xDenom, yNum, yDenom)
        // 1/2, 1/1 halves the viewport's width, then SCALEWINDOWEXTEX 1/1, 2/1 doubles the window's height
        r = new ByteArrayOutputStream();
        emr(r, 17, 8);
        emr(r, 9, 100, 100);
        emr(r, 11, 200, 200);
        emr(r, 31, 1, 2, 1, 1);
        emr(r, 43, 10, 20, 30, 40);
        emr(r, 32, 1, 1, 2, 1);
        emr(r, 43, 10, 20, 30, 40);
        List<Drawn> scaled = shapes(render(emf(r), 200, 100));
        assertPoints(new double[] {10, 40, 30, 40, 30, 80, 10, 80}, scaled.get(0));
        assertPoints(new double[] {10, 20, 30, 20, 30, 40, 10, 40}, scaled.get(1));
    }

    @Test
    public void restoredStateDrawsAsBeforeTheSave() throws Exception {
        // SAVEDC; MM_ANISOTROPIC window 1000 x 500 onto viewport 200 x 100 and a world transform
        // moving x by 100; RESTOREDC -1: the rectangle drawn after the restore lands where the one
        // before the save did
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 43, 10, 20, 110, 60);
        emr(r, 33);
        emr(r, 17, 8);
        emr(r, 9, 1000, 500);
        emr(r, 11, 200, 100);
        emr(r, 35, f(1), 0, 0, f(1), f(100), f(0));
        emr(r, 43, 10, 20, 110, 60);
        emr(r, 34, -1);
        emr(r, 43, 10, 20, 110, 60);
        List<Drawn> shapes = shapes(render(emf(r), 200, 100));
        assertEquals(3, shapes.size());
        double[] rect = {10, 20, 110, 20, 110, 60, 10, 60};
        assertPoints(rect, shapes.get(0));
        assertPoints(new double[] {22, 4, 42, 4, 42, 12, 22, 12}, shapes.get(1));
        assertPoints(rect, shapes.get(2));
    }

    @Test
    public void polygonFillModeReachesTheShape() throws Exception {
        // ALTERNATE (the default) is depth 0, WINDING depth 1, in both formats
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 86, 0, 0, 9, 9, 3, 0, 9, 9 << 16);
        emr(r, 19, 2);                              // SETPOLYFILLMODE WINDING
        emr(r, 86, 0, 0, 9, 9, 3, 0, 9, 9 << 16);
        List<Drawn> shapes = shapes(render(emf(r), 200, 100));
        assertEquals(0, shapes.get(0).node.getDepth());
        assertEquals(1, shapes.get(1).node.getDepth());

        r = new ByteArrayOutputStream();
        wmf(r, 0x106, 2);                           // SetPolyFillMode WINDING
        wmf(r, 0x324, 3, 0, 0, 9, 0, 0, 9);
        wmf(r, 0x106, 1);                           // ALTERNATE
        wmf(r, 0x324, 3, 0, 0, 9, 0, 0, 9);
        shapes = shapes(render(placeableWmf(100, 100, 96, r, true), 100, 100));
        assertEquals(1, shapes.get(0).node.getDepth());
        assertEquals(0, shapes.get(1).node.getDepth());
    }

    @Test
    public void arcsPiesAndChordsFollowTheRaysCounterClockwise() throws Exception {
        // box (0,0)-(100,100), start ray through (100, 50) (east), end ray through (50, 0) (north):
        // the arc is the upper right quarter; a pie adds the centre, a chord returns to the start.
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        wmf(r, 0x817, 0, 50, 50, 100, 100, 100, 0, 0);      // Arc: end y, x, start y, x, bottom, right, top, left
        wmf(r, 0x81A, 0, 50, 50, 100, 100, 100, 0, 0);      // Pie
        wmf(r, 0x830, 0, 50, 50, 100, 100, 100, 0, 0);      // Chord
        List<Drawn> shapes = shapes(render(placeableWmf(100, 100, 96, r, true), 100, 100));
        r = new ByteArrayOutputStream();
        emr(r, 47, 0, 0, 100, 100, 100, 50, 50, 0);         // EMR_PIE box, start, end
        shapes.addAll(shapes(render(emf(r), 200, 100)));
        assertEquals(4, shapes.size());
        double[][] tails = {{}, {50, 50, 100, 50}, {100, 50}, {50, 50, 100, 50}};
        for (int s = 0; s < 4; s++) {
            List<double[]> p = new ArrayList<>(shapes.get(s).points);
            if (s == 0)
                java.util.Collections.reverse(p);   // the WMF arc is drawn from the end ray back (the same curve)
            int arcPoints = p.size() - tails[s].length / 2;
            assertEquals("shape " + s, 0, arcPoints % 4);
            assertArrayEquals(new double[] {100, 50}, p.get(0), 0.01);
            assertArrayEquals(new double[] {50, 0}, p.get(arcPoints - 1), 0.01);
            for (int i = 0; i < arcPoints; i += 4) {
                double[] p0 = p.get(i), p1 = p.get(i + 1), p2 = p.get(i + 2), p3 = p.get(i + 3);
                for (double t = 0; t <= 1; t += 0.25) {
                    double u = 1 - t;
                    double x = u * u * u * p0[0] + 3 * u * u * t * p1[0] + 3 * u * t * t * p2[0] + t * t * t * p3[0];
                    double y = u * u * u * p0[1] + 3 * u * u * t * p1[1] + 3 * u * t * t * p2[1] + t * t * t * p3[1];
                    assertEquals("on the circle", 50, Math.hypot(x - 50, y - 50), 0.05);
                    assertTrue("upper right quarter", x >= 49.99 && y <= 50.01);
                }
            }
            for (int i = 0; i < tails[s].length / 2; i++)
                assertArrayEquals("shape " + s, new double[] {tails[s][2 * i], tails[s][2 * i + 1]}, p.get(arcPoints + i), 0.01);
        }
    }

    @Test
    public void pathBracketsBuildFiguresThatAreFilledOrStroked() throws Exception {
        // BEGINPATH; a figure of a line and a Bezier (POLYBEZIERTO16) closed by CLOSEFIGURE; an open
        // figure; ENDPATH. FILLPATH paints it with the brush alone and closes open figures,
        // STROKEPATH draws it with the pen alone, figures as they were left.
        for (int paint : new int[] {62, 64}) {
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            emr(r, 38, 1, 0, 3, 0, 0x0000FF);
            emr(r, 39, 2, 0, 0x00FF00, 0);
            emr(r, 37, 1);
            emr(r, 37, 2);
            emr(r, 59);
            emr(r, 27, 10, 10);
            emr(r, 54, 100, 10);
            emr(r, 88, 0, 0, 0, 0, 3, 30 << 16 | 100, 90 << 16 | 60, 60 << 16 | 10);
            emr(r, 61);
            emr(r, 27, 120, 10);
            emr(r, 54, 150, 50);
            emr(r, 60);
            emr(r, paint, 0, 0, 0, 0);
            List<Drawn> shapes = shapes(render(emf(r), 200, 100));
            assertEquals(1, shapes.size());
            Drawn path = shapes.get(0);
            assertPoints(new double[] {10, 10, 100, 10, 100, 10, 100, 30, 60, 90, 10, 60, 120, 10, 150, 50}, path);
            RangeList closedFigure = (RangeList) path.node.getChild(0);
            assertTrue(closedFigure.getChild(1) instanceof CubicBezier);
            assertTrue(closedFigure.isClosed());
            assertEquals(paint == 62, ((RangeList) path.node.getChild(1)).isClosed());
            if (paint == 62) {
                assertEquals(GREEN, path.fill());
                assertNull(path.node.getPen());
            } else {
                assertNull(path.node.getBrush());
                assertEquals(RED, ((ObjectHolder) path.node.getPen().getBrush()).getValue().getArgb());
                assertEquals(3, path.node.getPen().getWidth(), 0);
            }
        }
    }

    @Test
    public void roundedRectangleCornersAreQuarterEllipses() throws Exception {
        // EMR_ROUNDRECT (10,20)-(110,60) with corner ellipses 20 x 10: straight edges between the
        // corners, and each corner's Bezier points inside its 10 x 5 corner box
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        emr(r, 44, 10, 20, 110, 60, 20, 10);
        List<double[]> points = shapes(render(emf(r), 200, 100)).get(0).points;
        assertArrayEquals(new double[] {20, 20}, points.get(0), 0.01);
        for (double[] p : points) {
            double x = p[0], y = p[1];
            boolean edge = x >= 19.99 && x <= 100.01 && (Math.abs(y - 20) < 0.01 || Math.abs(y - 60) < 0.01)
                    || y >= 24.99 && y <= 55.01 && (Math.abs(x - 10) < 0.01 || Math.abs(x - 110) < 0.01);
            boolean corner = (x <= 20.01 || x >= 99.99) && (y <= 25.01 || y >= 54.99);
            assertTrue(x + "," + y, edge || corner);
        }
    }

    @Test
    public void damagedOrForeignDataIsRejected() throws Exception {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        wmf(r, 0x41B, 60, 110, 20, 10);
        try {
            MetafileParser.parse(placeableWmf(100, 100, 96, r, false), new ParserOptions(null));
            fail("bad placeable checksum accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("checksum"));
        }
        try {
            MetafileParser.parse("%PDF-1.7 not a metafile at all".getBytes("US-ASCII"), new ParserOptions(null));
            fail("foreign data accepted");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unknown metafile type"));
        }
    }

    @Test
    public void affineTransformMatchesJava2D() {
        AffineTransform m = new AffineTransform();
        java.awt.geom.AffineTransform j = new java.awt.geom.AffineTransform();
        m.translate(5, -3);                // order 0: applies before what is there (Java2D concatenate)
        j.translate(5, -3);
        m.rotate(30);
        j.rotate(Math.toRadians(30));
        m.scale(2, 0.5f, 1);               // order 1: applies after (Java2D preConcatenate)
        j.preConcatenate(java.awt.geom.AffineTransform.getScaleInstance(2, 0.5));
        m.shear(0.25f, 0, 0);
        j.shear(0.25, 0);
        m.rotateAt(90, 10, 20, 1);
        j.preConcatenate(java.awt.geom.AffineTransform.getRotateInstance(Math.PI / 2, 10, 20));
        m.multiply(new AffineTransform(1, 2, 3, 4, 5, 6), 0);
        j.concatenate(new java.awt.geom.AffineTransform(1, 2, 3, 4, 5, 6));
        assertMatrix(j, m);
        try {
            m.invert();
            j.invert();
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            throw new AssertionError(e);
        }
        assertMatrix(j, m);
        long[] pts = {FloatBits.pack(1, 2), FloatBits.pack(-7, 11)};
        m.transformPoints(pts);
        java.awt.geom.Point2D q = j.transform(new java.awt.geom.Point2D.Double(-7, 11), null);
        assertEquals(q.getX(), Float.intBitsToFloat((int) pts[1]), 1e-3);
        assertEquals(q.getY(), FloatBits.unpackY(pts[1]), 1e-3);

        // between maps one rectangle onto the other, corner for corner
        AffineTransform fit = AffineTransform.between(new FloatRectangle(10, 20, 100, 50), new FloatRectangle(-5, 0, 400, 200));
        assertEquals(-5, fit.transformX(10, 20), 1e-4);
        assertEquals(0, fit.transformY(10, 20), 1e-4);
        assertEquals(395, fit.transformX(110, 70), 1e-4);
        assertEquals(200, fit.transformY(110, 70), 1e-4);
        try {
            new AffineTransform(1, 2, 2, 4, 0, 0).invert();
            fail("singular matrix inverted");
        } catch (IllegalStateException expected) {
        }
    }

    static void assertMatrix(java.awt.geom.AffineTransform j, AffineTransform m) {
        double[] e = new double[6];
        j.getMatrix(e);
        float[] a = {m.getA(), m.getB(), m.getC(), m.getD(), m.getE(), m.getF()};
        for (int i = 0; i < 6; i++)
            assertEquals("element " + i + " of " + m, e[i], a[i], 1e-3 * Math.max(1, Math.abs(e[i])));
    }
}
