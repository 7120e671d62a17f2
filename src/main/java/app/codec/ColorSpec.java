package app.codec;

/**
 * Base of the brushes (paints) a shape is filled or stroked with. The kind tells them apart:
 * 0 solid colour, 1 hatch, 2 texture (image), 3 linear gradient, 4 path gradient.
 */
public abstract class ColorSpec implements Cloneable {
    private final int kind;

    protected ColorSpec(int kind) {
        this.kind = kind;
    }

    public final int getKind() {
        return kind;
    }

    public final int getType() {
        return kind;
    }

    /** True when the brush paints nothing (a fully transparent colour). */
    public boolean isEmpty() {
        return false;
    }

    /** True when the brush is fully transparent or has no partly transparent colour. */
    public boolean isOpaque() {
        return true;
    }

    /** Passes every colour of the brush through the transform, in place. */
    public void resolve(BinaryTransform transform) throws Exception {
    }

    /** A field-by-field copy that shares every referenced object. */
    protected Object shallowCopy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy; subclasses copy what they own deeper. */
    public ColorSpec deepCopy() {
        return (ColorSpec) shallowCopy();
    }
}
