package app.codec;

abstract class ByteDecoder {
   public abstract String decode(byte[] bytes);

   public abstract String decodeLenient(byte[] bytes);

   /**
    * Code page 2 gets a symbol decoder. Any other id is looked up with 1252 passed as the
    * fallback.
    */
   public static ByteDecoder forCodePage(int i) {
      if (i == 2) {
         return new SymbolEncoding();
      } else {
         int i0 = CodePages.getCodePage(i, 1252);
         return new DelegatingDecoder(Charset2.forCodePage(i0));
      }
   }

   public abstract int charLength(int i);
}
