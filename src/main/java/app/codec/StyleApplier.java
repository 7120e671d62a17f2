/*
 * Tints colours: each is turned to grayscale, then mapped along a gradient from the stored colour
 * to white. visit sets both matrices on the pending layer in that order, while transform applies
 * their product to a single colour.
 */
package app.codec;

public final class StyleApplier extends AbstractTransformer {
    private ArgbColor color;

    @Override
    public final void visit(ImageProcessor visitor) {
        visitor.getPendingLayer().setColorMatrix(ColorMatrixFactory.grayscale());
        visitor.getPendingLayer().setColorMatrix(ColorMatrixFactory.gradientMap(this.color, ArgbColor.white));
    }

    @Override
    public final ArgbColor transform(ArgbColor input) {
        return ColorMatrix2.transformColor(input,
                ColorMatrix2.multiply(ColorMatrixFactory.grayscale(), ColorMatrixFactory.gradientMap(this.color, ArgbColor.white)));
    }

    public StyleApplier(ArgbColor color) {
        this.color = color;
    }
}
