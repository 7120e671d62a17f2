/*
 * Records transformed points into strokes (RangeList) and collects finished strokes as children of
 * a history ContentNode. Each batch of points is copied and transformed by the owner's paint
 * state, then checkChange decides whether it continues the current stroke or starts a new one.
 * close commits the pending stroke and moves the live history into savedHistory, which getHistory
 * returns. snapshot and restoreState save and put back all four pieces of state. Recording starts
 * only after reset, since the constructor leaves recording false.
 */
package app.codec;

final class HistoryTracker {
   private DeviceContext owner;
   private boolean recording;
   private ContentNode history;
   private ContentNode savedHistory;
   private RangeList currentStroke;

   public HistoryTracker(DeviceContext owner) {
      this.history = new ContentNode();
      this.currentStroke = new RangeList();
      this.owner = owner;
   }

   /**
    * Points are packed longs: the low 32 bits hold one float and FloatPairUtil.unpackHigh gives
    * the other. If either component differs from the stroke's end point beyond
    * MathUtils.isNearlyEqual, the current stroke goes into history and a new one begins; an empty
    * current stroke is simply extended.
    */
   private void checkChange(long point) {
      if (this.currentStroke.childCount() != 0) {
         long end = this.currentStroke.getEnd();
         float endLow = Float.intBitsToFloat((int)end);
         float pointLow = Float.intBitsToFloat((int)point);
         boolean same;
         if (MathUtils.isNearlyEqual(endLow, pointLow) && MathUtils.isNearlyEqual(FloatPairUtil.unpackHigh(end), FloatPairUtil.unpackHigh(point))) {
            same = true;
         } else {
            same = false;
         }

         if (!same) {
            this.history.appendChild(this.currentStroke);
            this.currentStroke = new RangeList();
         }
      }

   }

   /**
    * Works on a copy so the caller's array is not transformed in place.
    */
   private long[] copyArray(long[] points) {
      long[] copy = new long[points.length];
      System.arraycopy(points, 0, copy, 0, points.length);
      this.owner.getPaintState().transformPoints(copy);
      return copy;
   }

   public final boolean isRecording() {
      return this.recording;
   }

   /**
    * Commits first so the pending stroke lands in history before history becomes savedHistory.
    */
   public final void close() {
      this.commit();
      this.savedHistory = this.history;
      this.recording = false;
      this.history = null;
   }

   public final void addPoint(long[] points) {
      points = this.copyArray(points);
      this.checkChange(points[0]);
      this.currentStroke.addTriples(points);
   }

   /**
    * Closes and commits only while recording and only a non-empty stroke; an empty stroke is left
    * as it is.
    */
   public final void endStroke() {
      if (this.recording) {
         if (this.currentStroke.childCount() != 0) {
            this.currentStroke.setClosed(true);
            this.commit();
         }
      }
   }

   /**
    * The holder's parts map back as visible to recording, range to currentStroke, endRef to
    * history and startRef to savedHistory, the reverse of snapshot.
    */
   public final void restoreState(SegmentHolder state) {
      this.recording = state.isVisible();
      this.currentStroke = state.getRange();
      this.history = state.getEndRef();
      this.savedHistory = state.getStartRef();
   }

   public final void appendPoints(long[] points) {
      points = this.copyArray(points);
      this.checkChange(points[0]);
      this.currentStroke.addLongs(points, false);
   }

   public final void reset() {
      this.savedHistory = null;
      this.recording = true;
      this.history = new ContentNode();
      this.currentStroke = new RangeList();
   }

   /**
    * Marks every stroke in savedHistory as closed; nothing happens when nothing is saved. The cast
    * expects each child to be a RangeList.
    */
   public final void flushPending() {
      if (this.savedHistory != null) {
         for(int i = 0; i < this.savedHistory.childCount(); ++i) {
            ((RangeList)this.savedHistory.getChild(i)).setClosed(true);
         }

      }
   }

   public final ContentNode getHistory() {
      return this.savedHistory;
   }

   public final void clearHistory() {
      this.savedHistory = null;
   }

   /**
    * Does nothing when not recording or when the stroke is empty, so no empty strokes enter
    * history.
    */
   public final void commit() {
      if (this.recording) {
         if (this.currentStroke.childCount() != 0) {
            this.history.appendChild(this.currentStroke);
            this.currentStroke = new RangeList();
         }
      }
   }

   public final void stop() {
      this.savedHistory = null;
      this.recording = false;
      this.history = null;
   }

   /**
    * Each part is copied with copy or duplicate so later changes to the tracker do not reach the
    * snapshot; null parts stay null.
    */
   public final SegmentHolder snapshot() {
      SegmentHolder state = new SegmentHolder();
      state.setVisible(this.recording);
      RangeList stroke = this.currentStroke;
      Object none = null;
      RangeList strokeCopy;
      if (stroke != null) {
         strokeCopy = stroke.copy();
      } else {
         strokeCopy = null;
      }

      state.setRange(strokeCopy);
      ContentNode node = this.history;
      ContentNode historyCopy;
      if (node != null) {
         historyCopy = node.duplicate();
      } else {
         historyCopy = null;
      }

      state.setEndRef(historyCopy);
      node = this.savedHistory;
      ContentNode savedCopy = (ContentNode)none;
      if (node != null) {
         savedCopy = node.duplicate();
      }

      state.setStartRef(savedCopy);
      return state;
   }
}
