/*
 * Extracts the embedded font data from an Embedded OpenType container held in a byte array.
 * decodeInternal checks the header's total-size field and version, then walks past the
 * variable-length name strings and the version-specific sections. It requires the font data to run
 * exactly to the end of the input, then undoes the XOR masking and compression that the flags
 * announce. decode wraps it so that any failure yields null.
 */
package app.codec;

public final class EotDecoder {
   
   /**
    * Unmasks in place by XOR-ing each byte with 0x50; applying it twice gives back the input.
    */
   static void xorBytes(byte[] bytes) {
      for (int i = 0; i < bytes.length; i++)
         bytes[i] = (byte)(((int)bytes[i] & 0xff) ^ 0x50);
   }

   public static byte[] decode(byte[] input) throws Exception
   {
      try { return decodeInternal(input);
      }
      
      catch (Exception ignored) {
         // Every exception, including header-validation failures, becomes a null result, the same
         // as null or empty input.
         return null;
      }
   }

   private static byte[] decodeInternal(byte[] input) throws Exception
   {
      if (input == null || input.length == 0)
         return null;

      DataReader reader = new DataReader(new ByteBuffer2(input));

      try
      {
          // Sizes are read as unsigned 32-bit values widened to long, so a value of 2^31 or more
          // does not turn negative before the comparison.
          final long eotSize = (long)reader.readUInt32() & 0xffffffffL;
          if (eotSize != reader.getChannel().getLength())
              throw new IllegalStateException("The EOT file is not valid.");

          long fontDataSize = (long)reader.readUInt32() & 0xffffffffL;
          int version = reader.readInt32();
          // Only these three header versions are accepted, and the two later ones add sections
          // that are skipped further down.
          final int version1	= 0x00010000;
          final int version21	= 0x00020001;
          final int version22	= 0x00020002;

          int knownVersion = 0;
          switch (version) {
            case version1:
                knownVersion = version1;
                break;

            case version21:
                knownVersion = version21;
                break;

            case version22:
                knownVersion = version22;
                break;
          }

          if (knownVersion == 0)
              throw new IllegalStateException("Unsupported EOT version.");

          // After the 16 bytes read so far, the 18-byte skip puts the 16-bit magic at offset 34,
          // and the 46-byte skip after it lands on the family-name size at offset 82.
          int flags = reader.readInt32();

          // Skip to the magic number
          reader.getChannel().setPosition(reader.getChannel().getPosition() + 18);

          // Check the magic number
          if (reader.readUInt16() != 0x504c)
              throw new IllegalStateException("The EOT file is not valid.");

          // Skip to the family name section
          reader.getChannel().setPosition(reader.getChannel().getPosition() + 46);

          // Skip family name section
          int familyNameSize = reader.readUInt16() & 0xffff;
          // Each of the first three names skips its size plus a 2-byte field after it. The full
          // name is skipped without one, and version 2.x files skip 2 bytes before the root-string
          // size instead.
          reader.getChannel().setPosition(reader.getChannel().getPosition() + 2 + familyNameSize);

          // Skip subfamily name section
          int subFamilyNameSize = reader.readUInt16() & 0xffff;
          reader.getChannel().setPosition(reader.getChannel().getPosition() + 2 + subFamilyNameSize);

          // Skip version name section
          int versionNameSize = reader.readUInt16() & 0xffff;
          reader.getChannel().setPosition(reader.getChannel().getPosition() + 2 + versionNameSize);

          // Skip full name section
          int fullNameSize = reader.readUInt16() & 0xffff;
          reader.getChannel().setPosition(reader.getChannel().getPosition() + fullNameSize);

          if (knownVersion == version21 || knownVersion == version22) {
              // Skip root string section
              reader.getChannel().setPosition(reader.getChannel().getPosition() + 2);
              int rootStringSize = reader.readUInt16() & 0xffff;
              reader.getChannel().setPosition(reader.getChannel().getPosition() + rootStringSize);

              if (knownVersion == version22) {
                  // Skip to the signature section
                  reader.getChannel().setPosition(reader.getChannel().getPosition() + 10);

                  // Skip Signature
                  int signatureSize = reader.readUInt16() & 0xffff;
                  reader.getChannel().setPosition(reader.getChannel().getPosition() + signatureSize);

                  // Skip EUDC flags
                  reader.getChannel().setPosition(reader.getChannel().getPosition() + 4);

                  // Skip EUDC font data
                  int eudcFontSize = reader.readUInt32();
                  // The EUDC size is masked to unsigned before it is added, so a high-bit value
                  // does not move the position backwards.
                  reader.getChannel().setPosition(reader.getChannel().getPosition() + ((long)eudcFontSize & 0xffffffffL));
              }
          }

          // The font data must be the trailing bytes: for a 1000-byte input whose header ends at
          // 200, fontDataSize must be 800.
          if (reader.getChannel().getPosition() + fontDataSize != reader.getChannel().getLength())
              throw new IllegalStateException("The EOT file is not valid.");

          final int TTEMBED_XORENCRYPTDATA = 0x10000000;

          byte[] buffer = reader.readBytes((int)fontDataSize);
          // Unmasking runs before decompression, so MtxUtils.decompress receives the unmasked
          // bytes.
          if (BitUtils.hasAnyBit(flags, TTEMBED_XORENCRYPTDATA))
              xorBytes(buffer);

          if (BitUtils.hasAnyBit(flags, /* TTEMBED_TTCOMPRESSED */ 4))
              buffer = MtxUtils.decompress(buffer);

          return buffer;
      }
      
      finally {
         // Closes the reader on success and on every exception, before decode turns the exception
         // into null.
         reader.close();
     }
   }
}
