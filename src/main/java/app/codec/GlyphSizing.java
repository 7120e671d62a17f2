/*
 * Glyph dimensions plus index, width, outline and a settable x position.
 */
package app.codec;

public interface GlyphSizing extends Dimensions
{
	void setPosition(final double x);

	double getWidth();

	Instruction getOutline() throws Exception;

	int getGlyphIndex();
}
