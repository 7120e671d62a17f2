/*
 * Stores a settable integer handle and always reports the fixed type code 0xb.
 */
package app.codec;

final class HandleRef implements TypedHandle {
    /**
     * Stays 0 until setHandle is called.
     */
    private int handle;

    @Override
    public final void setHandle(int handle) {
        this.handle = handle;
    }

    @Override
    public final int getHandle() {
        return this.handle;
    }

    @Override
    public final int getType() {
        return 0xb;
    }
}
