/*
 * Holds a shading's colour stops, domain and values, all set through accessors after construction.
 * resolve rewrites each stop's colour through a BinaryTransform.
 */
package app.codec;

public abstract class AbstractShading extends AbstractLayoutNode
{
    private ColorStop[] stops;
    private float[] domain;
    private float[] values;
    
    protected AbstractShading(final int n) {
        // n is handed unchanged to AbstractLayoutNode.
        super(n);
    }
    
    public final float[] getValues() {
        return this.values;
    }
    
    public final void setValues(final float[] values) {
        // Keeps the caller's array itself, so later writes to that array show through getValues.
        this.values = values;
    }
    
    /**
     * Transforms every stop colour in place; stops must be set beforehand. Domain and values are
     * left untouched.
     */
    @Override
    public void resolve(final BinaryTransform binaryTransform) throws Exception {
        for (int i = 0; i < this.stops.length; ++i) {
            // Each stop keeps its position in the array; only its colour is replaced by the
            // transformed one.
            this.stops[i].setColor(binaryTransform.transform(this.stops[i].getColor()));
        }
    }
    
    public final ColorStop[] getStops() {
        return this.stops;
    }
    
    public final void setStops(final ColorStop[] stops) {
        this.stops = stops;
    }
    
    public final void setDomain(final float[] domain) {
        this.domain = domain;
    }
    
    public final float[] getDomain() {
        return this.domain;
    }
}
