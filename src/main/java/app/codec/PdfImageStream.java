/*
 * Writes a PDF function stream from a gradient lookup table. The table's counts and start and end
 * range go to the base class, writeHeader adds /Size and /BitsPerSample, and prepare writes the
 * sample data to the output.
 */
package app.codec;

final class PdfImageStream extends DomainRangeFunction {
    private PdfImageStream( FormFieldContext context, GradientLut source ) throws Exception {
        super(context, source.getHeaderCount(), source.getBodyCount(), source.getStartRange(), source.getEndRange());
        params = source;
    }

    /**
     * The constructor is private, so this factory, which first converts the gradient into a lookup
     * table, is the only way to create an instance.
     */
    static PdfImageStream create( final FormFieldContext context, final BorderedRectangle gradient ) throws Exception {
        return new PdfImageStream(context, GradientLut.fromGradient(gradient));
    }

    @Override
    final void writeHeader( final PdfContentWriter writer ) throws Exception {
        super.writeHeader(writer);
        writer.writeIntArray("/Size", new int[] { params.getChannels() });
        writer.writeIntEntry("/BitsPerSample", params.getBitsPerSample());
    }

    @Override
    protected final void prepare() throws Exception {
        params.writeSamples(getOutput());
    }

    private GradientLut params;
}
