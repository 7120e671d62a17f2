/*
 * Pairs two optional clip regions with a content node. Each region passes through copy() both when
 * stored and when returned, and close resets the stored regions.
 */
package app.codec;

final class ResourcePair implements BitSink {
   private ClipRegion first;
   private ClipRegion second;
   private ContentNode result;

   @Override
   public final void close() {
      // Either region may be null, as the constructor allows, and is then skipped.
      if (this.first != null) {
         this.first.reset();
      }

      if (this.second != null) {
         this.second.reset();
      }

   }

   public ResourcePair(ClipRegion first, ClipRegion second, ContentNode result) {
      this.first = first != null ? first.copy() : null;
      this.second = second != null ? second.copy() : null;
      this.result = result;
   }

   public final ClipRegion getFirst() {
      return this.first != null ? this.first.copy() : null;
   }

   public final ClipRegion getSecond() {
      return this.second != null ? this.second.copy() : null;
   }

   public final ContentNode getResult() {
      return this.result;
   }
}
