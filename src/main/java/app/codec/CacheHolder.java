/*
 * Creates one ItemLayout scaled to 1024 divided by the divisor, for example 256.0 for divisor 4.
 */
package app.codec;

public final class CacheHolder {
    private ItemLayout cache;

    public CacheHolder(int divisor) {
        this.cache = new ItemLayout(1024.0f / (float)divisor);
    }

    public final ItemLayout getCache() {
        return this.cache;
    }
}
