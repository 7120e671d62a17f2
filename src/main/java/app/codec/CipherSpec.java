/*
 * Value object holding a byte wrapper, a Unicode range set, a bit mask and three sizes: key, block
 * and rounds. Equality and hashing both use all six fields.
 */
package app.codec;

public final class CipherSpec {
    private ByteArrayWrapper2 first;
    private UnicodeRangeSet second;
    private BitMask2 third;
    private int keySize;
    private int blockSize;
    private int rounds;

    public CipherSpec(ByteArrayWrapper2 first, UnicodeRangeSet second, BitMask2 third, int keySize, int blockSize, int rounds) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.keySize = keySize;
        this.blockSize = blockSize;
        this.rounds = rounds;
    }

    public final int getRounds() {
        return rounds;
    }


    public final ByteArrayWrapper2 getFirst() {
        return first;
    }

    @Override
    public final boolean equals(Object obj) {
        if (IdentityUtils.isSame(null, obj)) {
            return false;
        }
        if (IdentityUtils.isSame(this, obj)) {
            return true;
        }
        // The class must match exactly; null was rejected above, so getClass is never called on
        // null.
        if (obj.getClass() != CipherSpec.class) {
            return false;
        }
        CipherSpec other = (CipherSpec) obj;
        return first.equals(other.first) && second.equals(other.second) && third.equals(other.third) && keySize == other.keySize && blockSize == other.blockSize && rounds == other.rounds;
    }

    @Override
    public final int hashCode() {
        // Folds each field into the hash by multiplying by 397 and XOR-ing in the next field,
        // using the same six fields as equals so that equal specs hash alike.
        return (((((((((first.hashCode() * 397) ^ second.hashCode()) * 397) ^ third.hashCode()) * 397) ^ keySize) * 397) ^ blockSize) * 397) ^ rounds;
    }

    public final int getBlockSize() {
        return blockSize;
    }

    public final int getKeySize() {
        return keySize;
    }


    public final BitMask2 getSecond() {
        return third;
    }

    public final UnicodeRangeSet getThird() {
        return second;
    }
}
