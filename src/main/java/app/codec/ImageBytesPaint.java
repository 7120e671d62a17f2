package app.codec;

/**
 * A paint that tiles an encoded image (such as the pattern bitmap of a hatch brush).
 */
final class ImageBytesPaint extends BitmapPaintHolder {

    ImageBytesPaint(byte[] imageBytes) {
        setShader(decodeShader(imageBytes, 0, new AffineTransform()));
    }
}
