/*
 * Edits a raster image through one current bitmap that each effect replaces with a newly built
 * image, recycling the previous one. Filter settings collect in a pending layer that is created on
 * demand and applied by flushPending. The fill and gradient effects call flushPending first, and
 * so does the blur when its radius exceeds 1, so queued settings reach the pixels before the image
 * is rebuilt. Once close has dropped the bitmap, flushPending throws. encodeBytes saves the
 * current bitmap with format code 6 into a buffer and returns the buffer's bytes.
 */
package app.codec;

import java.util.Objects;

public final class ImageProcessor implements BitSink {
   private EffectSettings pendingLayer;
   private RasterImage bitmap;
   /**
    * Controls ownership at close: only a bitmap decoded here or changed by an effect is released.
    */
   private boolean modified;

   public ImageProcessor(byte[] data) throws Exception {
      this(new RasterImage(data));
      // The bitmap was decoded from the given bytes, so this object owns it and close must release
      // it.
      this.modified = true;
   }

   /**
    * Copies the whole source into a scratch tile the size of the bitmap and recolors the tile with
    * the matrix for level. Only the target rectangle is then copied into destination, and the tile
    * is released even on failure.
    */
   private void drawTile(Rectangle target, Rectangle source, int level, RasterImage destination) {
      RasterImage tile = new RasterImage(this.bitmap.getWidth(), this.bitmap.getHeight());

      try {
         this.bitmap.copyRegion(source, tile, source);
         EffectSettings settings;
         (settings = new EffectSettings()).setColorMatrix(ColorMatrixFactory.create(level));
         tile.applyFilter(settings);
         tile.copyRegion(target, destination, target);
      } finally {
         tile.release();
      }
   }

   public final byte[] encodeBytes() throws Exception {
      ByteBuffer2 output = new ByteBuffer2();

      byte[] bytes;
      try {
         this.bitmap.saveAs(output, 6);
         bytes = StreamUtils2.readAllBytes(output);
      } finally {
         output.close();
      }

      return bytes;
   }

   public final void applyEffect(int radius, boolean cropToOriginal, ArgbColor background) {
      // A radius of 0 or 1 leaves the bitmap and the modified flag untouched.
      if (radius > 1) {
         this.flushPending();
         int width = this.bitmap.getWidth();
         int height = this.bitmap.getHeight();
         Rectangle sourceRect = new Rectangle(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
         Rectangle targetRect = new Rectangle(radius, radius, sourceRect.getWidth(), sourceRect.getHeight());
         // For example, a 100 by 80 image with radius 5 gets a 110 by 90 canvas with the original
         // at (5, 5), which gives the blur background pixels to spread into at the edges.
         RasterImage padded = new RasterImage(this.bitmap.getWidth() + 2 * radius, this.bitmap.getHeight() + radius * 2);
         TextCanvas canvas = new TextCanvas(padded);

         try {
            canvas.fillRect(background, padded.getWidth(), padded.getHeight());
         } finally {
            canvas.release();
         }

         try {
            this.bitmap.copyRegion(sourceRect, padded, targetRect);
         } finally {
            // The old bitmap is recycled in finally, so it is given up even if the copy throws.
            this.bitmap.recycle();
         }

         this.bitmap = padded;
         new GaussianBlur(radius).blur(this.bitmap);
         // Cropping from (radius, radius) at the original width and height returns the image to
         // its old size while keeping the blurred edges.
         if (cropToOriginal) {
            targetRect = new Rectangle(radius, radius, width, height);
            padded = this.bitmap.crop(targetRect);
            this.bitmap.recycle();
            this.bitmap = padded;
         }

         this.modified = true;
      }
   }

   @Override
   public final void close() {
      // Setting the field to null makes later effects fail in flushPending instead of touching a
      // released image.
      if (this.bitmap != null && this.modified) {
         this.bitmap.release();
         this.bitmap = null;
      }
   }

   public final EffectSettings getPendingLayer() {
      // The layer is created lazily; callers change the returned settings, and flushPending
      // applies them once and then discards them.
      if (this.pendingLayer == null) {
         this.pendingLayer = new EffectSettings();
      }

      return this.pendingLayer;
   }

   public final void fillBackground(ArgbColor color) {
      Objects.requireNonNull(color, "backgroundColor");
      this.flushPending();
      Rectangle bounds = new Rectangle(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
      RasterImage filled = new RasterImage(bounds.getWidth(), bounds.getHeight());
      TextCanvas canvas = new TextCanvas(filled);

      try {
         canvas.fillRect(color, bounds.getWidth(), bounds.getHeight());
      } finally {
         canvas.release();
      }

      this.bitmap.copyRegion(bounds, filled, bounds);
      this.bitmap.recycle();
      this.bitmap = filled;
      this.modified = true;
   }

   public final void flushPending() {
      if (this.bitmap == null) {
         throw new IllegalStateException("Disposed object: ImageProcessor");
      } else {
         if (this.pendingLayer != null) {
            this.bitmap.applyFilter(this.pendingLayer);
            this.pendingLayer = null;
         }
      }
   }

   public final void blur(int radius) {
      // Uses a fixed background for the padding and always crops back to the original size.
      ArgbColor background = new ArgbColor(1, 255, 255, 255);
      this.applyEffect(radius, true, background);
   }

   public final void applyGradient(int start, int end) {
      this.flushPending();
      Rectangle fullRect = new Rectangle(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
      RasterImage target = new RasterImage(this.bitmap.getWidth(), this.bitmap.getHeight());
      int height = this.bitmap.getHeight();
      int delta = start - end;
      int steps = Math.min(Math.abs(delta), height);
      float stepCount = steps;
      float stepValue = delta / stepCount;
      // For example, start 40, end 10 and height 100 give delta 30, 30 steps, a stepValue of 1.0
      // and 3-row bands. The bands cover rows 0 to 89 at levels 10 to 39, and rows 90 to 99 get
      // level 40. When start equals end, steps is 0, the loop is skipped and the remainder band
      // paints the whole image at level end, because NaN casts to 0.
      int bandHeight = (int)MathUtil.rint((double)height / steps);
      int step = 0;
      int y = 0;

      // Paint horizontal bands, each with its own level stepping from end towards start
      try {
         for (; step < steps; step++) {
            Rectangle band = new Rectangle(0, y, this.bitmap.getWidth(), bandHeight);
            y += bandHeight;
            this.drawTile(band, fullRect, (int)(step * stepValue) + end, target);
         }

         // Rounding in bandHeight can leave rows below the last band, and these are filled at the
         // final level, end + delta.
         if (y < this.bitmap.getHeight()) {
            this.drawTile(
               new Rectangle(0, y, this.bitmap.getWidth(), this.bitmap.getHeight() - y),
               fullRect,
               end + (int)(stepValue * stepCount),
               target
            );
         }
      } finally {
         // The source bitmap is recycled even if drawing a band throws.
         this.bitmap.recycle();
      }

      this.bitmap = target;
      this.modified = true;
   }

   public ImageProcessor(RasterImage bitmap) {
      this.bitmap = bitmap;
   }
}
