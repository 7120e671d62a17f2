/*
 * Holds a label's text, fixed at construction, and an alias that stays null until setAlias is
 * called.
 */
package app.codec;

final class LabelHolder {
   private String alias;
   private String text;

   public LabelHolder(String text) {
      this.text = text;
   }

   public final String getText() {
      return this.text;
   }

   public final void setAlias(String alias) {
      this.alias = alias;
   }

   public final String getAlias() {
      return this.alias;
   }
}
