/*
 * Turns embedded metafile bytes from an event into a positioned image node and caches the rendered
 * node under those bytes. The first request for a byte array parses and renders it at 1000 by
 * 1000. When downscaling is on, that request also shrinks oversized content and adds an inverse
 * scale so the drawn size is kept. Every request then wraps a copy of the cached node in a new
 * parent whose clip and transform come from the event's cursor, position and size.
 */
package app.codec;

final class ImageLoader {
   private ByteKeyCache cache;
   private ParseOptions source;
   private boolean downscale;
   private float scaleLimit;

   public ImageLoader(ParseOptions source) {
      this(source, false, 0.0F);
   }

   public final DocumentSource getSourceImage() {
      return this.source.getTable();
   }

   public final AttributedNode loadImage(CloneableEvent event, ParserOptions options) throws Exception {
      if (!this.cache.containsKey(event.getData())) {
         byte[] data = event.getData();
         // Packs the render size as a pair of floats, both 1000, to match the 1000 by 1000 bounds
         // used for placement below.
         long size = FloatBits.pack(1000.0F, 1000.0F);
         AttributedNode node = MetafileParser.parse(data, options).renderAt(size, this.source);
         if (this.downscale && node != null) {
            // Shrink oversized content and compensate with an inverse scale transform
            GlyphExtentsVisitor extents = new GlyphExtentsVisitor();
            extents.measure(node);
            float maxAbsX = extents.getMaxAbsX();
            float limit = this.scaleLimit;
            // The smaller of the two ratios wins. For example, with scaleLimit 500 and maxAbsX 998
            // the first ratio is 499/998 = 0.5, and with a maximum advance of 2592 the second is
            // 1296/2592 = 0.5.
            float factor = Math.min(
               maxAbsX >= limit ? (limit - 1.0F) / extents.getMaxAbsX() : 1.0F,
               extents.getMaxAdvance() >= 1296.0F ? 1296.0F / extents.getMaxAdvance() : 1.0F
            );
            if (!(factor >= 1.0F)) {
               new ScaleTransformer().scale(node, factor);
               if (node.getFirstPart() == null) {
                  node.setFirstPart(new AffineTransform());
               }

               AffineTransform transform = node.getFirstPart();
               float inverse = 1.0F / factor;
               // Scaling by 1/factor undoes the shrink in the node's own transform, so a factor of
               // 0.5 gives an inverse of 2.
               transform.scale(inverse, inverse, 0);
            }
         }

         // The node is stored even when rendering returned null, and the lookup below then returns
         // null for this event.
         this.cache.put(event.getData(), null, node);
      }

      AttributedNode cached;
      if ((cached = (AttributedNode)this.cache.get(event.getData(), null)) == null) {
         return null;
      } else {
         AttributedNode copy = (AttributedNode)cached.copy();
         AttributedNode result = new AttributedNode();
         result.appendChild(copy);
         FloatRectangle bounds = new FloatRectangle(0.0F, 0.0F, 1000.0F, 1000.0F);
         // A non-empty cursor translates the default bounds, and the translated bounds then serve
         // both as the clip shape and as the divisor for the size scale.
         if (!BoundingBox.isEmpty(event.getCursor())) {
            bounds = event.getCursor().translate(bounds);
         }

         result.setSecondPart(ContentNode.fromShape(bounds));
         result.setFirstPart(new AffineTransform());
         // Position and size are packed float pairs. The transform moves to the position, scales
         // the bounds to the size, and then shifts the bounds origin to zero.
         result.getFirstPart()
            .translate(Float.intBitsToFloat((int)event.getPosition()), FloatPairUtil.unpackHigh(event.getPosition()), 0);
         result.getFirstPart()
            .scale(
               Float.intBitsToFloat((int)event.getSize()) / bounds.getWidth(), FloatBits.unpackY(event.getSize()) / bounds.getHeight(), 0
            );
         // For example, bounds of 0,0,1000,1000 and a size of 200 by 100 give scale factors of 0.2
         // and 0.1, so the 1000-unit image fills 200 by 100 at the event position.
         result.getFirstPart().translate(-bounds.getLeft(), -bounds.getY(), 0);
         return result;
      }
   }

   public ImageLoader(ParseOptions source, boolean downscale, float scaleLimit) {
      this.cache = new ByteKeyCache();
      this.source = source;
      this.downscale = downscale;
      this.scaleLimit = scaleLimit;
   }
}
