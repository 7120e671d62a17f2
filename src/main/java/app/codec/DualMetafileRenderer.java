/*
 * Renders a dual metafile. For positions 0 and 1 it first runs the EMF+ part through
 * SvgStreamWriter. For other positions, or when that result is rejected, it turns off the shared
 * context flag and renders the EMF part with EmfRenderer. Each writer or renderer is closed in a
 * finally block, even when processing throws.
 */
package app.codec;

final class DualMetafileRenderer extends MetafileParser {
   public DualMetafileRenderer(MetafileReader reader, ParserOptions parserOptions) {
      super(reader, parserOptions);
   }

   @Override
   protected final AttributedNode renderMetafile(ParseOptions options) throws Exception {
      if (options.getPosition() == 0 || options.getPosition() == 1) {
         SvgStreamWriter writer = new SvgStreamWriter(this.getInput(), this.context);

         AttributedNode shapes;
         try {
            shapes = writer.process(options.atStart() || options.isFreshState(), options.isActive());
            // The EMF+ result is rejected only at the start position while the context is still
            // enabled; then a warning is logged and control falls through to the EMF path.
            if (!this.context.isEnabled() || !options.atStart()) {
               return shapes;
            }
         } finally {
            writer.close();
         }

         this.context.getPolicy().log(2, 3, "EMF+ part of EMF+ dual metafile cannot be correctly rendered. Fallback to EMF part rendering will be performed.");
      }

      // The flag stays off on the shared context after this method returns.
      this.context.setEnabled(false);
      EmfRenderer renderer = new EmfRenderer(this.getInput(), this.context);

      AttributedNode result;
      try {
         result = renderer.render(options.isFreshState(), options.isActive());
      } finally {
         renderer.close();
      }

      return result;
   }
}
