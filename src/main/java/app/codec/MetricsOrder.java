/*
 * Orders two colours by the plain sum of their red, green and blue channels.
 */
package app.codec;

final class MetricsOrder {
  static boolean isSmaller(ArgbColor color, ArgbColor next) {
    int c0Luminosity = color.getRed() + color.getGreen() + color.getBlue();
    int c1Luminosity = next.getRed() + next.getGreen() + next.getBlue();
    // Strict comparison, so equal sums are not smaller.
    return (c0Luminosity < c1Luminosity);
  }
}
