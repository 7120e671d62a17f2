/*
 * Writes bytes into a reusable heap ByteBuffer that starts at 10240 bytes and little-endian.
 */
package app.buffer.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferWriter implements Encodable {
    protected ByteBuffer buffer;
    public BufferWriter() {
        reset(10240);
    }

    /**
     * Returns the whole backing array, capacity long, including bytes past position().
     */
    public byte[] toByteArray() {
        return buffer.array();
    }

    public void skip(int length) {
        ((Buffer) buffer).position(length + position());
    }

    public void writeByte(byte data) {
        buffer.put(data);
    }

    public int position() {
        return buffer.position();
    }
    
    public void writeBytes(byte[] bytes) {
        buffer.put(bytes);
    }

    /**
     * Reallocates only when maxSize exceeds capacity; otherwise clear() reuses the array and
     * leaves the old bytes in place.
     */
    public void reset(int maxSize) {
        if (buffer == null || maxSize > buffer.capacity()) {
            buffer = ByteBuffer.allocate(maxSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        ((Buffer) buffer).clear();
    }

}
