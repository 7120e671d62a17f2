/*
 * Extends AbstractUnpacker and stores a delegate unpacker and a boolean given at construction.
 * unpack throws UnsupportedOperationException for every input, and neither field is read.
 */
package app.codec;

public final class TiffYCbCrDecompressor extends AbstractUnpacker {
    private final AbstractUnpacker delegate;
    private final boolean flag;

    public TiffYCbCrDecompressor(AbstractUnpacker delegate, boolean flag) {
        // Both arguments are stored as given, with no null check on the delegate.
        this.delegate = delegate;
        this.flag = flag;
    }

    @Override
    public final void unpack(byte[] data, int offset, int width, int height) throws Exception {
        throw new UnsupportedOperationException("TIFFYCbCrDecompressor is not implemented yet");
    }
}
