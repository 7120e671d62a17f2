package app.codec;

import java.util.ArrayList;

/**
 * The line cursor of a DrawString layout: lines go down from the top of the layout rectangle,
 * each by its line spacing, are aligned between the margins and, with the line-limit flag, hidden
 * when they do not fit; the format's line alignment then moves the whole block. An unbounded
 * width or height (Float.MAX_VALUE) lays the text out around the rectangle's corner.
 */
final class BasicHeaderTable implements PathSink {
    private final double width;
    private final double height;
    private final FloatRectangle rect;
    private final FontStyleHeader format;
    private final ArrayList<AlignableBlock> lines = new ArrayList<>();
    private double y;

    BasicHeaderTable(long size, FloatRectangle rect, FontStyleHeader format) {
        this.width = Float.intBitsToFloat((int) size);
        this.height = LongPacker.unpackY(size);
        this.rect = rect;
        this.format = format;
    }

    private boolean isBounded(double value) {
        return value < Float.MAX_VALUE;
    }

    /** The width lines are broken at. */
    @Override
    public double currentX() {
        return width;
    }

    /** Space before a paragraph. */
    @Override
    public void lineTo(double space) {
        y += space;
    }

    /** Space after a paragraph. */
    @Override
    public void moveTo(double space) {
        y += space;
    }

    @Override
    public void addArc(AlignableBlock line, ContentFilter spacing, double left, double right, int alignment) {
        Dimensions metrics = spacing.transform(line.getBounds());
        double top = y;
        y += metrics.getHeight() + metrics.getLeading();
        line.setBaseline(rect.getY() + top + metrics.getAscent());
        double start = rect.getX() + left;
        double end = isBounded(width) ? rect.getX() + width - right : start;
        line.align(alignment, start, Math.max(start, end));
        line.setVisible(!format.isLineLimit() || !isBounded(height) || y <= height);
        lines.add(line);
    }

    /** Line alignment 1 centres the lines in the rectangle's height, 2 puts them at its bottom. */
    @Override
    public void setFillRule(int rule) {
        double free = (isBounded(height) ? height : 0) - y;
        double shift = rule == 1 ? free / 2 : rule == 2 ? free : 0;
        for (AlignableBlock line : lines) {
            line.setBaseline(line.getBaseline() + shift);
        }
    }
}
