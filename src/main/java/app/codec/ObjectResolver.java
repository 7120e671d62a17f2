/*
 * Contract for turning a prefix and value string pair into an object, failing with
 * ParseException2.
 */
package app.codec;

public interface ObjectResolver {

	Object resolve(String prefix, String value) throws ParseException2;

}
