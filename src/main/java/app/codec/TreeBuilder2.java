/*
 * Rebuilds a tree of copies by acting as a NodeVisitor over an Instruction; build runs execute on
 * a fresh builder and returns the first group copied. Group-type visits push a copy onto a stack
 * and append it to the group below, while the begin callbacks and end pop it again. Leaf
 * instructions are copied into the current group. StyledTextItem values wait in a single pending
 * slot so that adjacent compatible runs can merge before being appended.
 */
package app.codec;

public final class TreeBuilder2 extends NodeVisitor {

   /**
    * Pending text item not yet appended. Every structural step flushes it into the current group
    * first, which keeps document order.
    */
   private StyledTextItem previous;
   private CompositeNode2 root;
   private ReverseStack<CompositeNode2> stack;

   private TreeBuilder2() {
      this.stack = new ReverseStack<>();
   }

   private void attach(Instruction instr) {
      this.flushPrevious(null);
      Instruction copy = instr.copy();
      this.currentGroup().appendChild(copy);
   }

   private void popState() {
      this.flushPrevious(null);
      // A group that ended up with no children is removed from its context, so empty groups do not
      // survive; a group without a context is kept.
      if (this.currentGroup().childCount() == 0 && this.currentGroup().getContext() != null) {
         int idx = this.currentGroup().getContext().indexOfChild(this.currentGroup());
         this.currentGroup().getContext().removeChild(idx);
      }

      this.stack.pop();
   }

   private CompositeNode2 currentGroup() {
      return this.stack.peek();
   }

   /**
    * A node with no children is always blank. Otherwise it is blank only when it has no second
    * part, no value and no non-identity transform, and is not enabled.
    */
   private static boolean isBlank(AttributedNode node) {
      if (node.childCount() == 0) {
         return true;
      } else {
         boolean hasContent = node.getTransform() != null && !node.getTransform().isIdentity();
         return node.getSecondPart() == null && node.getValue() == null && !hasContent && !node.isEnabled();
      }
   }

   public static CompositeNode2 build(Instruction instr) throws Exception {
      TreeBuilder2 builder = new TreeBuilder2();
      instr.execute(builder);
      return builder.root;
   }

   private void pushGroup(CompositeNode2 node) {
      this.flushPrevious(null);
      CompositeNode2 copy = node.copyNode(false);
      // The first group pushed becomes root; later groups are appended under the group on top of
      // the stack before being pushed.
      if (this.root == null) {
         this.root = copy;
      }

      if (this.stack.size() > 0) {
         this.currentGroup().appendChild(copy);
      }

      this.stack.push(copy);
   }

   private void flushPrevious(StyledTextItem next) {
      if (this.previous != null) {
         this.currentGroup().appendChild(this.previous);
      }

      this.previous = next;
   }

   @Override
   public final void begin(IndexedItem node) {
      this.popState();
   }

   @Override
   public final void visit(PointMeasure node) {
      this.pushGroup(node);
   }

   @Override
   public final void end() {
      this.popState();
   }

   @Override
   public final void begin(StatementNode node) {
      this.popState();
   }

   @Override
   public final void visit(IndexedItem node) {
      this.pushGroup(node);
   }

   @Override
   public final void begin(AttributedNode node) {
      // Uses the same isBlank test as visit(AttributedNode), so a blank node is neither pushed nor
      // popped and the stack stays balanced.
      if (!isBlank(node)) {
         this.popState();
      }
   }

   @Override
   public final void visit(StatementNode node) {
      this.pushGroup(node);
   }

   @Override
   public final void visit(AttributedNode node) {
      if (!isBlank(node)) {
         this.pushGroup(node);
      }
   }

   @Override
   public final void visit(CloneableEvent event) {
      this.attach(event);
   }

   @Override
   public final void visit(ContentNode node) {
      this.attach(node);
   }

   @Override
   public final void visit(SymbolNode2 node) {
      this.attach(node);
   }

   @Override
   public final void visit(LabeledValue value) {
      this.attach(value);
   }

   @Override
   public final void visit(TableRecord2 table) {
      this.attach(table);
   }

   @Override
   public final void visit(TimedNode node) {
      this.attach(node);
   }

   @Override
   public final void visit(TextRun2 node) {
      this.attach(node);
   }

   @Override
   public final void visit(ArrayNode node) {
      this.attach(node);
   }

   // Merges a text item into the previous one when both share the same style and the new one continues it
   @Override
   public final void visit(StyledTextItem textItem) {
      boolean needsFlush = true;
      if (this.previous != null) {
         // Style must match: orientation, font, clip and shape by reference, fill color,
         // transform, and outline width within tolerance.
         if (this.previous.isVertical() == textItem.isVertical()
           && this.previous.getFont() == textItem.getFont()
           && ArgbColor.sameColor(this.previous.getFillColor(), textItem.getFillColor())
           && MathUtils.isNearlyEqual(this.previous.getOutlineWidth(), textItem.getOutlineWidth())
           && this.previous.getClip() == textItem.getClip()
           && this.previous.getShape() == textItem.getShape()
           && AffineTransform.areEqual(this.previous.getTransform(), textItem.getTransform())) {
            // Continuity reads the low 32 bits of the angle and size bits as floats. Horizontally,
            // the previous start plus its size must be within 0.01 of the next start, e.g. 10 + 5
            // against 15. Vertically, the previous start is compared with the next start plus its
            // size, e.g. 20 against 15 + 5. The high halves of the angle bits must also agree
            // within 0.01.
            if ((this.previous.isVertical() ? MathUtils.isWithin(
                  Float.intBitsToFloat((int)this.previous.getAngleBits()),
                  Float.intBitsToFloat((int)textItem.getAngleBits())
                     + Float.intBitsToFloat((int)textItem.getSizeBits()), 0.01)
                  : MathUtils.isWithin(Float.intBitsToFloat((int)this.previous.getAngleBits())
                     + Float.intBitsToFloat((int)this.previous.getSizeBits()),
                     Float.intBitsToFloat((int)textItem.getAngleBits()),
                     0.01))
                  && MathUtils.isWithin(FloatPairUtil.unpackHigh(
                        this.previous.getAngleBits()),
                     FloatPairUtil.unpackHigh(textItem.getAngleBits()), 0.01)) {
               needsFlush = false;
            }

            if (!needsFlush) {
               StringBuilder mergedText = new StringBuilder();
               StringUtil.appendIfNotNull(mergedText, this.previous.getText());
               StringUtil.appendIfNotNull(mergedText, textItem.getText());
               String text = mergedText.toString();

               // The angle is taken from textItem for vertical items and from previous otherwise.
               long angle = this.previous.isVertical() ? textItem.getAngleBits() : this.previous.getAngleBits();
               // Sizes add along the low half, e.g. 5.0 and 3.0 give 8.0, while the other half
               // comes from previous.
               long size = FloatBits.pack(
                  Float.intBitsToFloat((int)this.previous.getSizeBits())
                     + Float.intBitsToFloat((int)textItem.getSizeBits()),
                  FloatBits.unpackY(this.previous.getSizeBits()));
               SizedFont font = this.previous.getFont();
               ArgbColor fillColor = this.previous.getFillColor();
               ArgbColor outlineColor = this.previous.getOutlineColor();
               float outlineWidth = this.previous.getOutlineWidth();
               boolean isVertical = this.previous.isVertical();
               StyledTextItem merged = new StyledTextItem(
                  font, fillColor, outlineColor, angle, text, size,
                  outlineWidth, isVertical);

               // Transform is copied rather than shared with previous; shape and clip are shared.
               merged.setShape(this.previous.getShape());
               merged.setClip(this.previous.getClip());
               merged.setTransform(this.previous.getTransform() != null
                  ? this.previous.getTransform().copy()
                  : null);
               // The merged item stays pending instead of being appended, so a following matching
               // item can merge into it too.
               this.previous = merged;
               return;
            }
         }
      }

      // No merge: the pending item is appended and textItem becomes the new pending one.
      this.flushPrevious(textItem);
   }
}
