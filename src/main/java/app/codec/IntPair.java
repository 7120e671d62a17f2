package app.codec;

class IntPair
{
    private int major;
    private int minor;

    /**
     * Two ints object contructor.
     *
     * @param minor first int.
     * @param major second int.
     */
    public IntPair(final int minor, final int major)
    {
        this.major = major;
        this.minor = minor;
    }

    /**
     * <p>equals.</p>
     *
     * @param obj a {@link java.lang.Object} object.
     * @return a boolean.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (IdentityUtils.isSame(null, obj)) return false;
        if (IdentityUtils.isSame(this, obj)) return true;
        // Requires the exact class, so a subclass never equals an IntPair.
        if (obj.getClass() != IntPair.class) return false;
        IntPair r = (IntPair)obj;
        if (IdentityUtils.isSame(null, r)) return false;
        if (IdentityUtils.isSame(this, r)) return true;
        return r.major == this.major && r.minor == this.minor;
    }

    /**
     * <p>hashCode.</p>
     *
     * @return a int.
     */
    @Override
    public int hashCode()
    {
        // Built from both fields that equals compares, so equal pairs hash equally.
        return this.major * 397 ^ this.minor;
    }
}
