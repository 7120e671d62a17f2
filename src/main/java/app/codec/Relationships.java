/*
 * Holds the relationship entries of one package part under two keys: one map is keyed by id, the
 * other by target and type joined without a separator. registerRelationship writes to both maps
 * and remove deletes from both, which keeps the two in step. addRelationship uses the second map
 * to return the id of an existing entry with the same target and type instead of adding a
 * duplicate. copyRelationships builds a copy that has its own maps and copied entries.
 */
package app.codec;

import java.util.Iterator;

public final class Relationships implements Cloneable, Iterable
{
    private String baseUri;
    private RelationshipMap internalRelationships;
    private RelationshipMap externalRelationships;

    public Relationships(String baseUri)
    {
        this.baseUri = baseUri;
        this.initRelationships();
    }

    /**
     * Object.clone is shallow, so the copy shares both maps until copyRelationships replaces them.
     * The class is Cloneable, and the checked exception is only rethrown as unchecked.
     */
    private Object cloneSelf()
    {
        Object result;

        try
        {
            result = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }

        return result;
    }

    private void registerRelationship(ConfigEntry relationship)
    {
        this.internalRelationships.put(relationship.getId(), relationship);

        String key = Relationships.concat(relationship.getTarget(), relationship.getType());
        this.externalRelationships.put(key, relationship);
    }

    private void initRelationships()
    {
        this.internalRelationships = new RelationshipMap(true);
        this.externalRelationships = new RelationshipMap(false);
    }

    private static String concat(String value1, String value2)
    {
        return StringUtils5.format("{0}{1}", value1, value2);
    }

    public final int getCount()
    {
        return this.internalRelationships.getCount();
    }

    public final Iterator iterator()
    {
        return this.internalRelationships.values().iterator();
    }

    public final void remove(String id)
    {
        // The id must name a registered entry, because its target and type are needed to rebuild
        // the second key.
        ConfigEntry relationship = this.getRelationship(id);
        this.internalRelationships.remove(relationship.getId());
        this.externalRelationships.remove(Relationships.concat(relationship.getTarget(), relationship.getType()));
    }

    public final ConfigEntry getRelationship(String id)
    {
        return (ConfigEntry)this.internalRelationships.get(id);
    }

    public final String addRelationship(String type, String target, boolean external)
    {
        if (external)
        {
            if (FilePaths.isAbsolute(target))
            {
                target = UriUtils.escapeUri("file:///" + target);
            }
        }
        else
        {
            target = OpcPackage.makeRelativePath(this.baseUri, target);
        }

        String key = Relationships.concat(target, type);
        ConfigEntry relationship = (ConfigEntry)this.externalRelationships.get(key);

        if (relationship != null)
        {
            return relationship.getId();
        }
        else
        {
            // New ids are "rId" plus one more than the current count, e.g. three entries give
            // "rId4", moving on to the next free number if that id is already taken.
            int number = this.externalRelationships.getCount() + 1;
            String id = StringUtils5.format("rId{0}", number);
            while (this.internalRelationships.get(id) != null)
            {
                number++;
                id = StringUtils5.format("rId{0}", number);
            }
            this.createRelationship(id, type, target, external);
            return id;
        }
    }

    public final String getBaseUri()
    {
        return this.baseUri;
    }

    final Relationships copyRelationships()
    {
        // initRelationships must run before the loop; otherwise the entries would be added to the
        // maps the clone still shares with this object.
        Relationships relationships = (Relationships)this.cloneSelf();
        relationships.initRelationships();

        Iterator iter = this.internalRelationships.values().iterator();
        while (iter.hasNext())
        {
            ConfigEntry relationship = (ConfigEntry)iter.next();
            relationships.registerRelationship(relationship.copy());
        }

        return relationships;
    }

    public final void createRelationship(String id, String type, String target, boolean external)
    {
        // Only internal targets have backslashes turned into forward slashes, so a\b becomes a/b.
        if (!external)
        {
            target = target.replace("\\", "/");
        }

        ConfigEntry relationship = new ConfigEntry(id, type, target, external);
        this.registerRelationship(relationship);
    }

    public final ConfigEntry findByType(String type)
    {
        // Returns the first entry, in the map's iteration order, whose type equals the argument
        // under a null-safe comparison, or null when none does.
        Iterator iter = this.internalRelationships.values().iterator();
        while (iter.hasNext())
        {
            ConfigEntry relationship = (ConfigEntry)iter.next();
            if (StringUtils5.equalsNullSafe(relationship.getType(), type))
            {
                return relationship;
            }
        }

        return null;
    }
}
