/*
 * Error-diffusion step for dithering: the constructor sums every kernel weight once, and
 * handlePixel gives each neighbour the share weight * error / weightSum of the current pixel's
 * error, clamping results to 0..255. It relies on the position and size fields of DitherFilter
 * being set for the current pixel.
 */
package app.codec;

class ConvolutionFilter extends DitherFilter {

    private int[][] kernel;
    private int weightSum;

    public ConvolutionFilter(int[][] kernel) {
        this.kernel = kernel;
        this.weightSum = 0;
        int rowCount = kernel.length;

        for (int r = 0; r < rowCount; ++r) {
            int[] weights = kernel[r];
            int count = weights.length;

            for (int k = 0; k < count; ++k) {
                this.weightSum += weights[k];
            }
        }

    }

    // Spreads the error of the current pixel over the following pixels and rows.
    @Override
    protected final void handlePixel(int error, byte[] pixels, int offset) {
        int[] firstRow = this.kernel[0];
        int firstLength = firstRow.length;
        int pos = offset;
        int dx = 1;

        int k;
        int dy;
        int value;
        // Row 0 of the kernel starts at the pixel just right of the current one and stops at the
        // right edge; integer division truncates, so weight 7, error 10 and sum 16 add 4.
        for (k = 0; k < firstLength && this.column + dx < this.width; ++dx) {
            value = pixels[pos + dx] & 255;
            value += firstRow[k] * error / this.weightSum;
            value = value < 0 ? 0 : (value > 255 ? 255 : value);
            pixels[pos + dx] = (byte) value;
            ++k;
        }

        int rowCount = this.kernel.length;

        for (dy = 1; dy < rowCount && this.row + dy < this.height; ++dy) {
            pos += this.stride;
            int[] weights = this.kernel[dy];
            value = weights.length;
            // Lower rows are centred on the current column: a row of 3 weights covers shifts -1, 0
            // and 1, and negative columns are skipped at the left edge.
            int shift = -(value >> 1);

            for (int j = 0; j < value && this.column + shift < this.width; ++shift) {
                if (this.column + shift >= 0) {
                    int pixel = pixels[pos + shift] & 255;
                    pixel += weights[j] * error / this.weightSum;
                    pixel = pixel < 0 ? 0 : (pixel > 255 ? 255 : pixel);
                    pixels[pos + shift] = (byte) pixel;
                }

                ++j;
            }
        }

    }
}
