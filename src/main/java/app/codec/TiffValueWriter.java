/*
 * Writes the payload of a TypedValue through the endian-aware writer, so every multi-byte number
 * uses the byte order given to the constructor. The type code decides which Java array type the
 * value is cast to and how it is written. A null value writes nothing, and an unknown type code
 * also writes nothing.
 */
package app.codec;

import java.nio.ByteOrder;

public final class TiffValueWriter extends EndianDataWriter {
    public TiffValueWriter(ByteOrder byteOrder, ByteChannel byteChannel) throws Exception {
        super(byteOrder, byteChannel);
    }

    public final void writeValue(TypedValue typedValue) throws Exception {
        // The count drives the loops for types 2, 4, 5 and 10. Every other type writes the whole
        // array length instead.
        int count = typedValue.getCount();
        Object value = typedValue.getValue();
        if (value == null) {
            return;
        }
        int type = typedValue.getType();
        switch (type) {
            case 6:
            case 7:
            case 1:
                this.writeBytes((byte[]) value);
                break;
            case 2:
                // each string is written as single bytes followed by a zero terminator
                for (int i = 0; i < count; ++i) {
                    // Each char is cut to its low 8 bits. So {"ab"} writes 61 62 00, and a char
                    // above 0xFF loses its high byte.
                    String str = ((String[]) value)[i];
                    int length = str.length();
                    for (int m = 0; m < length; ++m) {
                        this.writeByte((byte) (str.charAt(m) & 0xff));
                    }
                    this.writeByte(0);
                }
                break;
            case 3:
                this.writeChars((char[]) value, ((char[]) value).length);
                break;
            case 4:
                for (int j = 0; j < count; ++j) {
                    // Each long keeps only its low 32 bits. For example, 4294967295L is written as
                    // the int -1.
                    this.writeInt((int) ((long[]) value)[j]);
                }
                break;
            case 5:
                for (int k = 0; k < count; ++k) {
                    // Each row holds a pair, and only its first two entries are written, as two
                    // ints with the high bits cut off.
                    final long n = ((long[][]) value)[k][0];
                    final long n2 = ((long[][]) value)[k][1];
                    this.writeInt((int) n);
                    this.writeInt((int) n2);
                }
                break;
            case 8:
                this.writeShorts((short[]) value, ((short[]) value).length);
                break;
            case 9:
                this.writeInts((int[]) value, ((int[]) value).length);
                break;
            case 10:
                for (int n3 = 0; n3 < count; ++n3) {
                    final int n4 = ((int[][]) value)[n3][0];
                    final int n5 = ((int[][]) value)[n3][1];
                    this.writeInt(n4);
                    this.writeInt(n5);
                }
                break;
            case 11:
                this.writeFloats((float[]) value, ((float[]) value).length);
                break;
            case 12:
                this.writeDoubles((double[]) value, ((double[]) value).length);
                break;
            case 13:
                // Type 13 writes a single zero int, whatever the value holds.
                this.writeInt(0);
                break;
        }
    }
}
