/*
 * Hands out consecutive slot indices under one name, recording each as an Attribute2 both in its
 * own list and in the storage tree. addRecord adds a FieldBinding to the storage only when the
 * spec has a priority.
 */
package app.codec;

import java.util.ArrayList;

final class SlotRegistry {
   private int nextIndex = 0;
   private ArrayList entries = new ArrayList();
   private String name;
   private int id;
   private StorageTree storage;

   public SlotRegistry(String name, int id, StorageTree storage) {
      this.name = name;
      this.id = id;
      this.storage = storage;
   }

   public final ArrayList getEntries() {
      return this.entries;
   }

   public final int register(StatementNode statement) {
      // Indices start at 0 and rise by one per call, so the first statement registered gets 0.
      int index = this.nextIndex;
      this.nextIndex = index + 1;
      Attribute2 entry;
      ArrayListUtil.addReturnIndex(this.entries, entry = new Attribute2(index, this.name, statement.getKey()));
      this.storage.putEntry(entry);
      return index;
   }

   public final int getId() {
      return this.id;
   }

   public final void addRecord(LinkAnnotation link, TagSpec spec) {
      // A priority of 0 means no binding is added.
      if (spec.getPriority() != 0) {
         this.storage.addStorage(new FieldBinding(this.name, link, spec.getPriority()));
      }
   }
}
