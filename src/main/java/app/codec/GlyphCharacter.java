/*
 * Holds a mutable char symbol and leaves the coder and stream reader to subclasses; isComposite is
 * false unless a subclass overrides it.
 */
package app.codec;

public abstract class GlyphCharacter {
   protected char symbol;

   public GlyphCharacter(char symbol) {
      this.symbol = symbol;
   }

   public final char getSymbol() {
      return this.symbol;
   }

   public final void setSymbol(char symbol) {
      this.symbol = symbol;
   }

   public boolean isComposite() {
      return false;
   }

   public abstract BitSetOperation getCoder();

   public abstract NameResolver getStreamReader();
}
