/*
 * Decodes a byte array by writing it once into a ChunkedDigestOutput built from the stored
 * dictionary and offset, and returns what the decoder emitted into an in-memory buffer.
 */
package app.codec;

public final class DataCodec {
    private byte[] data;
    private int offset;

    DataCodec(byte[] dictionary, int literalOffset) {
        this.data = dictionary;
        this.offset = literalOffset;
    }

    final byte[] decompress(byte[] data) throws Exception {
        final ByteBuffer2 output = new ByteBuffer2();
        try {
            final ChunkedDigestOutput decoder = createDecoder(output);
            decoder.write(data, 0, data.length);
            return output.toByteArray();
        } finally {
            output.close();
        }
    }

    final ChunkedDigestOutput createDecoder(ByteChannel output) {
        return new ChunkedDigestOutput(output, data, offset);
    }
}
