/*
 * Single-method contract that maps one string to another.
 */
package app.codec;

public interface StringMapper {
    String map(String str);
}
