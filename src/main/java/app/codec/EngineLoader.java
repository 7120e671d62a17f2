/*
 * Renders metafile input through an EmfRenderer built from this parser's input and context, and
 * closes the renderer even when rendering throws.
 */
package app.codec;

final class EngineLoader extends MetafileParser {
   public EngineLoader(MetafileReader reader, ParserOptions options) {
      super(reader, options);
   }

   @Override
   protected final AttributedNode renderMetafile(ParseOptions options) throws Exception {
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
