/*
 * Static conversions between layout units: points, inches, millimetres, centimetres, pixels, twips
 * (1440 per inch, 20 per point) and EMU (12700 per point, 36000 per mm). It also has helpers that
 * scale, pack or split coordinate pairs. Results that become ints go through MathUtils.toInt.
 */
package app.codec;

public final class UnitConverter {
    public static int toThousandths(double value) {
        return MathUtils.toInt(value * 1000.0);
    }

    public static long packTwipPair(double xInches, double yInches) {
        return LongPacker.pack(inchesToTwips(xInches), inchesToTwips(yInches));
    }

    /**
     * Rounds up and never returns less than 1: 1 pt at 96 dpi is 1.33, giving 2, and 0 pt gives 1.
     */
    public static int pointsToPixelsCeil(double points, double dpi) {
        return Math.max((int) Math.ceil((points / 72.0) * dpi), 1);
    }

    public static double pointsToPixels(double points) {
        return (points / 72.0) * 96.0;
    }

    /**
     * Each millimetre value becomes twips through mmToTwips (25.4 mm gives 1440) before packing.
     */
    public static long packPointPair(double xMillimeters, double yMillimeters) {
        return LongPacker.pack(mmToTwips(xMillimeters), mmToTwips(yMillimeters));
    }

    private static int mmToEmu(double millimeters) {
        return MathUtils.toInt(millimeters * 36000.00000000001);
    }

    public static int pointsToTwentieths(double points) {
        return MathUtils.toInt(20.0d * points);
    }

    public static FloatRectangle rectangleMmToEmu(FloatRectangle rect) {
        return FloatRectangle.ofEdges(mmToEmu(rect.getX()), mmToEmu(rect.getTop()), mmToEmu(rect.getRight()), mmToEmu(rect.getBottom()));
    }

    /**
     * Multiplies by 635, so 2 becomes 1270; emuToPixels divides by the same factor.
     */
    public static int pixelsToEmu(int pixelCount) {
        return MathUtils.toInt(pixelCount * 635.0d);
    }

    public static int doubleAndRound(double value) {
        return (int) Math.round(value * 2.0d);
    }

    public static int toFiveHundredths(double value) {
        return MathUtils.toInt(value * 500.0);
    }

    public static double twentiethsToPoints(int twentiethsPt) {
        return twentiethsPt / 20.0d;
    }

    public static int emuToPixels(int emuValue) {
        return MathUtils.toInt(emuValue / 635.0d);
    }

    /**
     * Shared by scaleLongPacked (minimum 1) and scaleRectangle (minimum 0). It scales points,
     * converts them at dpi and rounds up, so 36 pt at scale 2 and 96 dpi gives 96. It throws for a
     * non-positive scale or dpi.
     */
    private static int scaledPixelsMin(float points, float scale, double dpi, int min) {
        if (scale <= 0.0f) {
            throw new IllegalArgumentException("Parameter name: scale");
        }
        if (dpi <= 0.0d) {
            throw new IllegalArgumentException("Parameter name: dpi");
        }
        return Math.max((int) Math.ceil((points * scale / 72.0d) * dpi), min);
    }

    public static int pointsToEmu(double points) {
        return MathUtils.toInt(12700.0d * points);
    }

    /**
     * x is the float whose bits are the low 32 bits of packed; y comes from FloatBits.unpackY.
     */
    public static long scaleLongPacked(long packed, float scale, double dpiX, double dpiY) {
        return LongPacker.pack(scaledPixelsMin(Float.intBitsToFloat((int) packed), scale, dpiX, 1), scaledPixelsMin(FloatBits.unpackY(packed), scale, dpiY, 1));
    }

    public static FloatRectangle fromTwipRectangle(Rectangle rect) {
        return new FloatRectangle(rect.getX() / 1000.0f, rect.getY() / 1000.0f, rect.getWidth() / 1000.0f, rect.getHeight() / 1000.0f);
    }

    public static int pointsToPixelsAtDpi(double points, double dpi) {
        return MathUtils.toInt((points / 72.0d) * dpi);
    }

    /**
     * Divides by 12700 to get points, then converts those at 96 dpi, so 12700 gives about 1.333.
     */
    public static float emuToPoints(int emuValue) {
        return (float) pointsToPixels(emuValue / 12700.0d);
    }

    public static int centimetersToTwips(double centimeters) {
        return MathUtils.toInt(centimeters * 566.9291338582677d);
    }

    public static int ratioToTwips(double value, double divisor) {
        return MathUtils.toInt((value / divisor) * 1440.0d);
    }

    public static int pointsToEmuInt(int points) {
        return MathUtils.toInt(points * 12700.0d);
    }

    public static int inchesToTwips(double inches) {
        return MathUtils.toInt(1440.0d * inches);
    }

    /**
     * Clamps before scaling to 16.16 fixed point: the upper bound is 32767 + 65535/65536, which
     * times 65536 is exactly 2147483647, Integer.MAX_VALUE.
     */
    public static int clampToFixed16(double fraction) {
        if (fraction > 32767.99998474121d) {
            fraction = 32767.99998474121d;
        } else if (fraction < -32768.99998474121d) {
            fraction = -32768.99998474121d;
        }
        return MathUtils.toInt(65536.0d * fraction);
    }

    /**
     * Integer ceiling of halfPoints/50 for non-negative input: 100 gives 2, and 101 gives 3.
     */
    public static int ceilDivideByFifty(int halfPoints) {
        return (halfPoints / 50) + (halfPoints % 50 != 0 ? 1 : 0);
    }

    public static int mmToPixels(double millimeters) {
        return MathUtils.toInt(millimeters * 96.0d / 25.4d);
    }

    public static int mmToTwips(double millimeters) {
        return MathUtils.toInt(millimeters * 56.69291338582678d);
    }

    public static Rectangle scaleRectangle(FloatRectangle rect, float scale, double dpiX, double dpiY) {
        return Rectangle.fromEdges(scaledPixelsMin(rect.getX(), scale, dpiX, 0), scaledPixelsMin(rect.getTop(), scale, dpiY, 0), scaledPixelsMin(rect.getRight(), scale, dpiX, 0), scaledPixelsMin(rect.getBottom(), scale, dpiY, 0));
    }

    public static int scaleBy25(int value) {
        return MathUtils.toInt(value * 2.5d);
    }

    public static double pointsToCm(double points) {
        return (2.54d * points) / 72.0d;
    }

    public static FloatRectangle rectangleFromEmu(FloatRectangle rect) {
        return new FloatRectangle((float) (rect.getX() / 12700.0d), (float) (rect.getTop() / 12700.0d), (float) (rect.getWidth() / 12700.0d), (float) (rect.getHeight() / 12700.0d));
    }

    /**
     * The divisor is 72/25400, the number of points per micrometre, so 72 pt gives 25400.
     */
    public static int pointsToMicrometers(double points) {
        return MathUtils.toInt(points / 0.0028346457984298468d);
    }

    /**
     * x is the low 32 bits and y the high 32 bits, each read as a signed int and divided by 1000.
     */
    public static long packFloatPair(long packedTwips) {
        return FloatBits.pack(((int) packedTwips) / 1000.0f, ((int) (packedTwips >>> 32)) / 1000.0f);
    }

    public static int scaleThousand(int value) {
        return MathUtils.toInt(value * 1000);
    }

    /**
     * Divides by 60000 before MathUtils.degToRad, so 5400000 becomes 90.
     */
    public static double angleFromSixtyThousandths(double angle) {
        return MathUtils.degToRad(angle / 60000.0d);
    }

    /**
     * Same split as packFloatPair; >> and >>> agree here because the int cast keeps only the 32
     * bits shifted down.
     */
    public static long packShortPair(long packedTwips) {
        return FloatPairUtil.packFloats(((int) packedTwips) / 1000.0f, ((int) (packedTwips >> 32)) / 1000.0f);
    }

    /**
     * value/scale is treated as inches: times 72 gives points, and dividing by 72/25400 gives
     * micrometres, so 1 over 1 gives 25400.
     */
    public static double scaleToPointsMm(double value, double scale) {
        return ((value / scale) * 72.0d) / 0.0028346457984298468d;
    }

    /**
     * Like scaleToPointsMm, but divides by points per millimetre (72/25.4), so 1 over 1 gives
     * 25.4.
     */
    public static double scaleToPointsInch(double value, double scale) {
        return ((value / scale) * 72.0d) / 2.834645669291339d;
    }

    public static double pixelsToPoints(double pixelCount) {
        return (pixelCount / 96.0) * 72.0;
    }

    public static double mmToPixelsDouble(double millimeters) {
        return (millimeters * 96.0d) / 25.4d;
    }
}
