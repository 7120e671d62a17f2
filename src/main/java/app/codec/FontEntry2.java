/*
 * Holds the details of one entry: owner, file path, id, creation date, index and parent settings.
 * All are set once by the constructor and only read through getters, with getKind returning the
 * creation date.
 */
package app.codec;

public final class FontEntry2
{
    private TimeStampRequestSettings parent;

    private KeyBundle owner;

    private String name;

    private String label;

    /**
     * The minValue default is always replaced by the constructor argument, so it matters only if
     * another constructor is added.
     */
    private CalendarDate created = CalendarDate.minValue;

    private int index;

    public FontEntry2(KeyBundle owner, String filePath, String id,
            CalendarDate created, int index, TimeStampRequestSettings parent)
    {
        this.parent = parent;
        this.owner = owner;
        // The file path is kept as the name, and the id as the label.
        this.name = filePath;
        this.label = id;
        this.created = created;
        this.index = index;
    }

    public final int getIndex()
    {
        return index;
    }

    public final KeyBundle getDocument()
    {
        return owner;
    }

    public final String getName()
    {
        return name;
    }

    public final String getLabel()
    {
        return label;
    }

    public final TimeStampRequestSettings getParent()
    {
        return parent;
    }

    public final CalendarDate getKind()
    {
        return created;
    }
}
