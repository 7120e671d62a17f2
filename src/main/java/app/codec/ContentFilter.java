/*
 * Measures a ContentContainer as a double and maps one Dimensions to another.
 */
package app.codec;

public interface ContentFilter {
   double measure(ContentContainer E) throws Exception;
   
   Dimensions transform(Dimensions d);
}
