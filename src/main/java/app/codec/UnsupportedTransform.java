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
    public final void computeDashPattern(float x, float y, float width, 
            float[] dashes) {
        // Every call throws, whatever the arguments, and dashes is never written. Callers cannot
        // use this class to compute a pattern.
        throw new UnsupportedOperationException();
    }
}
