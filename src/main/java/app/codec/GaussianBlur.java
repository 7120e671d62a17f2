/*
 * Blurs an image in place with a separable kernel whose weights grow as the square of closeness to
 * the centre, applied along rows and then along columns. The constructor builds or fetches the
 * kernel for a radius. blur then unpacks every pixel into four channel arrays, runs the horizontal
 * pass into a second set, and writes the vertical pass back with setPixel. Kernels are shared
 * across instances through a static cache keyed by radius and guarded by one lock. Taps that fall
 * outside the image are skipped, and each sum is divided only by the weights actually used.
 */
package app.codec;

/**
 * Perform a gaussian blur on a raster image.
 */
final class GaussianBlur {

    /** Finish constructing an instance of this class. */
    GaussianBlur(int radius_) {
        super();
        initKernel(radius_);
    }

    /** Initialise the convolution kernel up to a specified radius. */
    private void initKernel(int radius_) {
        // The radius is clamped to 1..248, so 0 becomes 1 and 500 becomes 248. The kernel then has
        // 2*radius+1 taps.
        this.radius = Math.min(Math.max(1, radius_), 248);

        // A cached kernel for this radius is reused, and its arrays are shared with every instance
        // that uses the same radius.
        KernelCache local = getCachedKernel(this.radius);
        if (local != null) {
            this.weights = local.weights;
            this.weightProducts = local.weightTable;
            return;
        }

        weights = new int[2 * radius + 1];
        weightProducts = new int[2 * radius + 1][256];
        // The loop stops before i equals radius, so the two outermost taps keep weight 0. For
        // radius 3 the weights are 0,1,4,9,4,1,0.
        for (int i = 1; i < radius; i++) {
            weights[radius + i] = (radius - i) * (radius - i);
            weights[radius - i] = weights[radius + i];
            // weightProducts[j][v] holds weights[j]*v for each channel value 0..255, so every
            // channel value used as an index must lie in that range.
            for (int j = 0; j < 256; j++) {
                weightProducts[radius + i][j] = weights[radius - i] * j;
                weightProducts[radius - i][j] = weightProducts[radius + i][j];
            }
        }
        // The centre weight is radius squared, which is at least 1 because the radius is at least
        // 1.
        weights[radius] = radius * radius;
        for (int j = 0; j < 256; j++)
            weightProducts[radius][j] = weights[radius] * j;

        // The new kernel is stored only if no kernel for this radius is already cached. If one is,
        // this instance keeps its own arrays.
        KernelCache entry = new KernelCache(this.weights, this.weightProducts);
        Object cached = null;
        synchronized (cacheLock) {
            cached = kernelCache.get(radius);
        }
        if (cached == null) {
            synchronized (cacheLock) {
                if (!kernelCache.containsKey(radius))
                    kernelCache.set(radius, entry);
            }
        }
    }

    private static KernelCache getCachedKernel(int radius_) {
        KernelCache local = null;
        synchronized (cacheLock) {
            local = (KernelCache) kernelCache.get(radius_);
        }
        // On a miss, the kernel is looked up once more under the lock before null is returned.
        if (local == null) {
            synchronized (cacheLock) {
                if (kernelCache.containsKey(radius_))
                    local = (KernelCache) kernelCache.get(radius_);
            }
        }
        return local;
    }

    /** Perform the blur. */
    public final void blur(RasterImage image) {
        // Each channel array holds one int per pixel in row-major order, at offset y*width + x.
        ChannelBuffers channels = new ChannelBuffers(image.getWidth() * image.getHeight());
        for (int offset = 0, y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++, offset++) {
                ArgbColor color = new ArgbColor(image.getPixel(x, y));
                channels.getBlue()[offset] = color.getBlue();
                channels.getGreen()[offset] = color.getGreen();
                channels.getRed()[offset] = color.getRed();
                channels.getAlpha()[offset] = color.getAlpha();
            }

        // Horizontal Pass
        ChannelBuffers temp = new ChannelBuffers(image.getWidth() * image.getHeight());
        int index = 0;
        int base = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++, index++) {
                // i walks the flat array from index-radius to index+radius, while j picks the
                // matching kernel tap.
                int i = index - radius;
                long blue = 0;
                long green = 0;
                long red = 0;
                long alpha = 0;
                int divide = 0;
                for (int j = 0; j < weights.length; j++, i++) {
                    // Taps outside the current row, which spans base to base+width-1, are skipped,
                    // so a row never blends with its neighbours.
                    if (i < base || i >= image.getWidth() + base)
                        continue;
                    blue += weightProducts[j][channels.getBlue()[i]];
                    green += weightProducts[j][channels.getGreen()[i]];
                    red += weightProducts[j][channels.getRed()[i]];
                    alpha += weightProducts[j][channels.getAlpha()[i]];
                    divide += weights[j];
                }
                // divide is never 0, because the centre tap always lies in the row. For radius 3
                // at x=0, divide is 9+4+1=14.
                temp.getBlue()[index] = (int) (blue / divide);
                temp.getGreen()[index] = (int) (green / divide);
                temp.getRed()[index] = (int) (red / divide);
                temp.getAlpha()[index] = (int) (alpha / divide);
            }
            base += image.getWidth();
        }

        // Vertical Pass
        for (int y = 0; y < image.getHeight(); y++) {
            // base_ starts radius rows above y and may be negative. index_ advances one row per
            // tap, and i is that row's number.
            int base_ = (y - radius) * image.getWidth();
            for (int x = 0; x < image.getWidth(); x++) {
                int index_ = base_ + x;
                int i = y - radius;
                long blue = 0;
                long green = 0;
                long red = 0;
                long alpha = 0;
                int divide = 0;
                for (int j = 0; j < weights.length; j++, index_ += image.getWidth(), i++) {
                    // Rows outside 0..height-1 are skipped before index_ is used, so an
                    // out-of-range index_ is never read.
                    if (i < 0 || i >= image.getHeight())
                        continue;
                    blue += weightProducts[j][temp.getBlue()[index_]];
                    green += weightProducts[j][temp.getGreen()[index_]];
                    red += weightProducts[j][temp.getRed()[index_]];
                    alpha += weightProducts[j][temp.getAlpha()[index_]];
                    divide += weights[j];
                }
                // This pass reads only temp, so the pixels written back here do not change later
                // sums.
                image.setPixel(x, y, ArgbColor.fromArgb((int) (alpha / divide), (int) (red / divide),
                        (int) (green / divide), (int) (blue / divide)));
            }
        }
    }

    /** The multiplier radius. */
    private int radius;

    /** The weighting kernel. */
    private int[] weights;

    /** Weight products. */
    private int[][] weightProducts;

    /** Kernels already computed, by radius. */
    private static SparseArray2 kernelCache = new SparseArray2();

    /** Guards the kernel cache. */
    private static Object cacheLock = new Object();

    /** A utility class that holds a red, green, blue and an alpha channel. */
    private static final class ChannelBuffers {
        /** Finish constructing an instance of this class. */
        public ChannelBuffers(int size) {
            super();
            blue = new int[size];
            green = new int[size];
            red = new int[size];
            alpha = new int[size];
        }

        /** Return the alpha. */
        public final int[] getAlpha() { return alpha; }
        /** Return the green. */
        public final int[] getGreen() { return green; }
        /** Return the red. */
        public final int[] getRed() { return red; }
        /** Return the blue. */
        public final int[] getBlue() { return blue; }

        /** The blue channel. */
        private int blue[];
        /** The green channel. */
        private int green[];
        /** The red channel. */
        private int red[];
        /** The alpha channel. */
        private int alpha[];
    }

    /**
     * Pairs a kernel's weights with its product table so that one cache entry serves every
     * instance with that radius.
     */
    private static final class KernelCache {
        public KernelCache(int weights[], int weightTable[][]) {
            super();
            this.weights = weights;
            this.weightTable = weightTable;
        }

        /** Weight table. */
        int weightTable[][];
        /** Weights. */
        int weights[];
    }
}
