/*
 * Declares an element with a settable width and visibility, optional bounds and shape, indexed
 * point updates, and a scale.
 */
package app.codec;

import org.jetbrains.annotations.Nullable;

public interface Drawable
{
    void setWidth(double value);

    void setVisible(boolean value);

    boolean isVisible();

    @Nullable
    Dimensions getBounds();

    @Nullable
    Instruction getShape()
            throws Exception;

    void setPoint(int index, double x, double y);

    double getScale();
}
