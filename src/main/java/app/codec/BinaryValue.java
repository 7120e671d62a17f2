/*
 * Holds a byte array together with a width passed to PaintSource, and returns it from getFonts
 * wrapped in ByteArrayContent.
 */
package app.codec;

import java.util.ArrayList;

public final class BinaryValue extends PaintSource {

    private byte[] bytes;

    public BinaryValue(byte[] value, int width) {
        super(width);
        bytes = value;
    }

    /**
     * Get the byte value.
     */
    public final byte[] getBytes() {
        return bytes;
    }

    @Override
    final ArrayList getFonts() {
        // Sized for the single entry added on the next line.
        ArrayList items = new ArrayList(1);
        ArrayListUtil.addReturnIndex(items, new ByteArrayContent(bytes));
        return items;
    }
}
