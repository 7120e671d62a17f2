package app.codec;

import java.util.Objects;

public final class EffectSettings {

	/**
	 * The color matrix, created on first access.
	 */
	private ColorMatrix2 colorMatrix;

	/**
	 * The mask.
	 */
	private ColorRange mask;

	/**
	 * The effect elements, created on first access.
	 */
	private ValuePair[] effects;

	/**
	 * The opacity, -1 while unset.
	 */
	private float opacity = -1f;

	/**
	 * No range check is made. Storing -1 makes the opacity read back as unset.
	 */
	public final void setOpacity(float value) {
		opacity = value;
	}

	/**
	 * @param value the mask
	 */
	public final void setMask(ColorRange value) {
		mask = value;
	}

	/**
	 * Multiplies the given matrix into the current color matrix.
	 *
	 * @param matrix color matrix
	 */
	public final void setColorMatrix(ColorMatrix2 matrix) {
		Objects.requireNonNull(matrix, "colorMatrix");
		// Goes through getColorMatrix so the first call multiplies against a newly created matrix
		// instead of null. Repeated calls accumulate products and never replace the matrix.
		this.colorMatrix = ColorMatrix2.multiply(this.getColorMatrix(), matrix);
	}

	/**
	 * @return the matrix, never null
	 */
	public final ColorMatrix2 getColorMatrix() {
		if (colorMatrix == null) {
			colorMatrix = new ColorMatrix2();
		}
		return colorMatrix;
	}

	/**
	 * @return the mask, or null
	 */
	public final ColorRange getMask() {
		return mask;
	}

	/**
	 * @return an array containing the effects, never null
	 */
	public final ValuePair[] getEffects() {
		if (effects == null) {
			effects = new ValuePair[0];
		}
		return effects;
	}

	/**
	 * @return the opacity, or -1 if unset
	 */
	public final float getOpacity() {
		return opacity;
	}

	/**
	 * Add effect elements. If effects already exist, only the first given element is appended.
	 *
	 * @param newEffects the effect elements to add
	 */
	public final void addEffect(ValuePair[] newEffects) {
		// When no effects exist, the given array is stored without copying, so later changes to it
		// show here. Otherwise exactly one element is copied, so an empty newEffects throws
		// IndexOutOfBoundsException.
		if (getEffects().length == 0) {
			this.effects = newEffects;
		} else {
			ValuePair[] expanded = new ValuePair[this.getEffects().length + 1];
			System.arraycopy(this.getEffects(), 0, expanded, 0, this.getEffects().length);
			System.arraycopy(newEffects, 0, expanded, this.getEffects().length, 1);
			this.effects = expanded;
		}
	}
}
