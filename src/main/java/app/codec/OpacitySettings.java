/*
 * Holds three mutable settings with defaults: enabled true, size 0 and limit 220.
 */
package app.codec;

public final class OpacitySettings  {
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final int getSize() {
        return size;
    }

    /**
     * size may be zero but not negative, while setLimit also rejects zero; a rejected value leaves
     * the old one in place.
     */
    public final void setSize(int value) {
        if( value < 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            size = value;
            return;
        }
    }

    public final int getLimit() {
        return limit;
    }

    public final void setLimit(int value) {
        if( value <= 0) {
            throw new IllegalArgumentException("Parameter name: value");
        } else {
            limit = value;
            return;
        }
    }

    private int size;
    private boolean enabled = true;
    private int limit = 220;


}
