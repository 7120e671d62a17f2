/*
 * Turns source image bytes into a PDF image stream. A factory builds WriterSettings2 from caller
 * settings, addElement records each placement transform, and writeImage loads the picture,
 * optionally crops and downsamples it, then writes JPEG, copied source or raw component bytes to a
 * channel. writeImage fills colorSpace, bitsPerComponent, colorInfo, the palette and the mask
 * bytes, so the getters and createFilter give results only after it runs. Placements must be added
 * before writeImage because loadImage reads them. The offset setting is the compression code that
 * createFilter maps to a PDF filter; the constructor and writeImage may rewrite it.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class PdfImage {
   private ColorSpaceModel colorSpace;
   private int bitsPerComponent;
   private PageBox colorInfo;
   private ArgbColor[] indexedColors;
   /**
    * Mask bytes kept beside the pixel data, taken from encodeAlpha or from the encoded mask; stays
    * null when neither path sets it.
    */
   private byte[] encodedData;
   /**
    * Pixel count per 72 units of the largest placed extent; set only by loadImage when placements
    * exist and the profile is enabled, otherwise zero.
    */
   private double pointWidth;
   private double pointHeight;
   /**
    * Placement transforms added by addElement; loadImage measures each one to find the largest
    * displayed size.
    */
   private ArrayList elements = new ArrayList();
   /**
    * Set when the written pixels differ from the decoded source, for example after premultiplying
    * or redrawing onto a filled canvas.
    */
   private boolean modified = false;
   private byte[] rawBytes;
   private BoundingBox source;
   private WriterSettings2 options;
   /**
    * True when loadImage returned the decoded source itself rather than a cropped copy.
    */
   private boolean reusedSource;

   /**
    * Normalizes the compression code. The optimized mode (compliance level 1) only allows Flate
    * (3) and logs when another nonzero code was requested. Otherwise code 0 means automatic: DCT
    * (6) when detectFormat reports 5, Flate otherwise.
    */
   private PdfImage(byte[] bytes, BoundingBox box, WriterSettings2 settings) throws Exception {
      this.rawBytes = bytes;
      this.source = box;
      this.options = settings;
      if (this.options.isOptimized()) {
         if (this.options.getOffset() != 0 && this.options.getOffset() != 3) {
            this.options.getHandler().log(2, this.options.getThreshold(), "Unsupported codec for Cmyk color space is set. Using Flate instead.");
         }

         this.options.setOffset(3);
      } else if (this.options.getOffset() == 0) {
         this.options.setOffset(ImageUtil.detectFormat(this.rawBytes) == 5 ? 6 : 3);
      }

   }

   /**
    * Multiplies a channel byte by an alpha fraction and rounds, e.g. 200 at factor 0.5 gives 100;
    * used to premultiply colors.
    */
   private static byte scale(byte value, double factor) {
      return (byte)((int)MathUtil.rint(factor * (double)(value & 255)));
   }

   /**
    * Copies the form field's output settings into a fresh WriterSettings2, including the
    * compression code, profile limits, and the deferred-write flag that later selects
    * premultiplied alpha.
    */
   static PdfImage create(FormFieldContext field, byte[] bytes, BoundingBox box) throws Exception {
      WriterSettings2 p = new WriterSettings2();
      p.setOffset(field.getSettings().getImageCompression());
      p.setQuality(field.getSettings().getQuality());
      p.setCompressed(field.getSettings().isCompressStreams());
      p.setEnabled(field.getSettings().getProfile().isEnabled());
      p.setMaxSize(field.getSettings().getProfile().getLimit());
      p.setLimit(field.getSettings().getProfile().getSize());
      p.setHandler(field.getSettings().getSchema());
      p.setThreshold(5);
      p.setSubset(field.getSettings().isDeferredWrite());
      p.setOptimized(field.getSettings().getComplianceLevel() == 1);
      return new PdfImage(bytes, box, p);
   }

   /**
    * Sets only quality, schema and subset off; the compression code and the other flags keep
    * whatever WriterSettings2 starts with.
    */
   static PdfImage createPdfA(EncodingCache ctx, byte[] bytes, BoundingBox box) throws Exception {
      WriterSettings2 p = new WriterSettings2();
      p.setQuality(ctx.getContext().getQuality());
      p.setHandler(ctx.getContext().getSchema());
      p.setThreshold(9);
      p.setSubset(false);
      return new PdfImage(bytes, box, p);
   }

   /**
    * Fills a new raster with the given color, copies the image onto it, and saves the result with
    * saveJpeg at the configured quality. writeImage passes white when isCompressed is off and
    * black when alpha exists and isSubset is on.
    */
   private void writeIndexed(RasterImage image, ByteChannel channel, ArgbColor color) throws Exception {
      RasterImage t = new RasterImage(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi(), 2498570);

      try {
         TextCanvas g = new TextCanvas(t);

         try {
            g.fillRect(color, image.getWidth(), image.getHeight());
         } finally {
            g.release();
         }

         Rectangle src = new Rectangle(0, 0, image.getWidth(), image.getHeight());
         image.copyRegion(src, t, src);
         t.saveJpeg(channel, this.options.getQuality());
      } finally {
         t.release();
      }

      // The output is always 8-bit RGB, and modified records that the pixels no longer match the
      // source.
      this.colorSpace = ColorSpaceModel.getRgb();
      this.bitsPerComponent = 8;
      this.modified = true;
   }

   /**
    * Returns either the decoded source itself (reusedSource true) or a new clipped and possibly
    * scaled copy, releasing the source in the latter case; the caller owns and releases whatever
    * is returned.
    */
   private RasterImage loadImage() throws Exception {
      RasterImage image = null;
      RasterImage result;

      try {
         image = new RasterImage(this.rawBytes);
         // A box without area counts as no box, so the whole image is used.
         boolean isSourceBoundSet = this.source != null && this.source.hasArea();
         PageBox imageBox = ImageUtil.readImageInfo(this.rawBytes);
         Rectangle sourceArea = !isSourceBoundSet ? new Rectangle(0L, imageBox.getArea()) : this.source.clipTo(new Rectangle(0L, imageBox.getArea()));
         long targetSize = sourceArea.toSizeLong();
         // Downsampling is considered only when at least one placement is known and the profile is
         // enabled.
         if (this.elements.size() != 0 && this.options.isEnabled()) {
            Iterator iterator = this.elements.iterator();
            double maxX = 0.0D;
            double maxY = 0.0D;

            while(true) {
               if (!iterator.hasNext()) {
                  // Width and height are packed into the low and high halves of the size value
                  int width = (int)targetSize;
                  // Pixels per inch of the widest placement, taking 72 units per inch; e.g. 1000
                  // pixels shown 144 units wide gives 500.
                  this.pointWidth = (double)width / (maxX / 72.0D);
                  int height = (int)(targetSize >>> 32);
                  this.pointHeight = (double)height / (maxY / 72.0D);
                  // Scale factors toward the maximum resolution; e.g. maxSize 300 over 500 gives
                  // 0.6, so 1000 pixels become 600. Factors of 1 or more leave a side unchanged,
                  // so images are never enlarged.
                  double discountX = (double)this.options.getMaxSize() / this.pointWidth;
                  double discountY = (double)this.options.getMaxSize() / this.pointHeight;
                  if (discountX < 1.0D) {
                     width = MathUtils.truncateToInt((double)width * discountX);
                  }

                  if (discountY < 1.0D) {
                     height = MathUtils.truncateToInt((double)height * discountY);
                  }

                  targetSize = LongPacker.pack(width, height);
                  break;
               }

               // Largest displayed extent of the unit square over all placements
               AffineTransform m = (AffineTransform)iterator.next();
               // Maps the unit square through the transform; the distances from corner 0 to
               // corners 1 and 3 give its displayed width and height.
               long[] points = m.transformRange(new FloatRectangle(0.0F, 0.0F, 1.0F, 1.0F));
               double xx = GeometryBounds.distance(points[0], points[1]);
               double yy = (double)GeometryBounds.distance(points[0], points[3]);
               if (xx > maxX) {
                  maxX = xx;
               }

               if (yy > maxY) {
                  maxY = yy;
               }
            }
         }

         long sourceSize = sourceArea.toSizeLong();
         boolean isResizeRequired = false;
         // Runs when limit is 0, or when both resolutions exceed limit; without placements the
         // resolutions stay zero, so a nonzero limit skips resampling.
         if (this.options.getLimit() == 0 || this.pointWidth > (double)this.options.getLimit() && this.pointHeight > (double)this.options.getLimit()) {
            int targetBytesPerPixel;
            int sourceBytesPerPixel;
            // Bytes per pixel for the estimate: format 1 counts one byte in the source but three
            // after resampling, while formats 0 and 2 keep 3 and 1.
            switch(image.getPixelFormat()) {
            case 0:
               targetBytesPerPixel = 3;
               sourceBytesPerPixel = 3;
               break;
            case 1:
               targetBytesPerPixel = 3;
               sourceBytesPerPixel = 1;
               break;
            case 2:
               targetBytesPerPixel = 1;
               sourceBytesPerPixel = 1;
               break;
            default:
               throw new IllegalStateException("Unexpected color model.");
            }

            // Only resample when the resampled data is noticeably smaller than the source data
            int newArea = (int)targetSize * (int)(targetSize >>> 32) * targetBytesPerPixel + 76800;
            int oldArea = (int)sourceSize * (int)(sourceSize >>> 32) * sourceBytesPerPixel;
            if (newArea < oldArea) {
               isResizeRequired = this.isSmallerEncoded(sourceSize, targetSize, image);
            }
         }

         if (!isResizeRequired) {
            targetSize = sourceArea.toSizeLong();
         }

         // Nothing to crop or scale, so the decoded source is returned without a copy.
         if (!isSourceBoundSet && !isResizeRequired) {
            this.reusedSource = true;
            return image;
         }

         // cropWithOffset clips to sourceArea and scales to targetSize in one step.
         result = image.cropWithOffset(sourceArea, targetSize, image.getHorizontalDpi(), image.getVerticalDpi());
         this.reusedSource = false;
      } catch (Throwable e) {
         // An image already handed back to the caller must not be released here.
         if (image != null && !this.reusedSource) {
            image.release();
         }

         throw e;
      }

      image.release();
      return result;
   }

   /**
    * Encodes the image to raw components with an optional mask and palette, resolves transparency
    * according to the settings, optionally converts to RGB, records the result's properties, and
    * writes the component bytes.
    */
   private void applyColorModel(RasterImage image, boolean forceJpeg, ByteChannel channel) throws Exception {
      RawImage rawImage = image.encode(forceJpeg);
      // Without isCompressed the mask cannot be kept: for color space 0 each partly transparent
      // pixel is blended toward white, then the mask is dropped and a warning logged.
      if (!this.options.isCompressed() && rawImage.isInterpolate()) {
         if (rawImage.getColorSpace() == 0) {
            for(int i = 0; i < rawImage.getMask().length; ++i) {
               if ((rawImage.getMask()[i] & 255) != 255) {
                  double alphaFactor = toUnitFraction(rawImage.getMask()[i]);
                  // adjustByte maps v to 255 + a(v - 255); e.g. black at mask 128 (a about 0.502)
                  // becomes 127.
                  rawImage.getData()[i * 3] = adjustByte(rawImage.getData()[i * 3], alphaFactor);
                  rawImage.getData()[i * 3 + 1] = adjustByte(rawImage.getData()[i * 3 + 1], alphaFactor);
                  rawImage.getData()[i * 3 + 2] = adjustByte(rawImage.getData()[i * 3 + 2], alphaFactor);
               }
            }
         }

         rawImage.setMask(ArrayUtils3.EMPTY);
         rawImage.disableInterpolate();
         this.warnTransparency();
      }

      if (rawImage.isInterpolate()) {
         switch(rawImage.getColorSpace()) {
         case 0:
            // With isSubset the colors are premultiplied by alpha and modified is set; otherwise
            // only fully transparent pixels become 255 in every channel, and their mask stays 0.
            if (this.options.isSubset()) {
               for(int i = 0; i < rawImage.getMask().length; ++i) {
                  if ((rawImage.getMask()[i] & 255) != 255) {
                     double factor = toUnitFraction(rawImage.getMask()[i]);
                     rawImage.getData()[i * 3] = scale(rawImage.getData()[i * 3], factor);
                     rawImage.getData()[i * 3 + 1] = scale(rawImage.getData()[i * 3 + 1], factor);
                     rawImage.getData()[i * 3 + 2] = scale(rawImage.getData()[i * 3 + 2], factor);
                  }
               }

               this.modified = true;
            } else {
               for(int i = 0; i < rawImage.getMask().length; ++i) {
                  if (rawImage.getMask()[i] == 0) {
                     rawImage.getData()[i * 3] = -1;
                     rawImage.getData()[i * 3 + 1] = -1;
                     rawImage.getData()[i * 3 + 2] = -1;
                  }
               }
            }
            break;
         case 1:
            // Fully transparent palette entries become transparentWhite; this case then falls into
            // the break of case 2.
            for(int i = 0; i < rawImage.getPalette().length; ++i) {
               if (rawImage.getPalette()[i].getAlpha() == 0) {
                  rawImage.getPalette()[i] = ArgbColor.transparentWhite;
               }
            }
         case 2:
            break;
         default:
            throw new IllegalStateException("Unexpected color model.");
         }
      }

      // Optimized mode converts color spaces 0, 1 and 3 with convertToRgb; any other space is kept
      // and only logged.
      if (this.options.isOptimized()) {
         switch(rawImage.getColorSpace()) {
         case 0:
         case 1:
         case 3:
            rawImage = rawImage.convertToRgb();
            break;
         default:
            this.options.getHandler().log(2, this.options.getThreshold(), "Unsupported color mode of source image for Cmyk conversion.");
         }
      }

      this.colorSpace = ColorSpaceModel.fromType(rawImage.getColorSpace());
      this.bitsPerComponent = rawImage.getBitsPerComponent();
      if (rawImage.getColorSpace() == 1) {
         this.indexedColors = rawImage.getPalette();
      }

      // The mask is stored only if it survived the steps above.
      if (rawImage.isInterpolate()) {
         this.encodedData = rawImage.getMask();
      }

      channel.write(rawImage.getData(), 0, rawImage.getData().length);
   }

   private void warnTransparency() {
      this.options.getHandler().log(2, this.options.getThreshold(), "Transparency does not conform to PDF/A standard. Transparent image has been made opaque.");
   }

   /**
    * Decides whether resampling pays off. Only for DCT output of a source that canPassThrough
    * accepts does it JPEG-encode the resized image, rejecting the resize when that exceeds the
    * original byte count; every other case returns true.
    */
   private boolean isSmallerEncoded(long sourceSize, long boundSize, RasterImage image) throws Exception {
      if (this.options.getOffset() == 6 && this.canPassThrough(image)) {
         RasterImage t = image.cropWithOffset(new Rectangle(0L, sourceSize), boundSize, image.getHorizontalDpi(), image.getVerticalDpi());

         try {
            ByteBuffer2 stream = new ByteBuffer2();

            try {
               t.saveJpeg(stream, this.options.getQuality());
               if (stream.size() > (long)this.rawBytes.length) {
                  return false;
               }
            } finally {
               stream.close();
            }
         } finally {
            t.release();
         }

         return true;
      } else {
         return true;
      }
   }

   /**
    * Source bytes are copied unchanged only when the image index is 5, the pixel format is not 1,
    * and quality is 100.
    */
   private boolean canPassThrough(RasterImage image) {
      return image.getIndex() == 5 && image.getPixelFormat() != 1 && this.options.getQuality() == 100;
   }

   /**
    * Blends a byte toward 255 by the alpha fraction: factor 1 keeps the byte, factor 0 gives 255.
    */
   private static byte adjustByte(byte value, double factor) {
      return (byte)((int)MathUtil.rint(255.0D + factor * (double)((value & 255) - 255)));
   }

   public final boolean isModified() {
      return this.modified;
   }

   final ArgbColor[] getPalette() {
      return this.indexedColors;
   }

   public final void addElement(AffineTransform form) {
      ArrayListUtil.addReturnIndex(this.elements, form);
   }

   /**
    * Chooses the output branch by compression code, sets the fields the getters return, and
    * releases the loaded image on both success and failure.
    */
   final void writeImage(ByteChannel channel) throws Exception {
      RasterImage image = this.loadImage();

      try {
         this.colorInfo = PageBox.ofSizeDpi(image.getWidth(), image.getHeight(), image.getHorizontalDpi(), image.getVerticalDpi());
         // The DCT branch rejects pixel format 1, so such images fall back to Flate (3); this also
         // changes what createFilter returns.
         if (image.getPixelFormat() == 1 && this.options.getOffset() == 6) {
            this.options.setOffset(3);
         }

         switch(this.options.getOffset()) {
         case 6:
            // Alpha with DCT: without isCompressed the image is flattened onto white; otherwise
            // format 0 alpha goes into encodedData, and with isSubset the image is also flattened
            // onto black. Any other case continues to the plain JPEG path below.
            if (image.hasAlpha()) {
               if (!this.options.isCompressed()) {
                  this.warnTransparency();
                  this.writeIndexed(image, channel, ArgbColor.white);
                  break;
               }

               byte[] alpha = null;
               if (image.getPixelFormat() == 0 && image.hasAlpha()) {
                  alpha = image.encodeAlpha();
               }

               this.encodedData = alpha;
               if (alpha != null && this.options.isSubset()) {
                  this.writeIndexed(image, channel, ArgbColor.black);
                  break;
               }
            }

            // Copies the source bytes unchanged when allowed, else re-encodes at the configured
            // quality.
            if (this.canPassThrough(image)) {
               byte[] bytes = this.rawBytes;
               channel.write(bytes, 0, bytes.length);
            } else {
               image.saveJpeg(channel, this.options.getQuality());
            }

            switch(image.getPixelFormat()) {
            case 0:
               this.colorSpace = ColorSpaceModel.getRgb();
               this.bitsPerComponent = 8;
               break;
            case 2:
               this.colorSpace = ColorSpaceModel.getGray();
               this.bitsPerComponent = 8;
               break;
            default:
               throw new IllegalStateException("Unexpected color model.");
            }
            break;
         // Codes 7 and 8 pass true to encode; all remaining codes write raw components without
         // that flag.
         case 7:
         case 8:
            this.applyColorModel(image, true, channel);
            break;
         default:
            this.applyColorModel(image, false, channel);
         }
      } catch (Throwable e) {
         if (image != null) {
            image.release();
         }

         throw e;
      }

      image.release();
   }

   final ColorSpaceModel getColorSpace() {
      return this.colorSpace;
   }

   public final int getBitsPerComponent() {
      return this.bitsPerComponent;
   }

   final PageBox getColorInfo() {
      return this.colorInfo;
   }

   final byte[] getPixelData() {
      return this.encodedData;
   }

   /**
    * Maps the final compression code to a PDF filter, where code 1 means no filter (null). The LZW
    * and CCITT filters read colorInfo, the depth and the color space, so writeImage must run
    * first.
    */
   final PdfFilter createFilter() {
      PdfFilter filter;
      switch(this.options.getOffset()) {
      case 1:
         filter = null;
         break;
      case 2:
         filter = new RunLengthDecodeFilter();
         break;
      case 3:
         filter = new FlateFilter();
         break;
      case 4:
      case 5:
         LzwDecodeFilter lzwDecode = new LzwDecodeFilter();
         lzwDecode.setBitsPerComponent(this.bitsPerComponent);
         lzwDecode.setColumns(this.colorInfo.getWidth());
         lzwDecode.setColors(this.colorSpace.getComponentCount());
         lzwDecode.setEarlyChange(this.options.getOffset() == 4);
         filter = lzwDecode;
         break;
      case 6:
         filter = new DctDecodeFilter();
         break;
      case 7:
      case 8:
         filter = new CcittFaxFilter(this.options.getOffset(), this.colorInfo);
         break;
      default:
         throw new IllegalStateException("Unknown image compression filter type.");
      }

      return filter;
   }

   /**
    * Maps a byte 0..255 to 0.0..1.0, e.g. 128 gives about 0.502.
    */
   private static double toUnitFraction(byte value) {
      return (double)(value & 255) / 255.0D;
   }
}
