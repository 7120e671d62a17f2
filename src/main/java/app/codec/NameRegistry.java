/*
 * Hands out one generated name per distinct key. It keeps a key-to-name map for lookups and a
 * name-to-key map for counting and iteration. Each name comes from formatting the prefix pattern
 * with the next id from the writer.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;

final class NameRegistry implements Iterable<java.util.Map.Entry>
{
    private SvgResourceWriter namingPolicy;
    private SortedArrayMap entries = new SortedArrayMap();
    private HashMap nameByKey = new HashMap();
    private String prefix;

    NameRegistry(SvgResourceWriter writer, String prefix)
    {
        this.namingPolicy = writer;
        this.prefix = prefix;
    }

    final String nameFor(Object key)
    {
        // A key seen before always gets its first name back, and no new id is drawn.
        String name = (String) this.nameByKey.get(key);
        if (name != null)
        {
            return name;
        }
        else
        {
            String newName = StringUtils5.format(this.prefix, this.namingPolicy.nextId());
            this.nameByKey.put(key, newName);
            // Both maps are updated together, so getCount equals the number of distinct keys named
            // so far.
            this.entries.put(newName, key);
            return newName;
        }
    }

    public final int getCount()
    {
        return this.entries.getCount();
    }

    @Override
    public final Iterator<java.util.Map.Entry> iterator()
    {
        return this.entries.iterator();
    }
}
