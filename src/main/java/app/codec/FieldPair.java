/*
 * Holds two AffineTransform references, set once by the constructor and read back through getFirst
 * and getSecond.
 */
package app.codec;

final class FieldPair {
    private AffineTransform second;
    private AffineTransform first;

	public FieldPair(final AffineTransform first, final AffineTransform second) {
        this.first = first;
        this.second = second;
	}

    public final AffineTransform getSecond() {
        return this.second;
    }

    public final AffineTransform getFirst() {
        return this.first;
    }
}
