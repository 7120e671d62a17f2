/*
 * Keeps a list of unsigned 32-bit entries, filled from a channel of packed 4-byte values or one at
 * a time, and writes them back out as ints in the same order.
 */
package app.codec;

class TableBuilder {
   /**
    * Entries are stored as longs masked to 0..2^32−1. getEntry narrows them back to int, so an
    * entry of 0xFFFFFFFF reads as −1 and is written out with the same 32 bits.
    */
   private LongArrayList entries = new LongArrayList();

   private void readEntries(ByteChannel channel, int count) throws Exception {
      DataReader reader = new DataReader(channel, Charset2.getUnicode());

      int newCount = this.entries.size() + count;
      // Capacity grows once to fit all the new entries, rather than on each add.
      if (this.entries.capacity() < newCount)
         this.entries.setCapacity(newCount);

      for (int i = 0; i < count; ++i)
         this.entries.add((long)reader.readUInt32() & 0xffffffffL);
    }
    
    final void addEntry(int entry) {
      this.entries.add((long)entry & 0xffffffffL);
    }
    
    final int size() {
      return this.entries.size();
    }
    
    final int getEntry(int index) {
       return (int)this.entries.get((int)((long)index & 0xffffffffL));
   }
    
   TableBuilder() {}
  
   final ByteBuffer2 toByteBuffer() throws Exception {
      ByteBuffer2 buffer = new ByteBuffer2();
      
      BinaryWriter w = new BinaryWriter(buffer, Charset2.getUnicode());
      for (int i = 0; ((long)i & 0xffffffffL) < this.entries.size(); i++)
         w.writeInt(getEntry(i));

      return buffer;
   }

   TableBuilder(ByteChannel channel) throws Exception {
      channel.setPosition(0L);
      // Rewinds to the start and reads length/4 entries, ignoring any trailing 1–3 bytes, so a
      // 10-byte channel yields 2. The long length is cast to int before the division.
      this.readEntries(channel, (int)channel.getLength() / 4);
   }
}
