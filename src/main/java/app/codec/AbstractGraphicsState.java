/*
 * Holds a mapping mode, window and viewport origins and extents packed into longs, and a world
 * transform. getTransform combines them into one transform, which transformPoints applies. Mode
 * changes dispatch to abstract hooks that subclasses implement, and origin and extent changes go
 * through abstract setters. Mode changes, transform changes and restores call notifyObservers.
 * saveState and restoreState move the fields to and from a Span, using the transform's copy().
 */
package app.codec;

abstract class AbstractGraphicsState extends ObserverHost {
    protected int mapMode;
    protected long windowX = 0;
    protected long windowWidth = 0;
    protected long viewportX = 0;
    protected long viewportWidth = 0;
    protected AffineTransform transform;

    protected AbstractGraphicsState() {
        windowX = 0;
        viewportX = 0;
        transform = new AffineTransform();
    }

    public final Span saveState() {
        return new Span(mapMode, windowWidth, viewportWidth, windowX, viewportX, transform.copy());
    }

    /**
     * Scales the current viewport extent and hands the result to the subclass setter rather than
     * assigning the field directly; scaleWindowExtent does the same for the window.
     */
    public void scaleViewportExtent(ScaleConverter converter) {
        setViewportWidth(converter.scale(viewportWidth));
    }

    public final void setModeLowEnglishOrMap(int mode) {
        if (mapMode != mode) {
            // Requesting the current mode, or any mode outside 1 to 8, changes nothing and
            // notifies no one. Mode 8 is stored and notified but runs no hook, so the default
            // branch cannot be reached.
            if (mode <= 0 || mode > 8) {
                return;
            }
            mapMode = mode;
            switch (mode) {
                case 1:
                    setModeText();
                    break;
                case 2:
                    setModeLowEnglish();
                    break;
                case 3:
                    setModeHighEnglish();
                    break;
                case 4:
                    setModeLowMetric();
                    break;
                case 5:
                    setModeHighMetric();
                    break;
                case 6:
                    setModeIsotropic();
                    break;
                case 7:
                    setModeAnisotropic();
                    break;
                case 8:
                    break;
                default:
                    throw new IllegalStateException("Unexpected map mode.");
            }
            notifyObservers();
        }
    }

    /**
     * Mode 1 resets to identity and ignores the argument, and modes 2 and 3 concatenate with order
     * flag 0 or 1. Mode 4 stores the caller's object itself, so later changes the caller makes to
     * it show here. Any other mode throws before observers are notified.
     */
    public final void setTransform(AffineTransform transform, int transformMode) {
        switch (transformMode) {
            case 1:
                this.transform = new AffineTransform();
                break;
            case 2:
                this.transform.concatenate(transform, 0);
                break;
            case 3:
                this.transform.concatenate(transform, 1);
                break;
            case 4:
                this.transform = transform;
                break;
            default:
                throw new IllegalStateException("Unexpected transform mode.");
        }
        notifyObservers();
    }

    public final void scaleWindowExtent(ScaleConverter converter) {
        setWindowWidth(converter.scale(windowWidth));
    }

    /**
     * Assigns every field directly, bypassing the subclass setters and mode hooks, then notifies
     * observers once.
     */
    public final void restoreState(Span snapshot) {
        mapMode = snapshot.getKind();
        windowX = snapshot.getStartValue();
        windowWidth = snapshot.getStartOffset();
        viewportX = snapshot.getEndValue();
        viewportWidth = snapshot.getEndOffset();
        transform = snapshot.getOwner().copy();
        notifyObservers();
    }

    public final void transformPoints(long[] curves) {
        getTransform().transformPoints(curves);
    }

    /**
     * Adds the offset to the current origin with addPoints and passes the sum to the subclass
     * setter, so this is a relative move; setWindowX works the same way.
     */
    public final void setViewportX(long origin) {
        setViewportOriginX(GeometryBounds.addPoints(viewportX, origin));
    }

    // Origins and extents are packed longs: the low 32 bits hold the x float bits, the high part the y value.
    @Override
    public final AffineTransform getTransform() {
        // A near-zero viewport width or height makes the mapping undefined and throws. A near-zero
        // window extent instead yields scale 0 on that axis.
        if (MathUtils.isNearlyEqual(Float.intBitsToFloat((int) viewportWidth), 0.0)) {
            throw new IllegalStateException("Viewport width is invalid.");
        }
        if (MathUtils.isNearlyEqual(FloatBits.unpackY(viewportWidth), 0.0)) {
            throw new IllegalStateException("Viewport height is invalid.");
        }
        // Example: viewport x extent 200 over window x extent 100 gives scaleX 2.
        float scaleX = MathUtils.isNearlyEqual(Float.intBitsToFloat((int) windowWidth), 0.0) ? 0 : Float.intBitsToFloat((int) viewportWidth) / Float.intBitsToFloat((int) windowWidth);
        float scaleY = MathUtils.isNearlyEqual(FloatBits.unpackY(windowWidth), 0.0) ? 0 : FloatBits.unpackY(viewportWidth) / FloatBits.unpackY(windowWidth);
        AffineTransform result = new AffineTransform();
        // Order matters: move the window origin to zero, scale, move to the viewport origin, then
        // concatenate the world transform with flag 0.
        result.translate(-Float.intBitsToFloat((int) windowX), -FloatPairUtil.unpackHigh(windowX), 1);
        result.scale(scaleX, scaleY, 1);
        result.translate(Float.intBitsToFloat((int) viewportX), FloatPairUtil.unpackHigh(viewportX), 1);
        result.concatenate(transform, 0);
        return result;
    }

    public final void setWindowX(long origin) {
        setWindowOriginX(GeometryBounds.addPoints(windowX, origin));
    }

    protected abstract void setModeLowEnglish();

    public abstract void setWindowWidth(long size);

    public abstract void setWindowOriginX(long xy);

    public abstract void setViewportWidth(long size);

    protected abstract void setModeIsotropic();

    protected abstract void setModeHighEnglish();

    protected abstract void setModeAnisotropic();

    protected abstract void setModeText();

    public abstract void setViewportOriginX(long xy);

    protected abstract void setModeLowMetric();

    protected abstract void setModeHighMetric();
}
