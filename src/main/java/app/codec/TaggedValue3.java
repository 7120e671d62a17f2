/*
 * Holds an integer tag with two ArgbColor values and passes 1 to the ColorSpec base; resolve
 * replaces both colors with what the given transform returns for each.
 */
package app.codec;

import java.util.Objects;

public final class TaggedValue3 extends ColorSpec {
   private ArgbColor first;
   private ArgbColor second;
   private int tag;

   public TaggedValue3(int tag, ArgbColor first, ArgbColor second) {
      super(1);
      this.tag = tag;
      // Going through the setters applies their null checks at construction, so a null color
      // throws NullPointerException with the message "value".
      this.setFirst(first);
      this.setSecond(second);
   }

   public final void setFirst(ArgbColor value) {
      Objects.requireNonNull(value, "value");
      this.first = value;
   }

   @Override
   public final void resolve(BinaryTransform transform) {
      this.first = transform.transform(this.first);
      this.second = transform.transform(this.second);
   }

   public final int getTag() {
      return this.tag;
   }

   public final void setSecond(ArgbColor value) {
      Objects.requireNonNull(value, "value");
      this.second = value;
   }

   public final ArgbColor getSecond() {
      return this.second;
   }

   public final ArgbColor getFirst() {
      return this.first;
   }
}
