package app.codec;

/**
 * Writes a font descriptor that may also point at a separate CIDSet stream.
 */
final class CidSetFontWriter extends FontDescriptorWriter {
   private RasterStream cidSet;

   CidSetFontWriter(FormFieldContext context, AbstractPdfFont font, AbstractFilter filter, FilterBase options) throws Exception {
      super(context, font, filter);
      // The CIDSet stream exists only when options is not open and the document is PDF/A.
      // Otherwise no /CIDSet key is written.
      if (!options.isOpen() && context.isPdfA()) {
         this.cidSet = new RasterStream(context, options);
      }

   }

   @Override
   protected final void afterWrite(Codec codec) throws Exception {
      super.afterWrite(codec);
      if (this.cidSet != null) {
         this.cidSet.build();
         this.cidSet.write(codec);
      }

   }

   @Override
   protected final void writeDescriptor(PdfContentWriter writer) throws Exception {
      // The key is added only when the stream was created.
      super.writeDescriptor(writer);
      PdfObject cidSetObject = this.cidSet;
      if (cidSetObject != null) {
         writer.writeNamedText("/CIDSet", cidSetObject.getName());
      }

   }
}
