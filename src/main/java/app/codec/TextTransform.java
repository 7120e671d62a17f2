/*
 * Abstract base whose subclasses rewrite one string into another.
 */
package app.codec;

public abstract class TextTransform {
    public abstract String transform(String s);
}
