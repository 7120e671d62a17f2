package app.codec;

public final class PdfPageContent {

   // fields

   private BindingIndex wrapper;
   protected final PageContext context;

   private final ObjectIdentifier parent;
   private final boolean topLevel;
   private final ECKeyHolder mediaBox;
   protected final AlgorithmIdentifier fonts;
   protected final BindingArray resourceDict;
   protected final BindingArray patterns;
   protected final AlgorithmIdentifier images;
   private final byte[] contentBytes;
   private final ContentSource parentGroup;

   private byte[] rawBytes;

   // constructors

   PdfPageContent(
      PageContext context, ObjectIdentifier parent, ContentSource parentGroup,
      byte[] rawBytes) {
      this.context = context;
      this.parent = parent;

      // A page content is top-level exactly when it has no parent.
      this.topLevel = parent == null;
      WrappingHandle handle = context.getHandle();
      // A wrapped handle is parsed for its box. Otherwise the unwrapped value is used directly if
      // it is already a ShadingDictionary, or wrapped as a sequence and converted.
      if (handle.isWrapped()) {
         Asn1Primitive ref = Asn1Primitive.getInstance(handle.unwrap());
         mediaBox = new ECKeyHolder(ref.getOctets());
      } else {
         AsnConvertible value = handle.unwrap();
         ShadingDictionary xContentValue;
         if (value instanceof ShadingDictionary) {
            xContentValue = (ShadingDictionary) value;
         } else if (value != null) {
            AsnSequence sequence = AsnSequence.getInstance(value);
            xContentValue = new ShadingDictionary(sequence);
         } else {
            xContentValue = null;
         }
         mediaBox = xContentValue == null ? null : new ECKeyHolder(xContentValue.getIssuer(),
            xContentValue.getSerialNumber().getValue());
      }

      this.fonts = context.getFontTable();
      this.resourceDict = context.getResources();
      this.patterns = context.getPatternMap();
      this.images = context.getImageTable();
      byte[] contentBytes = context.getStreamData().getOctets();
      this.contentBytes = contentBytes;
      this.parentGroup = parentGroup;
      this.rawBytes = rawBytes;
   }

   // methods

   public static PdfPageContent withFontMapper(
      PdfPageContent prototype, BindingIndex fontMapper) {
      PageContext context = prototype.context;
      EncodedNodeSet fontQueue =
         new EncodedNodeSet(fontMapper.toBindingList());
      PageContext copy = new PageContext(context.getHandle(),
         context.getFontTable(), context.getResources(),
         context.getImageTable(), context.getStreamData(), fontQueue);
      return new PdfPageContent(copy, prototype.parent, prototype.parentGroup,
         null);
   }

   public final byte[] getContentBytes() {
      byte[] copy = HashUtil.copy(contentBytes);
      return copy;
   }

   public final ECKeyHolder getMediaBox() {
      return mediaBox;
   }

   public final AlgorithmIdentifier getFonts() {
      return fonts;
   }

   public final PageContext getContext() {
      return context;
   }

   /**
    * Built once, on the first call, from resourceDict. It stays null while resourceDict is null.
    */
   public final BindingIndex getWrapper() {
      if (resourceDict != null && wrapper == null) {
         wrapper = new BindingIndex(resourceDict);
      }
      return wrapper;
   }

}
