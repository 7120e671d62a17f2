/*
 * Key made of a fixed-length array of values, compared element by element, for use in hash
 * lookups. Callers fill it through getValues.
 */
package app.codec;

class ObjectArrayKey {
    private Object[] values;

    ObjectArrayKey(int size) {
        this.values = new Object[size];
    }

    /**
     * Gets the internal values array.
     */
    final Object[] getValues() {
        return this.values;
    }

    @Override
    public boolean equals(Object obj) {
        ObjectArrayKey other = Adapters.cast(obj, ObjectArrayKey.class);

        if (other == null) {
            return false;
        }

        if (other.values.length != this.values.length) {
            return false;
        }

        for (int i = 0; i < this.values.length; i++) {
            if (!IdentityUtils.equal(other.values[i], this.values[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < this.values.length; i++) {
            Object value = this.values[i];
            // Same 31-based fold as Arrays.hashCode, but it starts at 0. Nulls add 0, and equal
            // elements give equal hashes, which keeps hashCode in step with equals.
            hash = (hash * 31) + ((value != null) ? value.hashCode() : 0);
        }

        return hash;
    }
}
