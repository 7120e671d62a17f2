/*
 * Checks that ints written big-endian and little-endian by BigEndianWriter match ByteBuffer's
 * bytes for the same values and orders. Reads them back through DataReader, checks that every byte
 * was consumed, then rewinds and reads the first two bytes as a short.
 */
package app.buffer.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * The byte writers and readers: ints written big- and little-endian, read back, checked against
 * java.nio.ByteBuffer.
 */
public class ByteCodecTest {

    @Test
    public void intsWrittenInEitherOrderAreByteBuffersBytesAndReadBack() throws IOException {
        // 0x01020304 has four distinct bytes, so a swapped order shows; the others set the sign
        // bit in the top, lowest or middle bytes.
        int[] values = {0x01020304, -2, Integer.MIN_VALUE, 0x7F80FF00};
        BigEndianWriter writer = new BigEndianWriter();
        ByteBuffer expected = ByteBuffer.allocate(values.length * 8);
        for (int value : values) {
            writer.writeIntBE(value);
            writer.writeIntLE(value);
            expected.order(ByteOrder.BIG_ENDIAN).putInt(value);
            expected.order(ByteOrder.LITTLE_ENDIAN).putInt(value);
        }
        byte[] written = Arrays.copyOf(writer.toByteArray(), writer.position());
        assertArrayEquals(expected.array(), written);

        DataReader reader = new DataReader(new ByteBufferReader(ByteBuffer.wrap(written)));
        for (int value : values) {
            assertEquals(value, reader.readIntBE());
            assertEquals(value, reader.readIntLE());
        }
        assertEquals(0, reader.remaining());
        reader.rewind();
        // The first value's big-endian bytes start 01 02, so the short read after the rewind is
        // 0x0102.
        assertEquals(expected.order(ByteOrder.BIG_ENDIAN).getShort(0), reader.readShort());
    }
}
