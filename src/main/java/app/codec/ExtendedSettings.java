/*
 * Read-only view on top of CharCursor that exposes a name, a state object, start and end positions
 * with matching SettingValues, and a set of boolean flags.
 */
package app.codec;

public interface ExtendedSettings extends CharCursor
{
    public abstract Object getState();

    public abstract int getStart();

    public abstract int getEnd();

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract boolean isReadOnly();

    public abstract boolean isHidden();

    public abstract boolean isLocked();

    public abstract boolean isDefault();

    public abstract boolean isEmpty();

    public abstract SettingValue getStartValue();

    public abstract SettingValue getEndValue();
}
