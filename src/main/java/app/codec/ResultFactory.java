/*
 * Ignores the rectangle and returns a new default AffineTransform.
 */
package app.codec;

final class ResultFactory extends SegmentPathBuilder {

	@Override
	public final AffineTransform resolveSegmentType(FloatRectangle in) {
		return new AffineTransform();
	}

}
