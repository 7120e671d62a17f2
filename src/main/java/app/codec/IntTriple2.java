/*
 * Holds three int values set at construction, with no setters, only plain getters.
 */
package app.codec;

public final class IntTriple2 {
   private int first;
   private int second;
   private int third;

   public IntTriple2(int first, int second, int third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final int getThird() {
      return this.third;
   }

   public final int getFirst() {
      return this.first;
   }

   public final int getSecond() {
      return this.second;
   }
}
