/*
 * Applies clipping and saved drawing state for a page. The constructor builds a
 * ModeSwitchingWriter canvas and a TransformHolder from the context's bounds, and the PageContents
 * painter shares both, so clip changes made here affect what it draws. Every clip input (a cached
 * region, a content node replayed into a path, or a rectangle) becomes a ClipRegion that is
 * transformed by the current matrix and combined into the canvas by mode. save and beginContainer
 * push a snapshot of the canvas view and matrix pair tagged with an id, which restore and
 * restoreEntry look up to reload both.
 */
package app.codec;

import android.graphics.Matrix;

final class PathRenderer implements BitSink {
    private CryptoContext source;
    private ModeSwitchingWriter canvas;
    private TransformHolder matrices;
    private ObjectStack entries = new ObjectStack();
    private PageContents painter;

    /**
     * The region is transformed in place, so each caller passes a copy or a fresh region and
     * releases it afterwards.
     */
    private void combineClip(ClipRegion region, int combineMode) {
        Matrix matrix = AffineMatrix.toMatrix(this.matrices.getMatrix());
        region.transform(matrix);
        this.canvas.applyMode(region, combineMode);
    }

    public final void restoreEntry(int id) {
        StreamHolder2 holder = this.entries.find(id);
        try {
            applyEntry(holder);
        } finally {
            if (holder != null) {
                holder.close();
            }
        }
    }

    public final void save(int id) {
        this.entries.push(createEntry(id));
    }

    /**
     * Pushes the same kind of snapshot as save.
     */
    public final void beginContainer(int id) {
        this.entries.push(createEntry(id));
    }

    /**
     * An id with no matching entry is ignored; a found holder is closed after its state is
     * reloaded.
     */
    public final void restore(int id) {
        StreamHolder2 holder = this.entries.find(id);
        if (holder != null) {
            try {
                applyEntry(holder);
            } finally {
                holder.close();
            }
        }
    }

    /**
     * Canvas state and matrix pair are restored together, so later clips are transformed by the
     * matrix that was current at the snapshot.
     */
    private void applyEntry(StreamHolder2 entry) {
        this.canvas.load(entry.getStream());
        this.matrices.setMatrixPair(entry.getPart());
    }

    private StreamHolder2 createEntry(int id) {
        return new StreamHolder2(this.canvas.createView(), this.matrices.getMatrixPair(), id);
    }

    public final void setClipRegion(int regionId, int combineMode) {
        // The cached object must be a ClipRegion, otherwise the cast throws ClassCastException.
        ClipRegion region = (ClipRegion) this.source.getObjects().get(regionId);
        if (region != null) {
            // A copy is transformed, so the cached region keeps its own coordinates.
            ClipRegion copy = region.copy();
            try {
                combineClip(copy, combineMode);
            } finally {
                copy.release();
            }
        }
    }

    public final void setClipPath(int pathId, int combineMode) throws Exception {
        ContentNode node = (ContentNode) this.source.getObjects().get(pathId);
        if (node != null) {
            // The node is replayed into the builder to get a path; the nested finally blocks
            // release the region, close the path and reset the builder in that order, even if
            // combining throws.
            PathBuilder builder = new PathBuilder();
            try {
                node.execute(builder);
                RecordingPath path = builder.getPath();
                try {
                    ClipRegion region = new ClipRegion(path);
                    try {
                        combineClip(region, combineMode);
                    } finally {
                        region.release();
                    }
                } finally {
                    if (path != null) {
                        path.close();
                    }
                }
            } finally {
                builder.resetPath();
            }
        }
    }

    public final void setClipRect(FloatRectangle boundingBox, int combineMode) {
        ClipRegion region = new ClipRegion(boundingBox);
        try {
            combineClip(region, combineMode);
        } finally {
            region.release();
        }
    }

    public final PageContents getPainter() {
        return this.painter;
    }

    /**
     * Moves the clip by the offset xy under the current matrix. The low 32 bits of xy hold the
     * float bits of x, and FloatBits.unpackY reads y. The result is
     * repacked the same way before it goes to the canvas.
     */
    public final void offsetClip(long xy) {
        long result = this.matrices.getMatrix().transformPacked(FloatPairUtil.packFloats(Float.intBitsToFloat((int) xy), FloatBits.unpackY(xy)));
        long pairY = FloatBits.pack(Float.intBitsToFloat((int) result), FloatPairUtil.unpackHigh(result));
        this.canvas.setFloatBits(pairY);
    }

    public final void resetClip() {
        this.canvas.clearAll();
    }

    @Override
    public final void close() {
        // The null check and the cleared field make a second close do nothing.
        if (this.canvas != null) {
            this.canvas.close();
        }
        this.canvas = null;
    }

    public final TransformHolder getMatrixTracker() {
        return this.matrices;
    }

    public PathRenderer(CryptoContext cryptoContext) {
        this.source = cryptoContext;
        this.matrices = new TransformHolder(cryptoContext);
        // Canvas and painter each receive their own rectangle built from the same bounds.
        this.canvas = new ModeSwitchingWriter(FloatRectangle.fromRect(cryptoContext.getParams().getBounds()));
        this.painter = new PageContents(FloatRectangle.fromRect(cryptoContext.getParams().getBounds()), this.canvas, this.matrices);
    }
}
