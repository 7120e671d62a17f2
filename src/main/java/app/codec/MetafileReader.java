/*
 * Parses a metafile header from a byte channel and derives its drawing bounds. The format code
 * comes from ImageUtil.detectFormatExtended. Types 3, 4 and 5 (those isEmf accepts) are read by
 * TrueTypeHeader. Type 2 reads a MetafileHeader followed by a WmfParser header, and type 1 reads
 * only the WmfParser header. The constructor does all parsing, so the getters only dispatch on
 * type to whichever parser was filled; any other type throws IllegalStateException.
 */
package app.codec;

public final class MetafileReader {
   /**
    * Fallback size that the public constructors store in offset; it becomes the size of the bounds
    * whenever a format yields none.
    */
   public static long defaultSize = LongPacker.pack(1280, 1024);
   private long offset = 0L;
   private ByteChannel input;
   private int type;
   private TrueTypeHeader emfParser;
   private MetafileHeader placeableParser;
   private WmfParser wmfParser;
   /**
    * Number of bytes the header parsers consumed, taken from the channel position once they
    * finish.
    */
   private int headerSize;
   private Rectangle bounds;

   public MetafileReader(byte[] data) throws Exception {
      this(new ByteBuffer2(data));
   }

   private float getDpi() {
      // Only type 2 has a header that supplies this value; all other types use 96.
      return this.isPlaceable() ? this.placeableParser.getDevice() : 96.0F;
   }

   private boolean isEmf() {
      return this.type == 3 || this.type == 5 || this.type == 4;
   }

   private boolean isPlaceable() {
      return this.type == 2;
   }

   final float getWidth() {
      switch(this.type) {
      case 1:
      case 2:
         return this.getDpi();
      case 3:
      case 4:
      case 5:
         return this.emfParser.getHeightMm();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   final int getHeaderSize() {
      return this.headerSize;
   }

   public final long getBoundsPacked() {
      return this.bounds.toSizeLong();
   }

   final ByteChannel getInput() {
      return this.input;
   }

   final int getWmfRecordCount() {
      // Types 3 to 5 never create wmfParser, so they report 0 instead of dereferencing it.
      return this.isEmf() ? 0 : this.wmfParser.getRecordCount();
   }

   final int getType() {
      return this.type;
   }

   public final Rectangle getBounds() {
      return this.bounds;
   }

   final AbstractGraphicsState getInfo() {
      long packedBounds;
      switch(this.type) {
      case 1:
         return new ScaledProjection(LongPacker.normalize(this.offset), 0L, LongPacker.normalize(this.bounds.toSizeLong()), 1.0F, 1.0F);
      case 2:
         // Splits the packed bounds into low and high 32-bit halves for packFloats. The scale is
         // getWidth()/96 and getHeight()/96, which for type 2 is the header's getDevice value over
         // 96. For example, a value of 1440 gives a scale of 15.
         return new ScaledProjection(LongPacker.normalize(this.offset), FloatPairUtil.packFloats((int)(packedBounds = this.bounds.toLong()), (int)(packedBounds >> 32)), LongPacker.normalize(this.bounds.toSizeLong()), this.getWidth() / 96.0F, this.getHeight() / 96.0F);
      case 3:
      case 4:
      case 5:
         return this.emfParser.getTransform();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   final float getHeight() {
      switch(this.type) {
      case 1:
      case 2:
         return this.getDpi();
      case 3:
      case 4:
      case 5:
         return this.emfParser.getWidthMm();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   public final byte[] toByteArray() throws Exception {
      // Types 3 to 5 return null; other types go through ZipCentralScanner, which is given this
      // reader.
      return this.isEmf() ? null : (new ZipCentralScanner(this)).getCentralDirectory();
   }

   public MetafileReader(ByteChannel input) throws Exception {
      this(input, defaultSize);
   }

   private MetafileReader(ByteChannel input, long size) throws Exception {
      this.input = input;
      this.offset = size;
      // Type 0 means detection recognised no format.
      this.type = ImageUtil.detectFormatExtended(input);
      if (this.type == 0) {
         throw new IllegalStateException("Unknown metafile type.");
      } else {
         // Detection may have moved the channel, so header parsing restarts at byte 0.
         this.input.setPosition(0L);
         DataReader source = new DataReader(this.input);
         if (this.isEmf()) {
            this.emfParser = new TrueTypeHeader();
            this.emfParser.readFrom(source);
         } else {
            if (this.isPlaceable()) {
               this.placeableParser = new MetafileHeader();
               // The placeable header comes before the WMF header, so both are read in sequence
               // from the same DataReader.
               this.placeableParser.read(source);
            }

            this.wmfParser = new WmfParser();
            this.wmfParser.readHeader(source);
         }

         this.headerSize = (int)this.input.getPosition();
         Rectangle parsedBounds;
         switch(this.type) {
         case 1:
            // Bounds must be set before the records are parsed to measure the image.
            this.bounds = new Rectangle(0L, this.offset);
            parsedBounds = Rectangle.fromRectF(new WmfRecordReader(this, new ParserOptions(DefaultGraphicsFactory.getInstance())).parseImage());
            // When the records give an empty image, the default size from the constructor is used
            // instead.
            if (parsedBounds.isEmpty()) {
               parsedBounds = new Rectangle(0L, this.offset);
            }
            break;
         case 2:
            // An invalid placeable header falls back to the default size, the same way as type 1.
            if (this.placeableParser.isValid()) {
               parsedBounds = this.placeableParser.getBounds();
            } else {
               parsedBounds = new Rectangle(0L, this.offset);
            }
            break;
         case 3:
         case 4:
         case 5:
            parsedBounds = this.emfParser.getBounds();
            break;
         default:
            throw new IllegalStateException("Unknown metafile type.");
         }

         // An empty result is replaced by a 1 by 1 rectangle at the same x and y.
         this.bounds = parsedBounds.isEmpty() ? new Rectangle(parsedBounds.getX(), parsedBounds.getY(), 1, 1) : parsedBounds;
      }
   }
}
