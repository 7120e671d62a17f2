/*
 * Converts 8-bit sRGB channel values to linear light and back with the sRGB transfer curve,
 * clamping to 0..1; the exponent 0.41666… is 1/2.4.
 */
package app.codec;

public final class SrgbConverter {
public static double linearize(int value) {
double d = value / 255.0;
if (d < 0.0) {
return 0.0;
}
if (d <= 0.04045) {
return d / 12.92;
}
if (d <= 1.0) {
return Math.pow((d + 0.055) / 1.055, 2.4);
}
return 1.0;
}

public static int encodeGamma(double value) {
double d = value < 0.0 ? 0.0 : (value <= 0.0031308 ? 12.92 * value : (value < 1.0 ? (1.055 * Math.pow(value, 4.166666666666667E-1)) - 0.055 : 1.0));
return MathUtils.toInt(d * 255.0);
}
}
