/*
 * Holds three ints set in the constructor, with a getter for each and the sum of the first two.
 */
package app.codec;

public final class IntTriple {
    private int first;
    private int second;
    private int third;
  
    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
  
    public final int firstPlusSecond() {
        // This is plain int addition, so a sum above Integer.MAX_VALUE wraps to a negative number.
        return this.first + this.second;
    }
  
    public final int getSecond() {
        return this.second;
    }
  
    public final int getThird() {
        return this.third;
    }
  
    public final int getFirst() {
        return this.first;
    }
}
