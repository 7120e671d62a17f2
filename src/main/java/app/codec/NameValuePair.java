/*
 * Mutable holder of a name and a value, both package-visible strings.
 */
package app.codec;

final class NameValuePair {
   String name;
   String value;

   NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }
}
