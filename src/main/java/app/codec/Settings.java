/*
 * Holds two mutable static defaults, a mode starting at 1 and a count starting at 0.
 */
package app.codec;

public final class Settings {
    public static int defaultMode = 1;
    public static int defaultCount = 0;
}
