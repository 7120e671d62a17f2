/*
 * Abstract byte decoder; forCodePage returns a SymbolEncoding for code page 2, and otherwise a
 * DelegatingDecoder over the Charset2 that CodePages resolves, with 1252 passed as the default.
 */
package app.codec;

abstract class ByteDecoder {
   public abstract String decode(byte[] bytes);

   public abstract String decodeLenient(byte[] bytes);

   public static ByteDecoder forCodePage(int codePage) {
      if (codePage == 2) {
         return new SymbolEncoding();
      } else {
         int resolved = CodePages.getCodePage(codePage, 1252);
         return new DelegatingDecoder(Charset2.forCodePage(resolved));
      }
   }

   public abstract int encodedLength(int codePoint);
}
