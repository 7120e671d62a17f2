/*
 * Declares font measurements in points: text and single-character widths at a given size, plus
 * settable ascent, descent and line spacing.
 */
package app.codec;

public interface TextMetrics {
   float getTextWidthPoints(String t, float fontSize);

   float getRawCharWidthPoints(int ch, float fontSize);

   float getCharWidthPoints(int ch, float fontSize);

   float getAscentPoints();

   float getDescentPoints();

   float getLineSpacingPoints();

   void setAscentPoints(float ascent);

   void setDescentPoints(float descent);

   void setLineSpacingPoints(float lineSpacing);
}
