package app.codec;

/**
 * DashPatternComputer whose computation is not supported.
 */
public final class UnsupportedTransform extends DashPatternComputer {

    /** Source given to the constructor. */
    private final TiffDirectory source;

    /**
     * Constructor
     * 
     * @param originalSource source
     */
    public UnsupportedTransform(TiffDirectory originalSource) {
        this.source = originalSource;
    }

    /**
     * Always throws UnsupportedOperationException.
     */
    @Override
    public final void toRgb(float c1, float c2, float c3, 
            float[] rgb) {
        // Every call throws, whatever the arguments, and rgb is never written. Callers cannot
        // use this class to convert colours.
        throw new UnsupportedOperationException();
    }
}
