/*
 * Wraps a byte array as a ColorSource. It is ready only when the array is non-null, getRgb then
 * reports the array length, and open hands the array to a ByteBuffer2 channel.
 */
package app.codec;

public final class ByteArrayContent extends ColorSource {
    public byte[] getContent() {
        return content;
    }

    private byte[] content;

    public ByteArrayContent(byte[] content) {
        this.content = content;
    }

    @Override
    public final int getRgb() {
        if(!isReady()) return 0;
        return content.length;
    }

    @Override
    public final ByteChannel open() throws Exception {
        return new ByteBuffer2(content);
    }

  

    @Override
    public final boolean isReady() {
        return content!=null;
    }
}
