/*
 * Records segments in a SparseArray2 keyed by index as IntTriple2 values tagged 1 for a line and 2
 * for a curve; the constructor seeds index 0 with tag 0.
 */
package app.codec;

public final class PathBuilder3 {
    private SparseArray2 segments = new SparseArray2();

    public final SparseArray2 getSegments() {
        return this.segments;
    }

    public final void addCurve(int p1Index, int point1, int point2) {
        this.segments.add(p1Index, new IntTriple2(2, point1, point2));
    }

    public final void addLine(int pointIndex, int endPoint) {
        this.segments.add(pointIndex, new IntTriple2(1, endPoint, 0));
    }

    public PathBuilder3() {
        this.segments.add(0, new IntTriple2(0, 0, 65535));
    }
}
