/*
 * Holds mutable process-wide mode values: mode starts at 2 and defaultMode at 0.
 */
package app.codec;

public final class CompressionSettings
{

  public static int defaultMode;

  public static int mode = 2;
}
