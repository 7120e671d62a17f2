/*
 * Keeps one pending clip region and updates it from incoming regions by a numbered combine mode,
 * by a translation, or from a saved state. After every change it drops the cached shape and
 * notifies observers, so they rebuild from openSource. The held region is released whenever it is
 * replaced or cleared.
 */
package app.codec;

final class ModeSwitchingWriter extends CachedShape implements BitSink
{
    /**
     * Null means no clip is set; modes 1 to 5 start from a new ClipRegion when it is null.
     */
    private ClipRegion pending;

    public ModeSwitchingWriter(FloatRectangle bounds)
    {
        super(bounds);
    }

    private void clearPending()
    {
        if (this.pending != null)
        {
            this.pending.release();
        }

        this.pending = null;
    }

    public final void applyMode(ClipRegion region, int mode)
    {
        // Mode 0 replaces the region outright, so it needs no starting region. The other modes
        // combine into the pending region: 1 intersect, 2 union, 3 xor, 4 subtract, 5 reverse
        // subtract.
        if (this.pending == null && mode != 0)
        {
            this.pending = new ClipRegion();
        }

        switch (mode)
        {
            case 0:
                this.clearPending();
                this.pending = region.copy();
                break;
            case 1:
                this.pending.intersect(region);
                break;
            case 2:
                this.pending.union(region);
                break;
            case 3:
                this.pending.xor(region);
                break;
            case 4:
                this.pending.subtract(region);
                break;
            case 5:
                this.pending.reverseSubtract(region);
                break;
            default:
                throw new IllegalArgumentException("Parameter name: mode");
        }

        this.clearShape();
        this.notifyObservers();
    }

    public final void setFloatBits(long packed)
    {
        // A zero offset is a no-op and sends no notification. Otherwise the low 32 bits hold x as
        // float bits, and FloatBits.unpackY gives y.
        if (FloatBits.isZero(packed))
        {
            return;
        }
        else
        {
            // Without a pending region there is nothing to move, and observers aren't notified.
            if (this.pending != null)
            {
                this.pending.translate(Float.intBitsToFloat((int) packed), FloatBits.unpackY(packed));
                this.clearShape();
                this.notifyObservers();
            }

        }
    }

    public final void load(CloseableHolder state)
    {
        this.clearPending();
        // Takes a copy of the state's region after releasing the current one.
        this.pending = state.copyRegion();
        this.setShape(state.getReference());
        this.notifyObservers();
    }

    @Override
    public final void close()
    {
        this.clearPending();
    }

    @Override
    protected final ClipRegion openSource()
    {
        // Returns null when no clip is set.
        return this.pending != null ? this.pending.copy() : null;
    }

    public final void clearAll()
    {
        this.clearPending();
        this.clearShape();
        this.notifyObservers();
    }

    public final CloseableHolder createView()
    {
        // The view pairs the current region with the cached shape; load later restores both from
        // such a holder.
        return new CloseableHolder(this.pending, this.getCachedShape());
    }
}
