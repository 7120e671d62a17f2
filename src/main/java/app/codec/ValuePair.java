/*
 * Holds two ArgbColor values, both required non-null at construction (NullPointerException
 * otherwise), readable through getFirst and getSecond.
 */
package app.codec;

import java.util.Objects;

public final class ValuePair
{
    private ArgbColor first;
    private ArgbColor second;

    public ValuePair(ArgbColor k, ArgbColor v)
    {
        Objects.requireNonNull(k, "value");
        first = k;
        Objects.requireNonNull(v, "value");
        second = v;
    }

    public final ArgbColor getFirst(){
        return first;
    }

    public final ArgbColor getSecond(){
        return second;
    }
}
