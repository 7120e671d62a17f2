/*
 * Keeps OpcPart objects keyed by their part name, with lookup, removal, membership tests and
 * iteration over the stored parts.
 */
package app.codec;

import java.util.Iterator;

public final class NameRegistry2 implements Iterable<OpcPart> {
    private DefaultFieldSetup entries;

    public NameRegistry2() {
        entries = new DefaultFieldSetup(false);
    }

    public final boolean containsName(String name) {
        return entries.contains(name);
    }

    @Override
    public final Iterator<OpcPart> iterator() {
        return entries.values().iterator();
    }

    public final void remove(String name) {
        entries.remove(name);
    }

    public final OpcPart lookup(String name) {
        // The stored value is cast back to OpcPart, since register is the only method that adds
        // entries.
        return (OpcPart) entries.get(name);
    }

    public final void register(OpcPart part) {
        entries.add(part.getPartName(), part);
    }
}
