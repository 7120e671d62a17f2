/*
 * Read-only access to four double-valued vertical metrics: ascent, descent, height and leading.
 */
package app.codec;

public interface Dimensions {

   double getDescent();

   double getHeight();

   double getLeading();

   double getAscent();
}
