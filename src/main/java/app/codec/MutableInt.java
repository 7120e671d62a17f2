/*
 * Holds an int that can be read and replaced; setValue returns the value it just stored.
 */
package app.codec;

public final class MutableInt {
    private int value;

    public MutableInt(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return Integer.toString(this.value);
    }

    public final int setValue(int value) {
        return this.value = value;
    }
}
