/*
 * Base for charsets whose encoders and decoders share one Base64Alphabet built from the subclass's
 * alphabet string and always replace on error; subclasses define which characters are mappable and
 * the allowed byte range.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Arrays;
import java.util.List;

abstract class Utf7Codec extends Charset {
   private static final List supportedNames = Arrays.asList(new String[]{"US-ASCII", "ISO-8859-1", "UTF-8", "UTF-16", "UTF-16LE", "UTF-16BE"});
   Base64Alphabet mapping;
   final boolean replaceOnError;

   protected Utf7Codec(String canonicalName, String[] aliases, String alphabet) {
      super(canonicalName, aliases);
      this.mapping = new Base64Alphabet(alphabet);
      this.replaceOnError = true;
   }

   @Override
   public boolean contains(Charset charset) {
      // Matching is by canonical name only, so this is true just for the six listed charsets, not
      // for their aliases.
      return supportedNames.contains(charset.name());
   }

   @Override
   public CharsetDecoder newDecoder() {
      return new Utf7Decoder(this, this.mapping, this.replaceOnError);
   }

   @Override
   public CharsetEncoder newEncoder() {
      return new Utf7Encoder(this, this.mapping, this.replaceOnError);
   }

   abstract boolean isMappable(char c);

   abstract byte getMinByte();

   abstract byte getMaxByte();
}
