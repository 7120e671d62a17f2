/*
 * Decodes an image from a ByteChannel with BitmapFactory, picking a power-of-two sample size so
 * that large images are shrunk toward a fixed 3264 by 2448 limit. When decode gets no PageBox, a
 * bounds-only pass reads the image size first. The channel position saved at the start is restored
 * after each read and before returning. In sampleMode 6, a RotationChecker reads the source first
 * and its result is passed to AlphaUtils.setHasAlpha.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public final class BitmapDecoder {
    /**
     * The limit is 3264 wide and 2448 high; an image larger in either dimension is considered for
     * downsampling.
     */
    private static final Rect DEFAULT_BOUNDS;
    /**
     * Holds full-decode options with sample size 1, built once and shared by every instance
     * whenever no downsampling is needed.
     */
    private static final BitmapFactory.Options DEFAULT_OPTIONS;
    private boolean sampled;
    private ByteChannel source;
    private final int sampleMode;
    private final RotationChecker tracker;

    static {
        DEFAULT_BOUNDS = new Rect(0, 0, 3264, 2448);
        DEFAULT_OPTIONS = createOptions(1, false);
    }

    public BitmapDecoder(ByteChannel source, int sampleMode) {
        this.source = source;
        this.sampleMode = sampleMode;
        this.tracker = new RotationChecker();
    }

    /**
     * Bounds-only options set nothing else, so BitmapFactory just fills outWidth and outHeight.
     * Full options ask for a mutable ARGB_8888 bitmap at the given sample size, with no density
     * scaling.
     */
    private static BitmapFactory.Options createOptions(int sampling, boolean justBounds) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = justBounds;
        if (justBounds) {
            return options;
        }
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = sampling;
        options.inMutable = true;
        options.inScaled = false;
        return options;
    }

    public final boolean isSampled() {
        return this.sampled;
    }

    public final Bitmap decode(PageBox pageBox) throws Exception {
        ByteChannel channel = this.source;
        // A null or zero-length channel skips decoding and falls back to
        // BitmapUtils2.decodeFromStream.
        if (channel != null && channel.getLength() != 0L) {
            long position = this.source.getPosition();
            boolean rotated;
            if (this.sampleMode == 6) {
                this.tracker.check(this.source);
                rotated = this.tracker.isRotated();
                this.source.setPosition(position);
            } else {
                rotated = false;
            }
            StreamAdapter2 stream = new StreamAdapter2(this.source);
            boolean downsampled = true;
            if (pageBox == null) {
                BitmapFactory.Options boundsOptions = createOptions(1, true);
                BitmapFactory.decodeStream(stream, null, boundsOptions);
                this.source.setPosition(position);
                pageBox = PageBox.ofSize(boundsOptions.outWidth, boundsOptions.outHeight, 96.0);
            }
            Rect bounds = DEFAULT_BOUNDS;
            int sampling;
            if (bounds != null && !bounds.isEmpty() && pageBox != null) {
                int pageHeight = pageBox.getHeight();
                int pageWidth = pageBox.getWidth();
                int maxHeight = bounds.height();
                int maxWidth = bounds.width();
                // Example: an 8000 by 6000 page halves to 4000 by 3000. Sampling 1 passes both
                // tests (3000 >= 2448, 4000 >= 3264), while sampling 2 gives 1500 < 2448, so the
                // loop stops at 2. A 4000 by 3000 page exceeds the limit, but its halves already
                // fail, so sampling stays 1.
                if (pageHeight > maxHeight || pageWidth > maxWidth) {
                    int halfHeight = pageHeight / 2;
                    int halfWidth = pageWidth / 2;
                    // Doubles the sample size while both halved dimensions still reach the bounds
                    for (sampling = 1; halfHeight / sampling >= maxHeight && halfWidth / sampling >= maxWidth; sampling *= 2) {
                    }
                } else {
                    sampling = 1;
                }
            } else {
                sampling = 1;
            }
            if (sampling == 1) {
                downsampled = false;
            }
            // isSampled reflects the latest decode that had data.
            this.sampled = downsampled;
            BitmapFactory.Options options = downsampled ? createOptions(sampling, false) : DEFAULT_OPTIONS;
            // Rewinds past the bounds pass so the full decode starts at the saved position.
            this.source.setPosition(position);
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            if (this.sampleMode == 6) {
                AlphaUtils.setHasAlpha(bitmap, rotated);
            }
            this.source.setPosition(position);
            return bitmap;
        }
        return BitmapUtils2.decodeFromStream();
    }
}
