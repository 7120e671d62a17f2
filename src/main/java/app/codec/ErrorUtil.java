/*
 * Throws a RuntimeException prefixed "Internal error: ", using a placeholder when the description
 * is null.
 */
package app.codec;

public final class ErrorUtil {
   public static void fail(String description) {
      if (description == null) {
         description = "[no description]";
      }

      throw new RuntimeException("Internal error: " + description);
   }
}
