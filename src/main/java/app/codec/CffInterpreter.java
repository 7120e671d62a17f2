package app.codec;

public final class CffInterpreter {
    /**
     * Process-wide switch shared by all instances. volatile makes a change from one thread visible
     * to the others.
     */
    private static volatile boolean enabled = true;
    private int flags;
    private GuidTaggedValue operands;
    private TypeSet cache;

    public CffInterpreter() {
        cache = new TypeSet();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(final boolean enabled) {
        CffInterpreter.enabled = enabled;
    }

    public final int getFlags() {
        return flags;
    }

    /**
     * A null parse result leaves the previous operands in place.
     */
    public final void setOperands(final Object[] array) {
        final GuidTaggedValue tag = GuidTaggedValue.parseTag(array);
        if (tag != null) {
            operands = tag;
        }
    }

    /**
     * Bit 0 of flags is passed to emit. The same cache is reused on every call. Filters are set
     * before the reader is created.
     */
    public final void execute(final String[] array, final Object[] array2, final ExtendedSettings extendedSettings, final FieldWriter fieldWriter) throws Exception {
        final ReaderFactory readerFactory = new DefaultReaderFactory();
        final Emitter emitter = new ExpressionParser();
        final boolean b = (flags & 0x1) != 0x0;
        emitter.emit(cache, array2, array, b);
        emitter.finish().getDescriptor().setFacets(FilterRegistry.FILTERS);
        readerFactory.createReader(emitter, extendedSettings, fieldWriter, operands).handle(fieldWriter);
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    public final TypeSet getCache() {
        return cache;
    }
}
