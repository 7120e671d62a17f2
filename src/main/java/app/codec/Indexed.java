/*
 * Exposes an element count alongside an array of int indices.
 */
package app.codec;

public interface Indexed {
    int count();

    int[] indices();
}
