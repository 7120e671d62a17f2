/*
 * Keeps a window-to-viewport mapping in which each extent is two floats packed into one long, and
 * rescales those extents according to the inherited map mode. The mode setters derive both extents
 * from the stored origin and a per-mode scale, then multiply the viewport by scaleX and scaleY. In
 * mode 7 the window is also refitted to the viewport's aspect ratio. setWindowWidth and
 * scaleViewportExtent throw for modes outside 1 to 8; they and setWindowOriginX finish by
 * notifying observers.
 */
package app.codec;

final class ScaledProjection
extends AbstractGraphicsState {
    /**
     * This is a packed float pair that setScale divides per mode.
     */
    private long origin = 0L;
    private float scaleX;
    private float scaleY;

    /**
     * The object starts in map mode 8 with the same extent and offset for both window and
     * viewport.
     */
    public ScaledProjection(long origin, long offset, long extent, float scaleX, float scaleY) {
        this.mapMode = 8;
        this.windowWidth = extent;
        this.viewportWidth = extent;
        this.windowX = offset;
        this.viewportX = offset;
        this.origin = origin;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    // Values are two floats packed into a long: x in the low bits, y read via FloatBits.unpackY.
    private void applyScale() {
        // The cast to int keeps the low 32 bits, which are then reread as the x float.
        float sx = Float.intBitsToFloat((int)this.viewportWidth) * this.scaleX;
        float sy = FloatBits.unpackY(this.viewportWidth) * this.scaleY;
        this.viewportWidth = FloatBits.pack(sx, sy);
    }

    // Keeps the current viewport aspect ratio while fitting the given extent.
    private void scaleByMode(long dimension) {
        int dy = (int)dimension;
        float x = Float.intBitsToFloat(dy);
        float y = FloatBits.unpackY(dimension);
        float ratio = Math.abs(x / y);
        float currentX = Float.intBitsToFloat((int)this.viewportWidth);
        float currentY = FloatBits.unpackY(this.viewportWidth);
        float currentRatio = Math.abs(currentX / currentY);
        // Example: a dimension of (100, 50) has ratio 2 and a viewport of (300, 300) has ratio 1.
        // Since 1 < 2, the window becomes (100, 100). Otherwise x is rebuilt from |y| times the
        // current ratio, keeping the sign of x.
        this.windowWidth = currentRatio < ratio ? FloatBits.pack(Float.intBitsToFloat(dy), MathUtil.signum(FloatBits.unpackY(dimension)) * Math.abs(Float.intBitsToFloat(dy)) / currentRatio) : FloatBits.pack(MathUtil.signum(Float.intBitsToFloat(dy)) * Math.abs(FloatBits.unpackY(dimension)) * currentRatio, FloatBits.unpackY(dimension));
    }

    // Sets the window to the origin extent divided by the unit size in points, with the y axis flipped on the viewport.
    private void setScale(float scale) {
        // Example: for an origin of (100, 200) and a scale of 0.05, the window becomes (2000,
        // 4000) and the viewport becomes (100, -200), before the viewport is multiplied by scaleX
        // and scaleY.
        this.viewportWidth = FloatBits.pack(Float.intBitsToFloat((int)this.origin), -FloatBits.unpackY(this.origin));
        this.windowWidth = FloatBits.pack(Float.intBitsToFloat((int)this.origin) / scale, FloatBits.unpackY(this.origin) / scale);
        this.applyScale();
    }

    @Override
    public final void scaleViewportExtent(ScaleConverter scaleHelper) {
        switch (this.mapMode) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            // Modes 1 to 6 leave both extents unchanged, but observers are still notified below.
            case 6: {
                break;
            }
            case 7: {
                // The viewport is rescaled first, so scaleByMode fits the window to the new ratio.
                this.viewportWidth = scaleHelper.scale(this.viewportWidth);
                this.scaleByMode(this.windowWidth);
                break;
            }
            case 8: {
                this.viewportWidth = scaleHelper.scale(this.viewportWidth);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        this.updateTransform();
    }

    @Override
    public final void setViewportWidth(long viewport) {
    }

    @Override
    protected final void setModeLowEnglish() {
        this.setScale(0.28346458f);
    }

    @Override
    public final void setViewportOriginX(long viewportOriginX) {
    }

    @Override
    public final void setWindowWidth(long windowWidth) {
        switch (this.mapMode) {
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 5: 
            case 6: {
                break;
            }
            case 7: {
                this.scaleByMode(windowWidth);
                break;
            }
            case 8: {
                this.windowWidth = windowWidth;
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected map mode.");
            }
        }
        this.updateTransform();
    }

    @Override
    public final void setWindowOriginX(long windowOriginX) {
        // The window origin is taken as given in every mode, with no mode check.
        this.windowX = windowOriginX;
        this.updateTransform();
    }

    @Override
    protected final void setModeIsotropic() {
        this.setScale(0.05f);
    }

    @Override
    protected final void setModeHighEnglish() {
        this.setScale(0.028346457f);
    }

    @Override
    protected final void setModeAnisotropic() {
        this.setScale(0.28346458f);
    }

    @Override
    protected final void setModeText() {
        // Text mode uses unit extents instead of the origin, and applyScale then leaves the
        // viewport at (scaleX, scaleY).
        this.viewportWidth = FloatBits.pack(1.0f, 1.0f);
        this.windowWidth = FloatBits.pack(1.0f, 1.0f);
        this.applyScale();
    }

    @Override
    protected final void setModeLowMetric() {
        this.setScale(0.71999997f);
    }

    @Override
    protected final void setModeHighMetric() {
        this.setScale(0.072000004f);
    }

    /** Tells the observers that the mapping changed. */
    private void updateTransform() {
        notifyObservers();
    }
}
