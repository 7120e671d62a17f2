/*
 * Has a subclass write itself through serialize into an in-memory buffer, returns the buffer's
 * bytes, and closes the buffer once they are taken.
 */
package app.codec;

abstract class Serializer {

   final byte[] toBytes() throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2();
      
      DataWriter output = new DataWriter(buffer);
      serialize(output);
      
      try { return buffer.toByteArray(); } finally { buffer.close(); }
   }      
   
   abstract void serialize(DataWriter output) throws Exception;
   
}
