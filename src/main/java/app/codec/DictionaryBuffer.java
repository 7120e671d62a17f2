/*
 * Keeps a working byte buffer of 7168 prefix bytes followed by the input data, and indexes every
 * two-byte pair in it by position. After construction, positions inside the prefix are already
 * indexed; callers index later positions with indexPosition and compare or read bytes with
 * matchLength, readShort and byteAt.
 */
package app.codec;

final class DictionaryBuffer extends CodeTables {

    DictionaryBuffer(byte[] original, BitOutputStream output) {
        super(original.length, output);
        // The prefix is filled from the superclass buffer and the input follows at offset 7168.
        buffer = new byte[original.length + 7168];
        System.arraycopy(getBuffer(), 0, buffer, 0, getBuffer()
            .length);
        System.arraycopy(original, 0, buffer,
          7168, original.length);
        // Indexes each pair that ends inside the prefix, from the pair (0,1) to the pair
        // (7166,7167).
        for (int start = 1; start < 7168; start++) {
            indexPosition(start);
        }
    }

    final int matchLength(int main, int extra, int maxLength) {
        int count = 0;
        // There is no bounds check, so both offsets plus maxLength must stay within the buffer.
        while (count < maxLength) {
            byte a = this.buffer[main++];
            byte b = this.buffer[extra++];
            if (a == b) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    final int readShort(int offset) {
      // Reads a big-endian unsigned 16-bit value; bytes 0x12 and 0x34 give 0x1234.
      int h = ((int) (buffer[offset] & 0xff)) << 8;
        int l = (int) (buffer[offset + 1] & 0xff);
        return h | l;
    }

    final IntHashMap getIndexTable() {
        return indexTable;
    }

    final byte byteAt(int index) {
        return buffer[index];
    }

    /**
     * Add a new phrase to the index.
     * 
     * @param start Index of start.
     */
    final void indexPosition(int start) {
        // Position 0 has no preceding byte to form a pair with.
        if (start <= 0) {
            return;
        }
        int a = this.buffer[start];
        start--;
        int b = (int) (this.buffer[start] & 0xff);
        b = ((short) b & 0xffff);
        a = a & 0xff;
        // The key is the previous byte as the high byte and this byte as the low byte. With 0x41
        // at 9 and 0x42 at 10, indexPosition(10) files position 9 under 0x4142, ahead of earlier
        // entries.
        int index = (b << 8) | a;
        Node3 data = new Node3(start, (Node3) indexTable.get(index));
        indexTable.put(index, data);
    }

    private IntHashMap indexTable = new IntHashMap();
    private byte[] buffer;
}
