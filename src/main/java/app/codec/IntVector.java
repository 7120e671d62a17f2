/*
 * Holds an int array for indexed reads; the no-argument constructor starts empty, and the other
 * keeps the given array.
 */
package app.codec;

public final class IntVector {
  private int[] values;

  public IntVector() {
    values = new int[0];
  }

  public final int getElement(int index) {
    return values[index];
  }

  public final int size() {
    return values.length;
  }

  public IntVector(int[] values) {
    this.values = values;
  }
}
