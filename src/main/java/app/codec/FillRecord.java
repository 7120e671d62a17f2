package app.codec;

/**
 * A pen: the brush a line is drawn with, its width, dash style and pattern, caps, join, miter
 * limit, alignment and compound array. Codes follow GDI+: caps 0 flat, 1 square, 2 round,
 * 3 triangle (0x10.. anchors, 0xff custom); joins 0 miter, 1 bevel, 2 round, 3 miter-clipped;
 * dash styles 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 custom. Dash lengths are in
 * units of the pen width.
 */
public class FillRecord implements Cloneable {
    private static final float[] DASH = {3F, 1F};
    private static final float[] DOT = {1F, 1F};
    private static final float[] DASH_DOT = {3F, 1F, 1F, 1F};
    private static final float[] DASH_DOT_DOT = {3F, 1F, 1F, 1F, 1F, 1F};

    private ColorSpec brush;
    private float width;
    private int startCap;
    private int endCap;
    private int dashCap;
    private int lineJoin;
    private float miterLimit = 10.0F;
    private int dashStyle;
    private float dashOffset;
    private float[] dashPattern;
    private int alignment;
    private float[] compoundArray = new float[0];
    private GraphicsState2 state = new GraphicsState2();

    public FillRecord() {
        this(ArgbColor.black, 1.0F);
    }

    public FillRecord(ArgbColor color) {
        this(color, 1.0F);
    }

    public FillRecord(ArgbColor color, float width) {
        this(new ObjectHolder(color), width);
    }

    public FillRecord(ColorSpec brush) {
        this(brush, 1.0F);
    }

    public FillRecord(ColorSpec brush, float width) {
        this.brush = brush;
        this.width = width;
    }

    public final ColorSpec getBrush() {
        return brush;
    }

    public final void setBrush(ColorSpec brush) {
        this.brush = brush;
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final int getStartCap() {
        return startCap;
    }

    public final void setStartCap(int startCap) {
        this.startCap = startCap;
    }

    public final int getEndCap() {
        return endCap;
    }

    public final void setEndCap(int endCap) {
        this.endCap = endCap;
    }

    public final int getDashCap() {
        return dashCap;
    }

    public final void setDashCap(int dashCap) {
        this.dashCap = dashCap;
    }

    public final int getLineJoin() {
        return lineJoin;
    }

    public final void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public final float getMiterLimit() {
        return miterLimit;
    }

    public final void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public final int getDashStyle() {
        return dashStyle;
    }

    public final void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public final float getDashOffset() {
        return dashOffset;
    }

    public final void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
    }

    /** The dash lengths of the current style: the custom pattern for style 5, none for solid. */
    public final float[] getDashPattern() {
        switch (dashStyle) {
            case 1:
                return DASH;
            case 2:
                return DOT;
            case 3:
                return DASH_DOT;
            case 4:
                return DASH_DOT_DOT;
            case 5:
                return dashPattern == null ? new float[0] : dashPattern;
            default:
                return new float[0];
        }
    }

    /** Sets a custom pattern; the style becomes custom (5). */
    public final void setDashPattern(float[] pattern) {
        this.dashPattern = pattern;
        this.dashStyle = 5;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final float[] getCompoundArray() {
        return compoundArray;
    }

    public final void setCompoundArray(float[] compoundArray) {
        this.compoundArray = compoundArray == null ? new float[0] : compoundArray;
    }

    /** The custom start and end cap state. */
    public final GraphicsState2 getState() {
        return state;
    }

    /** Replaces a solid brush by its colour inverted, as drawing with XOR on white shows it. */
    public final void invertColor() {
        if (brush instanceof ObjectHolder) {
            ArgbColor c = ((ObjectHolder) brush).getValue();
            brush = new ObjectHolder(ArgbColor.fromArgb(c.getAlpha(), 255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue()));
        }
    }

    /** A copy with its own brush, pattern and cap state. */
    public final FillRecord copy() {
        FillRecord r;
        try {
            r = (FillRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        r.brush = brush == null ? null : brush.deepCopy();
        r.dashPattern = dashPattern == null ? null : dashPattern.clone();
        r.compoundArray = compoundArray.clone();
        r.state = state.copy();
        return r;
    }
}
