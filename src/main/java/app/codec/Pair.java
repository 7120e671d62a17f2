/*
 * Pair of two objects that is compared component by component.
 */
package app.codec;

public final class Pair
{
    private Object first;
    private Object second;
    
    public Pair(final Object first, final Object second) {
        this.first = first;
        this.second = second;
    }
    
    public final Object getFirst() {
        return this.first;
    }
    
    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // The cast yields null for anything that is not a Pair, and that case compares unequal.
        final Pair other = Adapters.cast(obj, Pair.class);
        if (other == null) {
            return false;
        }
        return IdentityUtils.isEquivalent(this.first, other.first) && IdentityUtils.isEquivalent(this.second, other.second);
    }
    
    @Override
    public final int hashCode() {
        // XOR makes the hash symmetric, so (a, b) and (b, a) get the same hash while still
        // comparing unequal.
        return this.first.hashCode() ^ this.second.hashCode();
    }
    
    public final Object getSecond() {
        return this.second;
    }
}
