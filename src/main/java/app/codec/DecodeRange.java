/*
 * Color space entry that holds a minimum and maximum for each component, preset to 0 and 1, and
 * cannot convert to RGB because toRgb always throws.
 */
package app.codec;

public final class DecodeRange extends ColorSpace {
	
	private float[] minValues;
	private float[] maxValues;
	private boolean clamped;
	private final boolean direct;
	
	protected DecodeRange(int n, int components) {
		this(n, components, false);
	}
	
	@Override
	public final float[] toRgb(float[] values) {
		throw new UnsupportedOperationException();
	}
	
	protected DecodeRange(int n, int components, boolean direct) {
		super(n, components);
		this.minValues = new float[components];
		this.maxValues = new float[components];
		for (int i = 0; i < components; i++) {
			this.minValues[i] = 0.0f;
			this.maxValues[i] = 1.0f;
		}
		// clamped is true only when n is 5 or 6, and direct is false unless the three-argument
		// constructor is called.
		this.clamped = (n == 5 || n == 6);
		this.direct = direct;
	}
	
}
