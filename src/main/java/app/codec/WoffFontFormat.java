/*
 * Supplies WOFF output along with fixed algorithm, provider and key type strings; computeDigest
 * returns the WOFF bytes written by the source, not a hash.
 */
package app.codec;

final class WoffFontFormat extends AbstractSignatureSource {

   // methods

   @Override
   final byte[] computeDigest(TiffDirectoryBase sources) throws Exception {
      final byte[] result;
      ByteBuffer2 stream = new ByteBuffer2();
      try {
         sources.writeWoff(stream);
         result = stream.toByteArray();
      } finally {
         // The buffer is closed even when writing fails.
         stream.close();
      }
      return result;
   }

   @Override
   final String getAlgorithm() {
      return "x-font-woff";
   }

   @Override
   final String getProvider() {
      return "woff";
   }

   @Override
   final String getKeyType() {
      return "woff";
   }

}
