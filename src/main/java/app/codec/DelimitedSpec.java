/*
 * Extends a component spec with one separator character fixed at construction.
 */
package app.codec;

public final class DelimitedSpec extends ComponentSpec
{
    final char separator;

    public DelimitedSpec(final String id, final TraceElement component, final char separator)
    {
        super(id, component);
        this.separator = separator;
    }
}
