/*
 * Compresses and decompresses bytes with java.util.zip, in raw deflate form (method 0) or zlib
 * form (method 1). deflate wraps an array and goes through deflateSource, which collects
 * deflateInto's output in a fresh buffer. inflate always uses zlib form through inflateOrRepair,
 * which retries once with a zero byte appended when the input ends early. The helpers close the
 * buffers they create, and deflateInto and inflateFrom end their Deflater or Inflater in finally
 * blocks.
 */
package app.codec;

import java.io.EOFException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public final class DeflateUtil2 {
   public static byte[] deflate(byte[] data, int method) throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2(data);

      byte[] result;
      try {
         result = deflateSource(buffer, method);
      } finally {
         buffer.close();
      }

      return result;
   }

   public static int deflateInto(ByteChannel source, ByteBuffer2 target, int method) throws Exception {
      // The start position is taken so that the result counts only the bytes this call writes, not
      // what the target already held.
      int startPosition = (int)target.getPosition();
      DeflaterOutputStream stream;
      Deflater deflater;
      // method 0 writes raw deflate data, method 1 the zlib format
      switch(method) {
      case 0:
         // A level of -1 is Deflater.DEFAULT_COMPRESSION. With nowrap true, the zlib header and
         // checksum are left out.
         stream = new DeflaterOutputStream(new CallbackOutputStream(target), deflater = new Deflater(-1, true));
         break;
      case 1:
         stream = new DeflaterOutputStream(new CallbackOutputStream(target), deflater = new Deflater(-1, false));
         break;
      default:
         throw new Exception("Unknown compression method specified.");
      }

      try {
         StreamCopier.copyToStream(source, stream);
      } finally {
         try {
            // finish writes the compressed data still pending even when the copy failed, and the
            // nested finally ends the deflater even if finish throws.
            stream.finish();
         } finally {
            deflater.end();
         }
      }

      return (int)target.getPosition() - startPosition;
   }

   public static byte[] deflateSource(ByteChannel source, int method) throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2();

      byte[] result;
      try {
         deflateInto(source, buffer, method);
         result = buffer.toByteArray();
      } finally {
         buffer.close();
      }

      return result;
   }

   public static byte[] inflate(byte[] data, int expectedLength) throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2(data);

      byte[] result;
      try {
         // Method 1 means the input must be in zlib form.
         result = inflateOrRepair(buffer, expectedLength, 1);
      } finally {
         buffer.close();
      }

      return result;
   }

   private static byte[] inflateFrom(ByteChannel source, int expectedLength, int method) throws Exception {
      int capacity;
      // An expectedLength of 0 means unknown, and the buffer is then sized from the compressed
      // input's length.
      if(expectedLength == 0) {
         capacity = (int)source.getLength();
      } else {
         capacity = expectedLength;
      }

      ByteBuffer2 buffer = new ByteBuffer2(capacity);
      InflaterInputStream stream;
      Inflater inflater;
      switch(method) {
      case 0:
         stream = new InflaterInputStream(new StreamAdapter2(source), inflater = new Inflater(true));
         break;
      case 1:
         stream = new InflaterInputStream(new StreamAdapter2(source), inflater = new Inflater(false));
         break;
      default:
         throw new Exception("Unknown compression method specified.");
      }

      try {
         StreamCopier.copyFromStream(stream, buffer);
      } finally {
         // Ending the inflater frees its native memory whether or not the copy succeeded.
         inflater.end();
      }
      return buffer.toByteArray();
   }

   public static byte[] inflateOrRepair(ByteChannel source, int expectedLength, int method) throws Exception {
      try {
         return inflateFrom(source, expectedLength, method);
      } catch (EOFException e) {
         // retry with a trailing zero byte appended to the truncated input
         ByteBuffer2 padded = new ByteBuffer2((int)source.getLength() + 1);
         // The first attempt has already consumed the source, so it is rewound before being copied
         // whole into the padded buffer.
         source.setPosition(0L);
         StreamUtils2.copyStream(source, padded);
         padded.writeByte((byte)0);
         // Rewinding lets the second attempt read the padded data from its start. Any exception
         // from that attempt reaches the caller.
         padded.setPosition(0L);
         return inflateFrom(padded, expectedLength, method);
      }
   }
}
