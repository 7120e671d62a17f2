/*
 * Writes the children, then a color read from the delegate as an int field, but only when its ARGB
 * form is nonzero.
 */
package app.codec;

import java.util.Map;

class TagWriter extends LinkedTerm {
	private ColorValueReader delegate;

	TagWriter(Object obj, ValueProvider value) {
		super(obj);
		this.delegate = new ColorValueReader(value);
	}

	@Override
	protected final void writeRange(FieldWriter output, Object obj, Object obj2, Map obj3) throws Exception {
		visitChildren(output, obj3);
		int colorValue = delegate.readColor();
		int bits = ColorUtils.toArgb(colorValue);
		if (bits != 0) {
			output.writeIntField(obj, obj2, colorValue);
		}
	}
}
