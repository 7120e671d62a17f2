package app.codec;

import java.util.ArrayList;

/**
 * Records a path visited through it as EMF+ path data: the packed points, and per point its type
 * (0 start, 1 line, 3 Bezier) and flags (8 = the point closes its subpath, written as 0x80).
 */
final class PathCollector extends NodeVisitor {
    private final ArrayList<Long> offsets = new ArrayList<Long>();
    private final ArrayList<Integer> segmentTypes = new ArrayList<Integer>();
    private final ArrayList<Integer> segmentFlags = new ArrayList<Integer>();
    private boolean startOfFigure;

    PathCollector() {
    }

    private void add(long point, int type) {
        offsets.add(point);
        segmentTypes.add(type);
        segmentFlags.add(0);
    }

    private void addLineOrStart(long point) {
        add(point, startOfFigure ? 0 : 1);
        startOfFigure = false;
    }

    @Override
    public void visit(RangeList figure) {
        startOfFigure = true;
    }

    @Override
    public void begin(RangeList figure) {
        // A closed figure marks its last point.
        if (figure.isClosed() && !startOfFigure && segmentFlags.size() > 0) {
            segmentFlags.set(segmentFlags.size() - 1, 8);
        }
    }

    @Override
    public void visit(PolyPath path) {
        for (int i = 0; i < path.getPoints().size(); i++) {
            addLineOrStart(path.getPoints().get(i));
        }
    }

    @Override
    public void begin(CubicBezier curve) {
        addLineOrStart(curve.getP0());
        add(curve.getP1(), 3);
        add(curve.getP2(), 3);
        add(curve.getP3(), 3);
    }

    ArrayList<Long> getOffsets() {
        return offsets;
    }

    ArrayList<Integer> getSegmentTypes() {
        return segmentTypes;
    }

    ArrayList<Integer> getSegmentFlags() {
        return segmentFlags;
    }
}
