/*
 * Colour specification holding one non-null ARGB colour. Emptiness and opacity are read from its
 * alpha, and resolve replaces the colour with the one the given transform returns.
 */
package app.codec;

import java.util.Objects;

public class ObjectHolder extends ColorSpec {

    private ArgbColor value;

    public ObjectHolder(final ArgbColor value) {
        super(0);
        this.setValue(value);
    }

    @Override
    public final boolean isEmpty() {
        return this.value.getAlpha() == 0;
    }

    @Override
    public final boolean isOpaque() {
        // Alpha 0 counts as opaque as well as 255, so only partial alpha values from 1 to 254
        // return false.
        return this.value.getAlpha() == 0 || this.value.getAlpha() == 255;
    }

    @Override
    public final void resolve(final BinaryTransform t) {
        this.value = t.transform(this.value);
    }

    public final void setValue(final ArgbColor value) {
        // Null is rejected here, and the constructor also goes through this setter.
        Objects.requireNonNull(value, "value");
        this.value = value;
    }

    public final ArgbColor getValue() {
        return this.value;
    }

}
