/*
 * Abstract node holding a pair of values, a parent link, a LinkedTerm and an optional
 * MapOperationNode filter. write resolves both values through the filter against the given map. It
 * then passes them to FieldWriter.writeUnknown when the filter is ready, calls emitEmpty when the
 * node is skipped, or otherwise calls the subclass's writeRange. Subclasses override the boolean
 * queries to choose which branch write takes.
 */
package app.codec;

import java.util.Map;

abstract class ChainNode {

   private ChainNode parent;
   private LinkedTerm info;
   private MapOperationNode filter;
   private Object first;
   private Object second;

   protected ChainNode(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   /**
    * Without a filter the value comes back unchanged; with one, getValue is applied even when the
    * filter is not ready.
    */
   private Object resolve(Object obj, Map map) {
      MapOperationNode filter = this.filter;
      if (filter != null) {
         return filter.getValue(obj, map);
      } else {
         return obj;
      }
   }

   final LinkedTerm getInfo() {
      return this.info;
   }

   /**
    * write calls this for skipped nodes, so a subclass whose isSkipped can return true needs to
    * override it or write throws UnsupportedOperationException.
    */
   protected void emitEmpty() throws Exception {
      throw new UnsupportedOperationException();
   }

   final void setParent(ChainNode chainNode) {
      this.parent = chainNode;
   }

   final void write(FieldWriter W, Map map) throws Exception {
      boolean needsFilter = this.filter != null && this.filter.isReady();
      // A ready filter takes precedence, so a skipped node with a ready filter is still written.
      if (!needsFilter && this.isSkipped()) {
         this.emitEmpty();
         return;
      }

      Object resolvedFirst = this.resolve(this.first, map);
      Object resolvedSecond;
      // first must be non-null. When both values are equal, the filter runs once and its result is
      // reused as the end value.
      if (!this.first.equals(this.second)) {
         resolvedSecond = this.resolve(this.second, map);
      } else {
         resolvedSecond = resolvedFirst;
      }

      if (needsFilter) {
         W.writeUnknown(resolvedFirst, resolvedSecond, this.isCompressed());
      } else {
         this.writeRange(W, resolvedFirst, resolvedSecond, map);
      }
   }

   final void setFilter(MapOperationNode filter) {
      this.filter = filter;
   }

   void setAbsolute(boolean b) {
      throw new UnsupportedOperationException();
   }

   final ChainNode getParent() {
      return this.parent;
   }

   final void setSecond(Object obj) {
      this.second = obj;
   }

   final void setFirst(Object obj) {
      this.first = obj;
   }

   final MapOperationNode getFilter() {
      return this.filter;
   }

   final void setInfo(LinkedTerm interval) {
      this.info = interval;
   }

   final Object getSecond() {
      return this.second;
   }

   final Object getFirst() {
      return this.first;
   }

   boolean isEmpty() {
      return false;
   }

   boolean isRoot() {
      return false;
   }

   boolean isLast() {
      return false;
   }

   boolean isSkipped() {
      return false;
   }

   boolean isCompressed() {
      return false;
   }

   protected abstract void writeRange(FieldWriter W, Object start, Object end, Map map) throws Exception;

   boolean isDone() {
      return false;
   }
}
