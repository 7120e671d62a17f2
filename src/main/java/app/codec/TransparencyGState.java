/*
 * An ExtGState PDF object for one pair of fill and stroke alpha values, named by its label. A
 * caller can use matchesAlphas to reuse an existing state for the same pair, update writes the
 * object at most once, and writeContent emits the dictionary.
 */
package app.codec;

/**
 * An /ExtGState resource setting the fill (/ca) and stroke (/CA) alpha; its resource name is
 * getValue().
 */
final class TransparencyGState extends PdfObject implements Labeled {
    private final String label;
    private final float fillAlpha;
    private final float strokeAlpha;
    private boolean written;

    TransparencyGState(FormFieldContext document, String label, float fillAlpha, float strokeAlpha) {
        super(document);
        this.label = label;
        this.fillAlpha = fillAlpha;
        this.strokeAlpha = strokeAlpha;
    }

    final boolean matchesAlphas(float fill, float stroke) {
        // Exact float comparison: 0.5f matches only 0.5f, so alphas that differ by rounding get
        // separate states.
        return fillAlpha == fill && strokeAlpha == stroke;
    }

    @Override
    public final String getValue() {
        return label;
    }

    /** Writes the object once. */
    final void update(Codec codec) throws Exception {
        if (!written) {
            // The flag is set only after write returns, so if write throws, the next update tries
            // again.
            write(codec);
            written = true;
        }
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        output.beginDictionary();
        output.writeNamedText("/Type", "/ExtGState");
        output.writeNamedText("/ca", PdfContentWriter.floatToString(fillAlpha));
        output.writeNamedText("/CA", PdfContentWriter.floatToString(strokeAlpha));
        output.endDictionary();
    }
}
