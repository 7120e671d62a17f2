package app.codec;

final class ByteKeyCache {
    private ObjectIntMap2 hashCache = new ObjectIntMap2();
    private SparseArray2 cache = new SparseArray2();

    /**
     * The key mixes an MD4 hash of the data with the box hash. The data hash is memoised per
     * array in hashCache, so each array is hashed only once.
     */
    private int computeKey(byte[] data, BoundingBox box) {
        int dataHash;
        if (this.hashCache.containsKey(data)) {
            dataHash = this.hashCache.get(data);
        } else {
            dataHash = DeflateUtil.md4Key(data).hashCode();
            this.hashCache.put(data, dataHash);
        }
        // A null box and a box without area both add 0, so they key the same entry. containsKey
        // relies on this by passing null.
        int i = dataHash * 397;
        return i ^ (box != null && box.hasArea() ? box.hashCode() : 0);
    }

    public final int size() {
        return this.cache.getCount();
    }

    public final boolean containsKey(byte[] data) {
        return this.cache.containsKey(computeKey(data, null));
    }

    public final Object get(byte[] data, BoundingBox box) {
        return this.cache.get(computeKey(data, box));
    }

    public final Object valueAt(int index) {
        return this.cache.getValueAt(index);
    }

    public final void put(byte[] data, BoundingBox box, Object value) {
        this.cache.set(computeKey(data, box), value);
    }
}
