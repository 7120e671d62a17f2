package app.codec;

/**
 * Gives the width available to each next line of a text layout.
 */
public interface Scalable {
    double getNextLineWidth();
}
