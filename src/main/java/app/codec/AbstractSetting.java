/*
 * Holds a named setting's rectangle, its original and resolved colors, and an active flag that
 * starts true. The constructor replaces a transparent resolved color with a shared white default.
 * getDuration packs the rectangle's x and bottom into one long.
 */
package app.codec;

public abstract class AbstractSetting extends Instruction {
    private static ArgbColor defaultValue = ArgbColor.white;
    private boolean active = true;
    private FloatRectangle container;
    private String name;
    private ArgbColor originalValue;
    private ArgbColor resolvedValue;

    protected AbstractSetting(FloatRectangle container, String name, ArgbColor originalValue, ArgbColor resolvedValue) {
        this.container = container;
        this.name = name;
        this.originalValue = originalValue;
        // A transparent resolved color is swapped for the static default, so callers get white
        // instead.
        this.resolvedValue = resolvedValue.isTransparent()
                ? defaultValue
                : resolvedValue;
    }

    public final boolean isActive() {
        return active;
    }

    public final ArgbColor getResolvedValue() {
        return resolvedValue;
    }

    public final void setContainer(FloatRectangle rect) {
        container = rect;
    }

    public final FloatRectangle getContainer() {
        return container;
    }

    public final long getDuration() {
        // Throws NullPointerException if setContainer was given null.
        return FloatPairUtil.packFloats(container.getX(), container.getBottom());
    }

    public final ArgbColor getOriginalValue() {
        return originalValue;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    public final String getName() {
        return name;
    }

    /** The field's rectangle on the page (= getContainer). */
    public final FloatRectangle getBounds() {
        return container;
    }
}
