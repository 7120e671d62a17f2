/*
 * Holds settings for one template fill, namely flags, a parsed operand tag and a reused TypeSet
 * cache. fillTemplate joins an ExpressionParser and a DefaultReaderFactory to write a template
 * through a FieldWriter. setFlags and setOperands take effect only on later fillTemplate calls.
 */
package app.codec;

public final class CffInterpreter {
    /**
     * Static switch shared by all instances; this class only stores and returns it.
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

    public final void setOperands(final Object[] array) {
        final GuidTaggedValue tag = GuidTaggedValue.parseTag(array);
        // A null tag from parseTag leaves the earlier operands in place; they start out null.
        if (tag != null) {
            operands = tag;
        }
    }

    /**
     * Bit 0 of flags is passed to prepare as strict. The same cache is reused on every call. Filters are set
     * before the reader is created.
     */
    public final void fillTemplate(final String[] dataSourceNames, final Object[] dataSources, final ExtendedSettings template, final FieldWriter writer) throws Exception {
        final ReaderFactory readerFactory = new DefaultReaderFactory();
        final Emitter emitter = new ExpressionParser();
        final boolean strict = (flags & 0x1) != 0x0;
        emitter.prepare(cache, dataSources, dataSourceNames, strict);
        emitter.getContext().getDescriptor().setFacets(FilterRegistry.FILTERS);
        readerFactory.createReader(emitter, template, writer, operands).handle(writer);
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    public final TypeSet getCache() {
        return cache;
    }
}
