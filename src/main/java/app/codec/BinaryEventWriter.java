/*
 * Writes path geometry to the host of a ParserContext2 as a visitor over RangeList, PolyPath and
 * CubicBezier nodes. visit(RangeList) resets the shared state so that the next point written goes
 * through writeStart, and every later point goes through writeDelta. Each curve writes its three
 * remaining values with their own tag bytes. previousValue holds the last endpoint written, so a
 * curve that starts exactly there skips its start point.
 */
package app.codec;

final class BinaryEventWriter extends NodeVisitor {
    /**
     * Set by visit(RangeList) and cleared by whichever of visit(PolyPath) or begin(CubicBezier)
     * writes the first point.
     */
    private boolean pendingFirst;
    /**
     * Last endpoint written, compared with the next curve's start point to avoid writing the same
     * point twice.
     */
    private long previousValue = 0;
    private ParserContext2 output;

    BinaryEventWriter(ParserContext2 context) {
        this.output = context;
    }

    private void writeStart(long j) throws Exception {
        this.output.getHost().writeRealBits(j);
        this.output.getHost().writeTagByte((byte) 76);
        this.output.getHost().writeByte((byte) 107);
    }

    private void writeDelta(long j) throws Exception {
        this.output.getHost().writeRealBits(j);
        this.output.getHost().writeTagByte((byte) 69);
        this.output.getHost().writeByte((byte) -101);
    }

    @Override
    public final void begin(RangeList rangeList) throws Exception {
        // Emits the extra opcode only for closed lists, and only when no start point is still
        // pending.
        if (!this.pendingFirst && rangeList.isClosed()) {
            this.output.getHost().writeByte((byte) -124);
        }
    }

    @Override
    public final void visit(RangeList rangeList) {
        this.pendingFirst = true;
        this.previousValue = 0;
    }

    @Override
    public final void visit(PolyPath polyPath) throws Exception {
        if (polyPath.getPoints().size() > 0) {
            for (int i = 0; i < polyPath.getPoints().size(); i++) {
                // Only the first pass can take this branch. For points [a, b, c] right after
                // visit(RangeList), the output is start(a), delta(b), delta(c); otherwise it is
                // delta(a), delta(b), delta(c).
                if (this.pendingFirst) {
                    writeStart(polyPath.getPoints().get(0));
                    this.pendingFirst = false;
                } else {
                    writeDelta(polyPath.getPoints().get(i));
                }
            }
            // An empty path writes nothing and leaves previousValue as it was.
            this.previousValue = polyPath.getPoints().get(polyPath.getPoints().size() - 1);
        }
    }

    @Override
    public final void begin(CubicBezier cubicBezier) throws Exception {
        if (this.pendingFirst) {
            writeStart(cubicBezier.getStartPoint());
            this.pendingFirst = false;
        } else if (!FloatPairUtil.isEqual(this.previousValue, cubicBezier.getStartPoint())) {
            writeDelta(cubicBezier.getStartPoint());
        }
        long[] values = {cubicBezier.getControlPoint1(), cubicBezier.getControlPoint2(), cubicBezier.getEndPoint()};
        this.output.getHost().writeRealBits(values[0]);
        this.output.getHost().writeTagByte((byte) 81);
        this.output.getHost().writeRealBits(values[1]);
        this.output.getHost().writeTagByte((byte) 82);
        this.output.getHost().writeRealBits(values[2]);
        this.output.getHost().writeTagByte((byte) 69);
        this.output.getHost().writeByte((byte) -109);
        this.previousValue = cubicBezier.getEndPoint();
    }
}
