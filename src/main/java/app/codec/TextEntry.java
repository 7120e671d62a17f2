/*
 * Holds a text string paired with a PdfDestination, both set at construction and exposed only
 * through getters.
 */
package app.codec;

final class TextEntry {
   private String text;
   private PdfDestination style;

   public TextEntry(String text, PdfDestination style) {
      this.text = text;
      this.style = style;
   }

   public final String getText() {
      return this.text;
   }

   public final PdfDestination getStyle() {
      return this.style;
   }
}
