/*
 * Keeps a current clip region and an earlier committed one, combines incoming regions into the
 * current one, and serves their intersection as the shape source for CachedShape. Each change to
 * the current region drops the cached shape and notifies observers, so the next openSource call
 * rebuilds from both regions. commitPrevious folds the current region into the committed one and
 * empties the current slot, while saveState and setState swap the whole pair together with a
 * cached shape.
 */
package app.codec;

final class PathBuilder2 extends CachedShape implements BitSink {
    private ClipRegion currentPath;
    private ClipRegion previousPath;

    public PathBuilder2(FloatRectangle bounds) {
        super(bounds);
    }

    private void clearPrevious() {
        ClipRegion region = this.previousPath;
        if (region != null) {
            region.reset();
        }
        this.previousPath = null;
    }

    private void clearCurrent() {
        ClipRegion region = this.currentPath;
        if (region != null) {
            region.reset();
        }
        this.currentPath = null;
    }

    public final void setState(ResourcePair state) {
        this.clearCurrent();
        this.clearPrevious();
        this.currentPath = state.getFirst();
        this.previousPath = state.getSecond();
        this.setShape(state.getResult());
        this.notifyObservers();
    }

    /**
     * Op 1 intersects, 2 unions, 3 xors, 4 subtracts and 5 replaces the region with a copy; a
     * missing current region is created lazily, with the loader for ops 2 to 4. Any other op
     * changes no region but still clears the shape and notifies.
     */
    public final void applyCommand(ClipRegion region, int op) {
        if (currentPath == null) {
            if (op == 1) {
                this.currentPath = new ClipRegion();
            } else if (op == 2 || op == 3 || op == 4) {
                this.currentPath = new ClipRegion(this.loader);
            }
        }

        if (op == 1) {
            this.currentPath.intersect(region);
        } else if (op == 2) {
            this.currentPath.union(region);
        } else if (op == 3) {
            this.currentPath.xor(region);
        } else if (op == 4) {
            this.currentPath.subtract(region);
        } else if (op == 5) {
            this.clearCurrent();
            this.currentPath = region.copy();
        }

        this.clearShape();
        this.notifyObservers();
    }

    public final void appendPoint(long point) {
        if (!FloatPairUtil.isZero(point)) {
            ClipRegion region = this.currentPath;
            if (region != null) {
                // The low 32 bits give x and the high half gives y.
                region.translate(Float.intBitsToFloat((int) point), FloatPairUtil.unpackHigh(point));
                this.clearShape();
                this.notifyObservers();
            }
        }
    }

    @Override
    public final void close() {
        this.clearCurrent();
        this.clearPrevious();
    }

    public final void commitPrevious() {
        ClipRegion region = this.previousPath;
        if (region == null) {
            region = this.currentPath;
            // The first commit stores a copy, so the clearCurrent call below can reset the current
            // region without also wiping the committed one.
            this.previousPath = region == null ? null : region.copy();
        } else {
            region.intersect(this.currentPath);
        }

        this.clearCurrent();
    }

    @Override
    protected final ClipRegion openSource() {
        if (this.previousPath == null && this.currentPath == null) {
            return null;
        } else if (this.previousPath == null) {
            return this.currentPath.copy();
        } else if (this.currentPath == null) {
            return this.previousPath.copy();
        }

        ClipRegion region = this.previousPath.copy();
        region.intersect(this.currentPath);
        return region;
    }

    public final void finish() {
        this.clearCurrent();
        this.clearShape();
        this.notifyObservers();
    }

    /**
     * The regions are handed over as the same objects this builder holds; this method makes no
     * copy.
     */
    public final ResourcePair saveState() {
        return new ResourcePair(this.currentPath, this.previousPath, this.getCachedShape());
    }
}
