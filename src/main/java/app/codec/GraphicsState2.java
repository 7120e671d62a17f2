/*
 * Holds a mutable drawing state made of two StyleTarget values, an int level and a float flatness,
 * and copy produces a duplicate of it.
 */
package app.codec;

public final class GraphicsState2
{
    private StyleTarget transform;
    private StyleTarget matrix;
    private int level;
    private float flatness;

    public GraphicsState2()
    {
        // The defaults are fresh StyleTarget instances, level 1 and flatness 0.75.
        this(new StyleTarget(),
            new StyleTarget(),
            1,
            0.75f);
    }

    public final float getFlatness()
    {
        return this.flatness;
    }

    public final GraphicsState2 copy()
    {
        // Both StyleTargets are duplicated through their own copy methods instead of being shared
        // by reference; level and flatness are plain values.
        GraphicsState2 copiedState = new GraphicsState2
        (
            this.transform.copy(),
            this.matrix.copy(),
            this.level,
            this.flatness
        );
        return copiedState;
    }

    /**
     * Setters store the given reference as it is and, unlike copy, do not duplicate it.
     */
    public final void setMatrix(StyleTarget value)
    {
        this.matrix = value;
    }

    public final int getLevel()
    {
        return this.level;
    }

    public final void setFlatness(float value)
    {
        this.flatness = value;
    }

    public final StyleTarget getMatrix()
    {
        return this.matrix;
    }

    public final StyleTarget getTransform()
    {
        return this.transform;
    }

    public final void setTransform(StyleTarget value)
    {
        this.transform = value;
    }

    public final void setLevel(int value)
    {
        this.level = value;
    }

    public GraphicsState2(
        StyleTarget transform,
        StyleTarget xformMatrix,
        int iccColorCorrectionLevel,
        float flatness)
    {
        this.transform = transform;
        this.matrix = xformMatrix;
        this.level = iccColorCorrectionLevel;
        this.flatness = flatness;
    }
}
