/*
 * Writes a PDF pattern dictionary of type 2 holding an axial shading of type 2 in RGB, extended
 * past both ends. Its coordinates come from the shading's two packed points and its colors from a
 * separate function object. The function is built once in the constructor, its name is referenced
 * inside the shading, and afterWrite emits it after the pattern itself. accepts lets callers reuse
 * an existing pattern when a new paint and matrix would give the same output.
 */
package app.codec;

final class ShadingPattern extends PdfObject implements StreamFilter {

    private BorderedRectangle shading;
    private AffineTransform matrix;
    private DomainRangeFunction function;

    ShadingPattern(final FormFieldContext context, final BorderedRectangle shading, final AffineTransform matrix) throws Exception {
        super(context);
        this.shading = shading;
        this.matrix = matrix;
        this.function = PdfImageStream.create(getDocument(), shading);
    }

    @Override
    protected final void afterWrite(final Codec writer) throws Exception {
        function.write(writer);
    }

    @Override
    protected final void writeContent(final PdfContentWriter writer) throws Exception {
        writer.beginDictionary();
        writer.writeNamedText("/Type", "/Pattern");
        writer.writeIntEntry("/PatternType", 2);
        writer.writeRawString("/Shading");
        writer.beginDictionary();
        writer.writeIntEntry("/ShadingType", 2);
        writer.writeBooleanArray("/Extend", new boolean[] { true, true });
        writer.writeNamedText("/ColorSpace", ColorSpaceModel.getRgb().getLabel());
        // Each packed pair holds x in its low 32 float bits and y via unpackHigh, giving x0, y0,
        // x1, y1 in that order.
        long[] array = GlyphBoundsUtil.toFixedPairs(shading);
        writer.writeFloatArrayEntry("/Coords", new float[] {
            Float.intBitsToFloat((int)array[0]),
            FloatPairUtil.unpackHigh(array[0]),
            Float.intBitsToFloat((int)array[1]),
            FloatPairUtil.unpackHigh(array[1]) });
        writer.writeNamedText("/Function", function.getName());
        writer.endDictionary();
        writer.writeTransformEntry("/Matrix", matrix);
        writer.endDictionary();
    }

    @Override
    public final boolean accepts(final ColorSpec paint, final AffineTransform matrix) {
        // A paint that is not a BorderedRectangle never matches. After that, the checks compare
        // matrix, caps, size, stops, values, domain and level in turn.
        BorderedRectangle other = Adapters.cast(paint, BorderedRectangle.class);
        if (other == null) {
            return false;
        }
        if (!AffineTransform.matches(matrix, this.matrix)) {
            return false;
        }
        if(!ArgbColor.sameColor(shading.getStartCap(), other.getStartCap())) {
            return false;
        }
        if(!ArgbColor.sameColor(shading.getEndCap(), other.getEndCap())) {
            return false;
        }
        if(!shading.getSize().equals(other.getSize())) {
            return false;
        }
        ColorStop[] stops1 = shading.getStops();
        ColorStop[] stops2 = other.getStops();
        // Identical references, including both null, skip the element checks. One null against a
        // non-null array counts as a mismatch.
        if (stops1 != stops2) {
            if (stops1 == null || stops2 == null || stops1.length != stops2.length) {
                return false;
            }
            for(int i = 0; i < stops1.length; ++i) {
                if(!ColorStop.sameStop(stops1[i], stops2[i])) {
                    return false;
                }
            }
        }
        if (!ArrayUtils3.areEqualFloats(shading.getValues(), other.getValues())) {
            return false;
        }
        if (!ArrayUtils3.areEqualFloats(shading.getDomain(), other.getDomain())) {
            return false;
        }
        if (shading.getLevel() != other.getLevel()) {
            return false;
        }
        return true;
    }

}
