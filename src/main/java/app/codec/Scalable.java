package app.codec;

/**
 * Exposes a single scale factor as a double.
 */
public interface Scalable {
    double getScale();
}
