/*
 * Renders a metafile by running a DeferredOperation over the parser's input and context with the
 * options' fresh-state and active flags. The operation is closed in finally, even when processing
 * throws.
 */
package app.codec;

final class FpMultiplier extends MetafileParser {

   @Override
   protected final AttributedNode renderMetafile(ParseOptions options) throws Exception {
      DeferredOperation operation = new DeferredOperation(this.getInput(), this.context);

      AttributedNode result;
      try {
         result = operation.process(options.isFreshState(), options.isActive());
      } finally {
         operation.close();
      }

      return result;
   }

   public FpMultiplier(MetafileReader reader, ParserOptions parserOptions) {
      super(reader, parserOptions);
   }
}
