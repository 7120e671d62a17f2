/*
 * Serializes a list of ints big-endian, either as full 4-byte ints or, when reversed is set, as
 * 16-bit halves of each value. read parses such data back into a new codec.
 */
package app.codec;

final class IntSequenceCodec extends Serializer {

    private IntList values = IntList.create();
    private boolean reversed;

    public IntSequenceCodec() {
    }

    public final void setReversed(boolean value) { reversed = value; }
    public final IntList getValues() { return values; }

    @Override
    final void serialize(DataWriter writer) throws Exception {
        for (int index = 0; index < values.size(); index++) {
            if (reversed) {
                // The value is halved to fit 16 bits, and read doubles it as unsigned, so up to
                // 131070 can return; 1000 round-trips, while 7 comes back as 6.
                writer.writeShortBE(values.get(index) / 2);
            }
            else {
                writer.writeIntBE(values.get(index));
            }
        }
    }

    public final boolean isReversed() { return reversed; }

    public static IntSequenceCodec read(InputReader reader, int size, boolean reversed) throws Exception {
        IntSequenceCodec result = new IntSequenceCodec(reversed);
        // size is treated as an unsigned byte count
        if (reversed) {
            // A byte count of 10 yields 5 shorts here but only 2 ints below, leaving 2 bytes
            // unread.
            for (int i = 0, count = (int) ((size & 0xFF_FF_FF_FFL) / 2); i < count; i++) {
                result.values.add((reader.readShort() & 0xFF_FF) * 2);
            }
        }
        else {
            for (int i = 0, count = (int) ((size & 0xFF_FF_FF_FFL) / 4); i < count; i++) {
                result.values.add(reader.readInt32());
            }
        }
        return result;
    }

    public IntSequenceCodec(boolean reversed) {
        this.reversed = reversed;
    }
}
