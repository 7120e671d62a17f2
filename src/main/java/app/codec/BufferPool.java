/*
 * Holds one reader configuration (a bit set of option flags, limits, an encoding hint, an entity
 * resolver and a symbol table) and keeps released char and byte arrays in two lists for reuse.
 * forSymbols copies the settings into a fresh pool for one document, so each copy starts with its
 * own empty spare lists. Char buffers come out through acquire or getBuffer and go back through
 * release. release() and clear() drop everything the pool keeps.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Settings of the XML reader (option flags, limits, entity resolver, symbol table) and the char
 * and byte buffers its input sources borrow and give back.
 */
public final class BufferPool {
    /**
     * Each flag is its own bit, so flags combine with OR into options and are tested with AND.
     */
    public static final int NAMESPACE_AWARE = 1;
    public static final int VALIDATING = 2;
    public static final int DTD_LOADING = 4;
    public static final int SCHEMA_LOADING = 8;
    public static final int EXTERNAL_ENTITIES = 16;
    public static final int XINCLUDE = 32;
    public static final int IGNORE_COMMENTS = 64;
    public static final int IGNORE_WHITESPACE = 128;

    private static final int DEFAULT_SIZE = 4000;

    /**
     * The defaults add up to 1 + 4 + 8 + 16 = 29: namespace awareness, DTD and schema loading and
     * external entities are on, and validation, XInclude and both ignore flags are off.
     */
    private int options = NAMESPACE_AWARE | DTD_LOADING | SCHEMA_LOADING | EXTERNAL_ENTITIES;
    private int attributeLimit = 1000;
    private int cacheCapacity = 12;
    private String encodingHint;
    private ObjectResolver entityResolver;
    private SymbolTable symbols;
    /** Buffers are kept for reuse unless this is false. */
    private final boolean pooled;
    /**
     * Spare arrays stay in release order, and acquire scans from the end, so the most recently
     * released array that fits is reused first.
     */
    private final ArrayList<char[]> spareChars = new ArrayList<>();
    private final ArrayList<byte[]> spareBytes = new ArrayList<>();

    private BufferPool(boolean pooled) {
        this.pooled = pooled;
    }

    public static BufferPool createDefault() {
        return new BufferPool(true);
    }

    /** A copy of these settings, for one document read with the given symbol table. */
    public synchronized BufferPool forSymbols(SymbolTable table) {
        // The copy keeps the pooled mode but none of the spare arrays, and it refers to the same
        // resolver object.
        BufferPool copy = new BufferPool(pooled);
        copy.options = options;
        copy.attributeLimit = attributeLimit;
        copy.cacheCapacity = cacheCapacity;
        copy.encodingHint = encodingHint;
        copy.entityResolver = entityResolver;
        copy.symbols = table;
        return copy;
    }

    private boolean has(int flag) {
        return (options & flag) != 0;
    }

    private void set(int flag, boolean on) {
        // Sets or clears one bit and leaves the others alone; for example, options 29 with
        // set(EXTERNAL_ENTITIES, false) becomes 29 & ~16 = 13.
        options = on ? options | flag : options & ~flag;
    }

    public int getOptions() {
        return options;
    }

    public boolean isNamespaceAware() {
        return has(NAMESPACE_AWARE);
    }

    public void setNamespaceAware(boolean value) {
        set(NAMESPACE_AWARE, value);
    }

    public void setValidating(boolean value) {
        set(VALIDATING, value);
    }

    public boolean isValidating() {
        return has(VALIDATING);
    }

    public void disableDtdLoading() {
        set(DTD_LOADING, false);
    }

    public void disableSchemaLoading() {
        set(SCHEMA_LOADING, false);
    }

    /**
     * The bit records that external entities are allowed, so blocking clears it and
     * isExternalEntitiesBlocked reads its inverse.
     */
    public void setExternalEntitiesBlocked(boolean blocked) {
        set(EXTERNAL_ENTITIES, !blocked);
    }

    public boolean isExternalEntitiesBlocked() {
        return !has(EXTERNAL_ENTITIES);
    }

    public void disableXInclude() {
        set(XINCLUDE, false);
    }

    public void ignoreComments() {
        set(IGNORE_COMMENTS, true);
    }

    public boolean isIgnoringComments() {
        return has(IGNORE_COMMENTS);
    }

    public void ignoreWhitespace() {
        set(IGNORE_WHITESPACE, true);
    }

    public boolean isIgnoringWhitespace() {
        return has(IGNORE_WHITESPACE);
    }

    public void setEntityResolver(ObjectResolver resolver) {
        entityResolver = resolver;
    }

    public ObjectResolver getEntityResolver() {
        return entityResolver;
    }

    public SymbolTable getSymbols() {
        return symbols;
    }

    public int getAttributeLimit() {
        return attributeLimit;
    }

    public int getCacheCapacity() {
        return cacheCapacity;
    }

    /** Encoding the application gave for the input, or null. */
    public String getEncodingHint() {
        return encodingHint;
    }

    public boolean isPooled() {
        return pooled;
    }

    public int defaultSize() {
        return DEFAULT_SIZE;
    }

    /** A char buffer of at least the given size. */
    public synchronized char[] acquire(int size) {
        // With spares of length 8000 and 4000, in that order, acquire(5000) skips the 4000 at the
        // end and removes and returns the 8000. If no spare fits, a new array of exactly the
        // requested size is made.
        for (int i = spareChars.size() - 1; i >= 0; i--) {
            if (spareChars.get(i).length >= size) {
                return spareChars.remove(i);
            }
        }
        return new char[size];
    }

    public char[] getBuffer() {
        return acquire(DEFAULT_SIZE);
    }

    public synchronized void release(char[] buffer) {
        // An array of any length is taken back; when the pool is not pooled, or the array is null,
        // it is simply dropped.
        if (pooled && buffer != null) {
            spareChars.add(buffer);
        }
    }

    public synchronized void recycle(byte[] buffer) {
        if (pooled && buffer != null) {
            spareBytes.add(buffer);
        }
    }

    /** Drops the buffers kept for reuse. */
    public synchronized void release() {
        spareChars.clear();
        spareBytes.clear();
    }

    public void clear() {
        release();
    }
}
