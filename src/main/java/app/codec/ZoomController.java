/*
 * Tracks window and viewport extents for a graphics state, each held as a pair of halves packed
 * into one long, and rescales them when the map mode or an extent changes. It starts in map mode 1
 * with both extents at defaultScale. The min, max and start pairs given to the constructor feed
 * the mode setters: applyFactor sets the viewport from zoomMin with its second half negated and
 * the window from zoomMax divided by a factor. In map mode 7, setting the window or viewport
 * refits the viewport through applyZoom, in mode 8 the value is stored as given, and modes 1 to 6
 * ignore it. Every public setter ends by notifying observers.
 */
package app.codec;

final class ZoomController extends AbstractGraphicsState {

    /**
     * Both halves one; used as both extents at construction and again by setModeText.
     */
    private static long defaultScale = FloatBits.pack(1f, 1f);

    /**
     * Packed pairs: the first half is read with an int cast and the second by shifting right 32
     * bits.
     */
    private long zoomMin = 0L;
    private long zoomMax = 0L;
    private long zoomStart = 0L;

    /**
     * Constructs an instance of this class.
     */
    public ZoomController(final long min, final long max, final long start) {
        super();

        this.zoomMin = min;
        this.zoomMax = max;
        this.zoomStart = start;

        mapMode = 1;

        windowWidth = viewportWidth = defaultScale;
    }

    /**
     * Gives the absolute ratio of the first half to the second, e.g. 4 and -2 give 2; float
     * division means a zero second half gives infinity or NaN rather than an exception.
     */
    private static float decodeScale(final long value) {
        float floatValue = Float.intBitsToFloat((int) value);
        float floatYValue = FloatBits.unpackY(value);
        return Math.abs(floatValue / floatYValue);
    }

    /**
     * Fits the viewport to the ratio scale by shrinking one half and keeping signs: with halves
     * 100 and 50 and scale 1, 50 is less than 100 so the first becomes 50; with scale 4, 200 is
     * not less so the second becomes 100 / 4 = 25, giving ratio 4.
     */
    private void applyZoom(final float scale) {
        final float vpYScale = FloatBits.unpackY(this.viewportWidth);

        if ((Math.abs(vpYScale) * scale) < Math.abs(Float.intBitsToFloat((int) this.viewportWidth))) {
            final float newValue = MathUtil.signum(Float.intBitsToFloat((int) this.viewportWidth))
                    * Math.abs(vpYScale) * scale;
            this.viewportWidth = FloatBits.pack(MathUtils.toInt(newValue),
                    FloatBits.unpackY(this.viewportWidth));
        } else {
            final float sgn = MathUtil.signum(FloatBits.unpackY(this.viewportWidth));

            final float val = sgn * Math.abs(Float.intBitsToFloat((int) this.viewportWidth)) / scale;
            this.viewportWidth = FloatBits.pack(Float.intBitsToFloat((int) this.viewportWidth),
                    MathUtils.toInt(val));
        }
    }

    /**
     * The viewport takes zoomMin with its second half negated, and each half of zoomMax is divided
     * by the factor, e.g. 500 with factor 0.1 gives a window half of 5000.
     */
    private void applyFactor(final float factor) {
        final int minX = (int) this.zoomMin;

        this.viewportWidth = FloatBits.pack(minX, -(int) (this.zoomMin >>> 32));

        final float maxX = (int) this.zoomMax / factor;
        final float maxY = (int) (this.zoomMax >>> 32) / factor;

        this.windowWidth = FloatBits.pack(MathUtils.toInt(maxX), MathUtils.toInt(maxY));
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeLowEnglish() {
        applyFactor(0.1f);
    }

    /** {@inheritDoc} */
    @Override
    public final void setWindowWidth(final long value) {
        // Modes 1 to 6 leave the window unchanged but still notify observers; any mode above 8 or
        // below 1 throws.
        switch (this.mapMode) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
              break;
          case 7: {
              // Keeps the aspect ratio of the window in the viewport.
              final float oldWindowScale = decodeScale(this.windowWidth);
              final float newWindowScale = decodeScale(value);
              // Scales the viewport ratio by the change in window ratio, e.g. viewport ratio 2
              // with the window going from ratio 1 to 3 gives 6.
              final float newVpWidth = decodeScale(this.viewportWidth) *newWindowScale / oldWindowScale;

              this.windowWidth = value;

              this.applyZoom(newVpWidth);

              break;
          }
          case 8: {
              this.windowWidth = value;

              break;
          }
          default:
              throw new IllegalStateException("Unexpected map mode.");
        }

        updateState();
    }

    /** {@inheritDoc} */
    @Override
    public final void setWindowOriginX(final long value) {
        // Origins are stored and observers notified in every map mode.
        windowX = value;
        updateState();
    }

    /** {@inheritDoc} */
    @Override
    public final void setViewportWidth(final long width) {
        // Mode 7 stores the new viewport and then refits it to the ratio the old viewport had, so
        // only its size, not its shape, changes.
        switch (this.mapMode) {
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
              break;
          case 7: {
              // Keeps the previous aspect ratio of the viewport.
              final float oldVpWidth = decodeScale(this.viewportWidth);

              this.viewportWidth = width;

              this.applyZoom(oldVpWidth);

              break;
          }
          case 8: {
              this.viewportWidth = width;
              break;
          }
          default:
              throw new IllegalStateException("Unexpected map mode.");
        }

        updateState();
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeIsotropic() {
        applyFactor(0.017638888f);
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeHighEnglish() {
        applyFactor(.01f);
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeAnisotropic() {
        // Window halves are zoomMax times 10 here, not divided by a factor as in applyFactor.
        this.windowWidth = FloatBits.pack((int) this.zoomMax * 10, (int) (this.zoomMax >>> 32) * 10);

        final float minScale = decodeScale(LongPacker.unpackValue(this.zoomMin));
        final float startScale = decodeScale(LongPacker.unpackValue(this.zoomStart));
        final float maxScale = decodeScale(LongPacker.unpackValue(this.zoomMax));

        // Combines the ratios of the three constructor pairs, e.g. ratios 1, 2 and 4 give (1 / 2)
        // * 4 = 2.
        final float zoom = (minScale / startScale) * maxScale;

        // Same viewport start as applyFactor, then refitted to the combined ratio.
        this.viewportWidth = FloatBits.pack((int) this.zoomMin, -(int) (this.zoomMin >>> 32));

        this.applyZoom(zoom);
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeText() {
        this.windowWidth = this.viewportWidth = defaultScale;
    }

    /** {@inheritDoc} */
    @Override
    public final void setViewportOriginX(final long value) {
        viewportX = value;
        updateState();
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeLowMetric() {
        applyFactor(0.254f);
    }

    /** {@inheritDoc} */
    @Override
    protected final void setModeHighMetric() {
        applyFactor(0.0254f);
    }

    /** Tells the observers that the mapping changed. */
    private void updateState() {
        notifyObservers();
    }
}
