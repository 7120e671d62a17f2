package app.codec;

/**
 * Converts lengths given in a unit to pixels at the configured resolution.
 */
final class UnitConverter2
{

    private double horizontalDpi;
    private double verticalDpi;
    
    UnitConverter2()
    {
        horizontalDpi = 96.0;
        verticalDpi = 96.0;
    }

    /**
     * This will convert from the given unit to pixels.
     * 
     * @param rect The rectangle to convert.
     * @param srcUnit The unit to convert from.
     * @return The converted rectangle.
     */
    public final FloatRectangle convertRect(FloatRectangle rect, int srcUnit)
    {
		float x0 = (float) convertUnit(rect.getX(), srcUnit);
		float y0 = (float) convertUnit(rect.getTop(), srcUnit, verticalDpi);
		float x1 = (float) convertUnit(rect.getRight(), srcUnit);
		float y1 = (float) convertUnit(rect.getBottom(), srcUnit, verticalDpi);
    	return FloatRectangle.ofEdges(x0, y0, x1, y1);
    }

    /**
     * This will set the vertical Resolution.
     * 
     * @param vRes The vertical Resolution.
     */
    public final void setVerticalDpi(double vRes)
    {
        verticalDpi = vRes;
    }

	// units 0-2 pass through; 3 points, 4 inches, 5 1/300 inch, 6 millimetres
	public final double convertUnit(double v, int srcUnit) {
		return convertUnit(v, srcUnit, horizontalDpi);
	}

	private static double convertUnit(double v, int srcUnit, double dpi) {
		switch (srcUnit) {
			case 0:
			case 1:
			case 2:
				break;
			case 3:
				v = v / 72.0 * dpi;
				break;
			case 4:
				return v * dpi;
			case 5:
				return v / 300.0 * dpi;
			case 6:
				return v * dpi / 25.4;
			default:
				throw new IllegalArgumentException("Parameter name: unitType");
		}
		return v;
	}

    /**
     * This will set the horizontal Resolution.
     * 
     * @param hRes The horizontal Resolution.
     */
    public final void setHorizontalDpi(double hRes)
    {
        horizontalDpi = hRes;
    }
}
