/*
 * Declares a single lookup that loads a sized font from a query, depth and index.
 */
package app.codec;

public interface GlyphSource extends DocumentSource {

  //~--- methods --------------------------------------------------------------

  SizedFont loadGlyph(String query, float depth, int index) throws Exception;
}
