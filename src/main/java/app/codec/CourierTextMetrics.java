package app.codec;

// Metrics for the Courier New font.
final class CourierTextMetrics extends AbstractFontMetrics
{
	// True if the font is Courier New.
	private boolean courierAvailable;
	
	///////////////////////////////////////////////////////////////////////////
	//	Constructor
	///////////////////////////////////////////////////////////////////////////
	
	// @param fontFile the font file of the font.
	// @param size the size at which the font is used.
	// @param hint the hints for the font.
	CourierTextMetrics(FontFile fontFile, float size, boolean hint, boolean faux)
	{
		super(fontFile, size, hint, faux);
		// The flag is fixed here from the source's family name, so measureGlyph zeroes bidi
		// class 5 widths only when that name matches "Courier New".
		this.courierAvailable = StringUtils4.equalsNumeric(source.getFamilyName(), "Courier New");
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	MeasureGlyph
	///////////////////////////////////////////////////////////////////////////

	// @param ch the character to measure.
	// @return the length of the character.
	@Override
	protected final float measureGlyph(int ch, float rtl)
	{
		// In Courier New, BMP characters of bidi class 5 take no width.
		if(
			courierAvailable && 
				!CodePoints.isSupplementary (ch) && 
			BidiClass.classOf((char)ch) == 5)
			return 0;
		// Supplementary characters skip the class check because casting them to a single char
		// would truncate them. They and all other characters use the scaled left bearing.
		return source.getScaledLeftBearing (ch, rtl);
	}
}
