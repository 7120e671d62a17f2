package app.codec;

import java.util.Iterator;

public abstract class TiffDirectoryBase {
    private int entryIndex;
    private String name;
    private SparseArray2 valueCache;
    private FontFile parentDirectory;

    protected TiffDirectoryBase(final FontFile parentDirectory) {
        this.valueCache = new SparseArray2();
        this.parentDirectory = parentDirectory;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setEntryIndex(final int entryIndex) {
        this.entryIndex = entryIndex;
    }

    public final FontFile getParent() {
        return this.parentDirectory;
    }

    public final SparseArray2 getValueCache() {
        return this.valueCache;
    }

    public final int getEntryIndex() {
        return this.entryIndex;
    }

    public final String getName() {
        return this.name;
    }

    public final void loadValues(final String s) {
        final Iterator<Integer> iterator = new CodePointIterator(s).iterator();
        while (iterator.hasNext()) {
            this.getCachedValue(iterator.next());
        }
    }

    // Computes the value for a code point once and caches it
    public final int getCachedValue(final int n) {
        int n2;
        if (this.valueCache.containsKey(n)) {
            n2 = (Integer)this.valueCache.get(n);
        }
        else {
            n2 = this.computeValue(this.parentDirectory.getCmapTable().getFontOrFallback(n).getTop());
            this.valueCache.set(n, n2);
        }
        return n2;
    }

    protected final void loadDefaultValue() {
        this.getCachedValue(this.parentDirectory.getCmapTable().getFallbackFont().getLeft());
    }

    public abstract boolean isValid();

    public abstract void readValue(final ByteChannel p0) throws Exception;

    public final void putCachedValue(final int n, final int n2) {
        this.valueCache.set(n, n2);
    }

    protected static void logWarning(final LogSink logSink, final String s) {
        if (logSink != null) {
            logSink.log(0, 12, s);
        }
    }

    protected abstract int computeValue(final int p0);

    public abstract void writeValue(final ByteChannel p0) throws Exception;

    public abstract void writeEntry(final ByteChannel p0) throws Exception;

    public abstract IntHashMap createReader(final LogSink p0) throws Exception;
}
