package app.codec;

/**
 * Bit reversal of bytes, for CCITT data stored with fill order 2 (least significant bit first).
 */
final class BitOrder {
    /** REVERSED[b] is b with its eight bits in reverse order. */
    static final byte[] REVERSED = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            REVERSED[i] = (byte) (Integer.reverse(i) >>> 24);
        }
    }

    private BitOrder() {
    }
}
