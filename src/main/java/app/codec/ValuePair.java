package app.codec;

import java.util.Objects;

public final class ValuePair
{
    private ColorEntry first;
    private ColorEntry second;

    /**
     * Both parts are required. A null for either one throws, so no pair is returned.
     */
    public ValuePair(ColorEntry k, ColorEntry v)
    {
        Objects.requireNonNull(k, "value");
        first = k;
        Objects.requireNonNull(v, "value");
        second = v;
    }

    public final ColorEntry getFirst(){
        return first;
    }

    public final ColorEntry getSecond(){
        return second;
    }
}
