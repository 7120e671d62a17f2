/*
 * Steps through a PlcfList by index while caching the current item's position. advance increments
 * the index before fetching its position, and isAtEnd turns true once the index reaches the item
 * count.
 */
package app.codec;

public final class ItemCursor
{
    private PlcfList owner;
    private int index;
    private int current;

    public ItemCursor(PlcfList list, int index, int position)
    {
        this.owner = list;
        this.index = index;
        this.current = position;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void advance()
    {
        this.current = this.owner.getPosition(++this.index);
    }

    public final int getCurrent()
    {
        return this.current;
    }

    public final boolean isAtEnd()
    {
        return this.owner.getItemCount() <= this.index;
    }
}
