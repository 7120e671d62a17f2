/*
 * Defines an 8 by 8 pattern cell filled with the hatch mask image cached for the given brush.
 */
package app.codec;

final class ImageContent extends BasePattern {
    private byte[] imageData;

    ImageContent(FormFieldContext context, TaggedValue3 brush, AffineTransform transform) throws Exception {
        super(context, transform);
        this.imageData = HatchMaskCache.getMask(brush);
    }

    @Override
    protected final void prepare() throws Exception {
        // Scaling by 8 stretches the unit image over the whole cell reported by getWidth and
        // getHeight, under the pattern's matrix.
        getPainter().drawImageWithMatrix(imageData, new AffineTransform(8.0F, 0.0F, 0.0F, 8.0F, 0.0F, 0.0F), null, getMatrix());
    }

    @Override
    protected final int getHeight() {
        return 8;
    }

    @Override
    protected final int getWidth() {
        return 8;
    }
}
