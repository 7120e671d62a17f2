/*
 * Maps Key2 keys to ints with a chained hash table kept in parallel arrays: buckets holds each
 * chain's first slot, nextInChain links slots, and hashCodes, keys and values hold the entries by
 * slot. put allocates the arrays lazily, rejects duplicate keys and grows them to a larger prime
 * size when every slot is used; get walks one chain and returns the noValue sentinel when the key
 * is absent.
 */
package app.codec;

public final class ObjectIntMap {
    /**
     * Set to Integer.MIN_VALUE, so a stored MIN_VALUE cannot be told apart from a missing key by
     * isNoValue.
     */
    private static int noValue;
    private int[] values;
    private int freeCount;
    private int usedSlots;
    private int[] hashCodes;
    private int[] buckets;
    private int[] nextInChain;
    private Key2[] keys;
    private int count;
    private int freeHead;

    public ObjectIntMap() {
        this((byte) 0);
    }

    private void grow() {
        // The new size is MathUtils.nextPrime(usedSlots * 2), and buckets start at −1, meaning an
        // empty chain.
        final int nextPrime = MathUtils.nextPrime(usedSlots * 2);
        final int[] buckets = new int[nextPrime];
        fillWithMinusOne(buckets);
        final int[] hashCodes = new int[nextPrime];
        System.arraycopy(this.hashCodes, 0, hashCodes, 0, usedSlots);
        final int[] nextInChain = new int[nextPrime];
        final Key2[] keys = new Key2[nextPrime];
        System.arraycopy(this.keys, 0, keys, 0, usedSlots);
        final int[] values = new int[nextPrime];
        System.arraycopy(this.values, 0, values, 0, usedSlots);
        // Chains are rebuilt from the stored hashes because bucket indexes depend on the table
        // size.
        for (int i = 0; i < usedSlots; ++i) {
            final int n = hashCodes[i] % nextPrime;
            nextInChain[i] = buckets[n];
            buckets[n] = i;
        }
        this.buckets = buckets;
        this.hashCodes = hashCodes;
        this.nextInChain = nextInChain;
        this.keys = keys;
        this.values = values;
    }

    public static boolean isNoValue(final int n) {
        return n == ObjectIntMap.noValue;
    }

    private static void fillWithMinusOne(final int[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            array[i] = -1;
        }
    }

    public final int get(final Key2 key2) {
        int n = -1;
        if (buckets != null) {
            // Clearing the sign bit keeps the modulo index non-negative.
            final int n2 = key2.hashCode() & Integer.MAX_VALUE;
            for (int i = buckets[n2 % buckets.length]; i >= 0; i = nextInChain[i]) {
                if (hashCodes[i] == n2 && keys[i].equals(key2)) {
                    n = i;
                    break;
                }
            }
        }
        if (n >= 0) {
            return values[n];
        }
        return ObjectIntMap.noValue;
    }

    public final void put(final Key2 key2, final int n) {
        if (buckets == null) {
            final int nextPrime = MathUtils.nextPrime(0);
            fillWithMinusOne(buckets = new int[nextPrime]);
            hashCodes = new int[nextPrime];
            nextInChain = new int[nextPrime];
            keys = new Key2[nextPrime];
            values = new int[nextPrime];
            freeHead = -1;
        }
        final int n2 = key2.hashCode() & Integer.MAX_VALUE;
        for (int i = buckets[n2 % buckets.length]; i >= 0; i = nextInChain[i]) {
            if (hashCodes[i] == n2 && keys[i].equals(key2)) {
                throw new IllegalStateException("A value with the specified key has already been added.");
            }
        }
        int n4;
        // A slot from the free list is reused before a new one is taken.
        if (freeCount > 0) {
            n4 = freeHead;
            freeHead = nextInChain[n4];
            --freeCount;
        } else {
            if (usedSlots == hashCodes.length) {
                grow();
            }
            n4 = usedSlots++;
        }
        final int[] buckets = this.buckets;
        final int n5 = n2 % buckets.length;
        hashCodes[n4] = n2;
        // New entries go to the head of their chain.
        nextInChain[n4] = buckets[n5];
        keys[n4] = key2;
        values[n4] = n;
        buckets[n5] = n4;
        ++count;
    }

    private ObjectIntMap(final byte b) {
        ArgumentValidator.checkNonNegative(0, "capacity");
    }

    static {
        ObjectIntMap.noValue = Integer.MIN_VALUE;
    }
}
