/*
 * Keeps a base transform and a uniform scale matrix and serves their product, cached until either
 * one changes. Each setter clears the cache and then notifies observers, so listeners that call
 * getTransform see the new product. The scale factor is converted from a value and unit through
 * the context's info cache.
 */
package app.codec;

final class TransformHolder extends ObserverHost {
    private AffineTransform combined;
    private AffineTransform matrix;
    private AffineTransform base;
    private float scale;
    private CryptoContext context;

    public TransformHolder(CryptoContext context) {
        this.matrix = new AffineTransform();
        this.base = new AffineTransform();
        this.scale = 1.0f;
        this.context = context;
    }

    /**
     * Mode 1 resets the base, modes 2 and 3 combine the given transform into it with order flag 0
     * or 1, and mode 4 adopts the given instance itself; any other mode throws before state
     * changes.
     */
    public final void setMatrixMode(AffineTransform transform, int mode) {
        switch (mode) {
            case 1: {
                this.base = new AffineTransform();
                break;
            }
            case 2: {
                this.base.combine(transform, 0);
                break;
            }
            case 3: {
                this.base.combine(transform, 1);
                break;
            }
            case 4: {
                this.base = transform;
                break;
            }
            default: {
                throw new IllegalArgumentException("Parameter name: mode");
            }
        }
        this.combined = null;
        this.notifyObservers();
    }

    public final void setScale(int unit, double d) {
        this.matrix = new AffineTransform();
        // The converted value scales both axes and replaces any earlier matrix.
        float f = (float)this.context.getInfoCache().convertUnit(d, unit);
        this.matrix.set(f, f);
        this.scale = f;
        this.combined = null;
        this.notifyObservers();
    }

    @Override
    public final AffineTransform getTransform() {
        // The cached object itself is returned, so callers share one instance until the next
        // change.
        if (this.combined == null) {
            this.combined = this.base.copy();
            this.combined.combine(this.matrix, 1);
        }
        return this.combined;
    }

    public final float getScale() {
        return this.scale;
    }

    public final FieldPair getMatrixPair() {
        // The pair holds the scale matrix first and the base second, the order setMatrixPair
        // reads.
        return new FieldPair(this.matrix.copy(), this.base.copy());
    }

    public final void setMatrixPair(FieldPair transforms) {
        this.matrix = transforms.getFirst();
        this.base = transforms.getSecond();
        this.combined = null;
        this.notifyObservers();
    }

    /**
     * Returns the combined transform, not the scale matrix field.
     */
    public final AffineTransform getMatrix() {
        return getTransform();
    }
}
