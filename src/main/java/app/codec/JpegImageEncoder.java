/*
 * Encodes an Android Bitmap as a JPEG at quality 100 into a reusable buffer, copies the buffer to
 * the output and returns the byte count. The raw-sample encode overload always throws, so callers
 * must go through encodeBitmap. applyParams sets the directory to 8-bit, three-sample pixels and
 * fills in the YCbCr subsampling, positioning and reference black/white fields.
 */
package app.codec;

import android.graphics.Bitmap;

public final class JpegImageEncoder extends BinaryCodec {

    public final int encodeBitmap(final Bitmap raster) throws Exception {
        // Resets the shared buffer so bytes from an earlier bitmap are not emitted again.
        buffer.setLength(0);
        buffer.setPosition(0);
        raster.compress(Bitmap.CompressFormat.JPEG, 100,
                new CallbackOutputStream(buffer));
        // The bitmap is recycled after compression, so the caller must not use it once this
        // returns.
        raster.recycle();

        long size = buffer.size();
        buffer.writeTo(output);

        return (int) size;
    }

    @Override
    public final int encode(byte[] data, int offset, int scanlineSize, int rows,
                         int[] bitsPerSample, int planarConfiguration) throws Exception {
        throw new UnsupportedOperationException("Use int encode(Bitmap raster, int off, int width, int height, int[] bitsPerSample, int scanlineStride) method");
    }

    @Override
    public final void applyParams(TiffDirectory params) {
        super.applyParams(params);
        params.setExtraSamples(null);
        params.setBitsPerSample(new char[]{8, 8, 8});
        params.setSamplesPerPixel(3);
        int samplesPerPixel = params.getSamplesPerPixel();
        if (samplesPerPixel == 1) {
            params.setYcbcrSubSampling(null);
            params.setYcbcrPositioning(null);
            params.setReferenceBlackWhite(null);
        }
        if (samplesPerPixel == 3 || samplesPerPixel == 4) {
            params.setYcbcrSubSampling(new char[]{2, 2});
            params.setYcbcrPositioning(new char[]{1});
            params.setReferenceBlackWhite(new long[][]{{0, 1}, {255, 1}, {128, 1}, {255, 1}, {128, 1}, {255, 1}});
        }
    }

    private final ByteBuffer2 buffer = new ByteBuffer2();
}
