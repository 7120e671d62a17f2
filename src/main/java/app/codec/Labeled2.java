/*
 * Declares a getter and setter pair for a label and for a description.
 */
package app.codec;

public interface Labeled2 {
   void setLabel(String label);

   String getLabel();

   void setDescription(String description);

   String getDescription();
}
