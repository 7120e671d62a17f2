/*
 * Wraps an ArrayList of TaggedValue items kept in insertion order; add appends, and get and size
 * expose the items by index. hasAlpha and countAlpha both scan for items whose isNameBlank() is
 * true: the first stops at the first match, the second counts every match.
 */
package app.codec;

import java.util.ArrayList;

public final class ComponentList
{
   private ArrayList<TaggedValue> items;

   public final int size()
   {
      return this.items.size();
   }

   public final boolean hasAlpha()
   {
      for (int i = 0; i < this.items.size(); i++)
      {
         TaggedValue item = this.get(i);
         if (item.isNameBlank())
            return true;
      }
      return false;
   }

   public final int countAlpha()
   {
      int count = 0;
      for (int i = 0; i < this.items.size(); i++)
      {
         TaggedValue item = this.get(i);
         if (item.isNameBlank())
            count++;
      }
      return count;
   }

   public final TaggedValue get(int i)
   {
      return this.items.get(i);
   }

   public final void add(TaggedValue item)
   {
      ArrayListUtil.addReturnIndex(this.items, item);
   }

   public ComponentList()
   {
      this.items = new ArrayList<TaggedValue>();
   }
}
