/*
 * Lays out one line of elements horizontally. The constructor trims children to the run from the
 * first to the last type-0 element, sums type-0 widths as fixed and type-1 widths as flexible, and
 * merges the metrics of every source element into bounds. align gives each child a position and
 * width relative to zero, placing the line at the start, centred, at the end or stretched to fill.
 * buildContent then builds the children into a node offset by the stored origin and baseline.
 */
package app.codec;

final class LayoutBlock implements AlignableBlock {
   /**
    * Trimmed run that align and buildContent use; source keeps every element for bounds and
    * toString.
    */
   private ListSlice children;
   private ListSlice source;
   private Extent bounds = new Extent();
   private boolean visible;
   private double baseline;
   private double origin;
   private double fixedWidth;
   private double flexibleWidth;
   /**
    * trimChildren must run before measure, because measure sums over the trimmed children.
    */
   public LayoutBlock(ListSlice source) {
      this.source = source;
      this.trimChildren();
      this.measure();
   }

   /**
    * Lays the children end to end at their natural widths from the given position. For example,
    * from 20 with widths 10 and 5, they sit at 20 and 30.
    */
   private void placeChildren(double position) {
      for(int i = 0; i < this.children.getLength(); ++i) {
         LayoutElement child = (LayoutElement)this.children.get(i);
         child.setPosition(position);
         child.setAssignedWidth(child.getWidth());
         position += child.getAssignedWidth();
      }

   }

   // drops leading and trailing elements that are not of type 0
   private void trimChildren() {
      this.children = this.source.duplicate();

      while(this.children.hasElements() && ((LayoutElement)this.children.first()).getType() != 0) {
         this.children.advance();
      }

      while(this.children.hasElements() && ((LayoutElement)this.children.last()).getType() != 0) {
         this.children.dropLast();
      }

   }

   private void measure() {
      this.flexibleWidth = 0.0D;
      this.fixedWidth = 0.0D;
      Extent extentBounds = this.bounds;
      extentBounds.setDescent(0.0D);
      extentBounds.setAscent(0.0D);
      extentBounds.setLeading(0.0D);

      int i;
      LayoutElement element;
      for(i = 0; i < this.children.getLength(); ++i) {
         element = (LayoutElement)this.children.get(i);
         int type = element.getType();
         // Type-2 elements add to neither width but are still placed. Any type other than 0, 1 or
         // 2 throws IllegalArgumentException.
         if(type != 0) {
            if(type != 1) {
               if(type != 2) {
                  throw new IllegalArgumentException();
               }
            } else {
               this.flexibleWidth += element.getWidth();
            }
         } else {
            this.fixedWidth += element.getWidth();
         }
      }

      // Bounds include trimmed leading and trailing elements too, since this loop reads source.
      for(i = 0; i < this.source.getLength(); ++i) {
         element = (LayoutElement)this.source.get(i);
         this.bounds.include(element.getMetrics());
      }

   }

   @Override
   public final void setBaseline(double baseline) {
      this.baseline = baseline;
   }

   @Override
   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   @Override
   public final boolean isVisible() {
      return this.visible;
   }

   @Override
   public final String toString() {
      return StringUtils5.concatObjects(this.source.getList().toArray());
   }

   @Override
   public final Dimensions getBounds() {
      return this.bounds;
   }

   @Override
   public final Instruction buildContent() throws Exception {
      AttributedNode node = new AttributedNode();

      for(int i = 0; i < this.children.getLength(); ++i) {
         node.appendChild(((LayoutElement)this.children.get(i)).build());
      }

      node.setFirstPart(new AffineTransform());
      AffineTransform appearance = node.getFirstPart();
      // Child positions are relative to zero; the origin from align and the baseline are applied
      // once here, as the node offset.
      float x = (float)this.origin;
      float y = (float)this.baseline;
      appearance.setOffset(x, y);
      return node;
   }

   @Override
   public final void align(int alignment, double start, double end) {
      this.origin = start;
      // For example, with start 10, end 110 and total width 60, alignment 1 starts the children at
      // (100 - 60) / 2 = 20, and alignment 2 starts them at 40.
      double available = end - start;
      double flexible = this.flexibleWidth;
      double fixed = this.fixedWidth;
      double total = flexible + fixed;
      if(alignment != 0) {
         if(alignment != 1) {
            if(alignment != 2) {
               if(alignment != 3) {
                  throw new IllegalArgumentException("Parameter name: alignment");
               }

               // stretch the flexible elements so the line fills the available space
               double scale = (available - fixed) / flexible;
               // Positions start at zero because buildContent adds the origin afterwards.
               double position = 0.0D;

               for(int i = 0; i < this.children.getLength(); ++i) {
                  LayoutElement child = (LayoutElement)this.children.get(i);
                  double width;
                  if(child.getType() == 1) {
                     width = child.getWidth() * scale;
                  } else {
                     width = child.getWidth();
                  }

                  child.setAssignedWidth(width);
                  child.setPosition(position);
                  position += child.getAssignedWidth();
               }

               return;
            }

            // The offset is the space left over after the total width, which puts the last child
            // against the end.
            available -= total;
         } else {
            available = (available - total) / 2.0D;
         }

         this.placeChildren(available);
      } else {
         this.placeChildren(0.0D);
      }

   }

   @Override
   public final double getBaseline() {
      return this.baseline;
   }
}
