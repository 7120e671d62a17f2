/*
 * Mutable holder of parse settings bound to one DocumentSource: a position, an int state, and
 * enabled and active flags, with the flags starting true and the numbers at 0.
 */
package app.codec;

public final class ParseOptions implements Cloneable {
   private int position = 0;
   private int state = 0;
   private boolean enabled = true;
   private boolean active = true;
   private DocumentSource table;

   public ParseOptions(DocumentSource table) {
      this.table = table;
   }

   public final int getPosition() {
      return this.position;
   }

   public final DocumentSource getTable() {
      return this.table;
   }

   public final void setState(int i) {
      this.state = i;
   }

   /**
    * True for state 0 or 1, whereas isFreshState accepts only 0.
    */
   final boolean isInitialState() {
      return this.state == 0 || this.state == 1;
   }

   public final void setEnabled(boolean z) {
      this.enabled = z;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final void setPosition(int i) {
      this.position = i;
   }

   public final void setActive(boolean z) {
      this.active = z;
   }

   /**
    * True only while the position is still 0.
    */
   final boolean atStart() {
      return this.position == 0;
   }

   final boolean isFreshState() {
      return this.state == 0;
   }
}
