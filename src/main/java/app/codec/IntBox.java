/*
 * Holds one int, set at construction.
 */
package app.codec;

final class IntBox {
    private int value;

    IntBox(int value) {
        this.value = value;
    }
}
