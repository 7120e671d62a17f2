/*
 * Maps Node2 values by the name string of a QName, so two QName objects with equal getName() share
 * one entry and a later register or add replaces the earlier node.
 */
package app.codec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class ResourceRegistry
{
    private Map<String, Node2> entries;
    
    public ResourceRegistry() {
        this.entries = new HashMap<String, Node2>();
    }
    
    public final void clear() {
        this.entries.clear();
    }
    
    public final void register(final QName qName, final Node2 node2) {
        this.entries.put(qName.getName(), node2);
    }
	
	public final void add(QName qname, Node2 node)
	{
		this.entries.put(qname.getName(), node);
	}

	public final Collection<Node2> values() {
        // Returns the HashMap's live view, so later changes to the registry show through it.
        return this.entries.values();
    }

    public final int size() {
        return this.entries.size();
    }

    public final Node2 get(final QName qName) {
        // Only get tolerates a null QName, returning null; the other lookups call getName on the
        // argument.
        return (qName == null) ? null : this.entries.get(qName.getName());
    }

    public final Node2 remove(final QName qName) {
        return this.entries.remove(qName.getName());
    }

    public final boolean containsKey(final QName qName) {
        return this.entries.containsKey(qName.getName());
    }    
}
