/*
 * Builds an affine transform around the bounds origin: shift the origin to zero, rotate by 90,
 * shift by the height, scale, then shift back.
 */
package app.codec;

final class RotationTransform extends SegmentPathBuilder {
    @Override
    public final AffineTransform resolveSegmentType(FloatRectangle bounds) {
        AffineTransform transform = new AffineTransform();
        transform.translate(
                -Float.intBitsToFloat((int) bounds.getOrigin()),
                -FloatPairUtil.unpackHigh(bounds.getOrigin()),
                1);
        transform.rotate(90.0F, 1);
        transform.translate(bounds.getHeight(), 0.0F, 1);
        // The two factors swap the aspect ratio: width 200 and height 100 give 2 and 0.5.
        transform.scale(
                bounds.getWidth() / bounds.getHeight(),
                bounds.getHeight() / bounds.getWidth(),
                1);
        transform.translate(
                Float.intBitsToFloat((int) bounds.getOrigin()),
                FloatPairUtil.unpackHigh(bounds.getOrigin()),
                1);
        return transform;
    }
}
