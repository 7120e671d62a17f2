/*
 * Exposes a single AppCharset to Java's charset lookup, returning it when the requested name,
 * upper-cased, equals its canonical name or one of its aliases, and null for empty or unknown
 * names.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class AppCharsetProvider extends CharsetProvider {

   private final List<AppCharset> charsetList;

   public AppCharsetProvider() {
      charsetList = Arrays.asList(new AppCharset());
   }

   @Override
   public final Charset charsetForName(String name) {
      if (StringUtils5.isNullOrEmpty(name)) {
         return null;
      }

      // The comparison below is exact, so the upper-cased query matches only names and aliases
      // that are stored in upper case.
      name = name.toUpperCase();
      for (Charset charset : charsetList) {
         if (charset.name().equals(name) || charset.aliases().contains(name)) {
            return charset;
         }
      }
      return null;
   }

   @Override
   public final Iterator charsets() {
      return charsetList.iterator();
   }
}
