/*
 * Translates metafile drawing commands into content nodes fired on the page stream. Each shape
 * command does one of two things. While the renderer's matrix mapper is recording a path, it
 * appends its points to that mapper. Otherwise it builds a node with CurveBuilder or ContentNode
 * and passes it through emitCommand, emitShape and emitPath, which attach the current brush, pen
 * and polygon fill mode. Paint commands later attach a brush and pen to the recorded history, and
 * flushPending or endLayer emit it and clear it. Text becomes glyph nodes placed by cumulative
 * advances, and bitmaps are either referenced directly or combined pixel by pixel with the
 * rendered background.
 */
package app.codec;

final class RasterCanvas extends AbstractPageWriter {
   /**
    * Adds the x halves (the low 32 bits read as float bits) and the y halves of every packed pair
    * separately, so advances (5,0) and (7,0) give (12,0). An empty list gives (0,0).
    */
   private static long sumPacked(LongList pairs) {
      float xSum = 0F;
      float ySum = 0F;
      for (int i = 0; i < pairs.size(); i++) {
         long packed = pairs.get(i);
         xSum += Float.intBitsToFloat((int) packed);
         ySum += FloatBits.unpackY(packed);
      }
      return FloatBits.pack(xSum, ySum);
   }

   /**
    * Looks up the brush only when fillBrush is set, and the renderer's current pen value only when
    * applyPen is set. With border set and a pen present, the pen slot carries an ObjectHolder of
    * the window-org value instead. emitPath drops the node when both end up null.
    */
   private void emitShape(ContentNode node, boolean fillBrush, boolean applyPen, boolean border)
      throws Exception {
      DeviceContext ctx = getPageStream().getRenderer();
      FillRecord brush = fillBrush ? createBrush() : null;
      ColorSpec pen = applyPen ? ctx.getBrush() : null;
      emitPath(node, brush, border && pen != null ? new ObjectHolder(ctx.getWindowOrgValue()) : pen);
   }

   /// Builds positioned glyph nodes with cumulative advances starting at the origin.
   private void drawGlyphs(
      AttributedNode container,
      String text,
      LongList advances,
      int horzAlign, float modelWidth,
      float modelHeight
   ) throws Exception {
      // Text that is empty or only whitespace after trimming produces no glyph nodes.
      if (!StringUtils4.isNotBlank(StringUtils5.trimWhitespace(text))) {
         return;
      }
      DeviceContext ctx = getPageStream().getRenderer();
      // Packed offset of the glyph about to be placed; zero bits decode to 0.0 in both halves, so
      // placement starts at (0,0).
      long pen = 0;
      int charIdx = 0;
      // Iterates code points, not chars, so charIdx stays aligned with advances built per code
      // point; advances needs at least one entry per code point.
      for (int cp : new CodePointIterator(text)) {
         StyledTextItem shape = new StyledTextItem(ctx.getFontMetrics(), ctx.getViewOrg(),
            ArgbColor.transparent, 0L, CodePoints.codePointToString(cp), 0F
         );
         // The transform uses the pen position before this glyph's own advance is added. With
         // advances (5,0),(7,0) the first glyph sits at x 0 and the second at x 5.
         shape.setTransform(ctx.buildScaleTransform(
            pen, horzAlign,
            modelWidth, modelHeight
         ));
         container.appendChild(shape);
         long advance = advances.get(charIdx++);
         // The x halves and y halves are added separately, because packed floats cannot be summed
         // as plain longs.
         pen = FloatBits.pack(
            Float.intBitsToFloat((int) pen) + Float.intBitsToFloat((int) advance),
            FloatBits.unpackY(pen) + FloatBits.unpackY(advance)
         );
      }
   }

   /// Builds a parallel list of left-to-right advance vectors for `text`.
   private LongList buildAdvances(String text) throws Exception {
      LongList result = new LongList();
      for (int cp : new CodePointIterator(text)) {
         // Only the low 32 bits of getTextWidth's result are read, as a float width; y is set to
         // 0, so every advance is horizontal.
         float width = Float.intBitsToFloat((int) getPageStream().getRenderer()
            .getTextWidth(CodePoints.codePointToString(cp)));
         result.add(FloatBits.pack(width, 0F));
      }
      return result;
   }

   /// Returns an equivalent rectangle whose width and height are non-negative.
   private static FloatRectangle normalizeRect(FloatRectangle rect) {
      float left = rect.getLeft();
      float width = rect.getWidth();
      // A negative width moves left to the opposite edge: left 10 with width -4 becomes left 6
      // with width 4. Height is handled the same way from the top.
      if (width < 0) {
         left += width;
         width = -width;
      }
      float top = rect.getY();
      float height = rect.getHeight();
      if (height < 0) {
         top += height;
         height = -height;
      }
      return new FloatRectangle(left, top, width, height);
   }

   /// Emits `node` with the current brush and/or pen, as selected by the flags.
   private void emitCommand(ContentNode node, boolean fillBrush, boolean applyPen) throws Exception {
      emitShape(node, fillBrush, applyPen, false);
   }

   /**
    * Chooses the brush from the renderer's text-colour code. Two codes give fixed black or white
    * records sized from the paint width, and one gives no brush. Another returns the renderer pen
    * as is, another an inverted pen, and any other code falls back to the renderer pen. The
    * partial and unsupported cases log a policy message and enable the output first.
    */
   private FillRecord createBrush() {
      switch (getPageStream().getRenderer().getTextColor()) {
         case 0X1:
            return new FillRecord(ArgbColor.black, getPageStream()
               .getRenderer().getPaint().getWidth());
         case 0X7:
            // Without a renderer pen the inversion starts from a transparent white record.
            FillRecord source = getPageStream().getRenderer().getPen() != null
               ? getPageStream().getRenderer().getPen().copy()
               : new FillRecord(ArgbColor.transparentWhite);
            source.invertColor();
            getOutput().getPolicy().log(2,
               3,
               "'{0}' binary raster operation is partly supported.",
               RasterOpNames.rop2Name(getPageStream().getRenderer().getTextColor())
            );
            getOutput().setEnabled(true);
            return source;
         case 0XB:
            return null;
         case 0XD:
            return getPageStream().getRenderer().getPen();
         case 0X10:
            return new FillRecord(ArgbColor.white,
               getPageStream().getRenderer().getPaint().getWidth());
         default:
            getOutput().getPolicy().log(2,
               3,
               "'{0}' binary raster operation is not supported.",
               RasterOpNames.rop2Name(getPageStream().getRenderer().getTextColor())
            );
            getOutput().setEnabled(true);
            return getPageStream().getRenderer().getPen();
      }
   }

   /**
    * Returns null rather than throwing in two cases: for any raster op outside the five codes that
    * blendImage combines, and for any failure while decoding or drawing. Callers therefore only
    * need a null check.
    */
   private static RasterImage rasterizeBitmap(byte[] bytes, FloatRectangle bounds,
      long size, int rasterOp, boolean flipH, boolean flipV
   ) throws Exception {
      switch (rasterOp) {
         case 4457256:
         case 6684742:
         case 8913094:
         case 12255782:
         case 15597702:
            break;
         default:
            return null;
      }
      try {
         RasterImage source = new RasterImage(bytes);
         try {
            // size packs width in its low 32 bits and height in its high 32 bits; the target is
            // made at 72 dpi on both axes.
            RasterImage image = new RasterImage((int) size, (int) (size >>> 32),
               72F, 72F
            );
            try {
               // Draws the bounds region of the source over the whole target, mirrored on each
               // axis as the flags ask.
               source.drawTransformed(bounds, image,
                  new FloatRectangle(0L, LongPacker.unpackSize(size)),
                  flipH, flipV
               );
            } catch (Exception ex) {
               // The target is released here only on failure; on success the caller receives it
               // and must release it.
               image.release();
               throw ex;
            }
            return image;
         } finally {
            // The decoded source is released whether drawing succeeded or not.
            source.release();
         }
      } catch (Exception ex) {
         return null;
      }
   }

   private void emitPath(
      ContentNode path,
      FillRecord brush, ColorSpec pen
   ) throws Exception {
      // With neither paint nothing would be visible, so no node is fired.
      if (brush == null && pen == null) {
         return;
      }
      // The FillRecord goes through setPen and the ColorSpec through setBrush.
      path.setPen(brush);
      path.setBrush(pen);
      // The depth slot carries the code of the renderer's current polygon fill mode.
      path.setDepth(GdiFillMode.toCode(getPageStream().getRenderer()
         .getPolyFill()));
      getPageStream().fireAfter(path);
   }

   /**
    * Finishes the recorded history: it stamps the fill mode, applies the paint-state transform to
    * its children, fires the history and clears it. Callers attach the brush and pen before
    * calling.
    */
   private void flushPending() throws Exception {
      getPageStream().getRenderer().getMatrixMapper().getHistory().setDepth(GdiFillMode.toCode(
         getPageStream().getRenderer().getPolyFill()));
      getPageStream().getRenderer().getMatrixMapper().getHistory()
         .applyStyleToChildren(getPageStream().getRenderer().getPaintState().getTransform());
      getPageStream().fireAfter(getPageStream().getRenderer().getMatrixMapper().getHistory());
      getPageStream().getRenderer().getMatrixMapper().clearHistory();
   }

   /// Emits a filled rectangle.
   @Override
   final void fillRect(FloatRectangle rect) throws Exception {
      FloatRectangle normRect = MathUtils.normalizeRect(rect);
      // A rectangle that is empty after normalising draws nothing.
      if (normRect.isEmpty()) {
         return;
      }
      emitCommand(CurveBuilder.ofRect(normRect), true, true);
   }

   @Override
   final void fillSpans(long[] samples) throws Exception {
      if (samples.length == 0) {
         return;
      }
      // While a path is recording, the samples join the history and the stroke is ended instead of
      // drawing now; later paint commands supply the history's pen and brush.
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         getPageStream().getRenderer().getMatrixMapper()
            .appendPoints(samples);
         getPageStream().getRenderer().getMatrixMapper()
            .endStroke();
         return;
      }
      // Outside recording, the samples become a closed figure emitted with both brush and pen.
      emitCommand(CurveBuilder.ofWordsClosed(samples, true), true, true);
   }

   @Override
   final void drawArc(
      FloatRectangle rect, long tag, long exitPoint
   ) throws Exception {
      emitCommand(CurveBuilder.ofRectLine(rect, tag, exitPoint), true, true);
   }

   @Override
   final void drawImage(
      FloatRectangle dest, FloatRectangle src, byte[] payload
   ) throws Exception {
      // Draws the whole payload through drawBitmapRaster with a freshly constructed transform.
      drawBitmapRaster(dest, src, new AffineTransform(), payload);
   }

   final AttributedNode getCanvas() {
      return getPageStream().getMetrics().getContents();
   }

   /// Composites the source bitmap over the current background using
   /// the given raster operation.
   @Override
   final void blendImage(
      FloatRectangle df,
      FloatRectangle dest, byte[] bitmap,
      int rasterOp
   ) throws Exception {
      // Opposite signs between the df and dest widths, or heights, become the mirror flags for
      // that axis; they are read before normalising removes the signs.
      boolean zoomedOut = MathUtil.signum(df.getWidth()) != MathUtil.signum(dest.getWidth());
      boolean zoomedIn = MathUtil.signum(df.getHeight()) != MathUtil.signum(dest.getHeight());
      df = normalizeRect(df);
      FloatRectangle destRect = normalizeRect(dest);
      // Rounds the float size to whole pixels and repacks it with width low and height high.
      long renderSize = destRect.getPackedSize();
      renderSize = LongPacker.pack(Math.round(Float.intBitsToFloat((int) renderSize)),
         Math.round(FloatBits.unpackY(renderSize))
      );
      // Halve oversized dimensions until both fit within 1000 pixels.
      while ((int) renderSize > 1000 || (int) (renderSize >>> 32) > 1000) {
         // Any dimension above 1000 is also above 50, so it is halved on every pass and the loop
         // ends. For example, 2400x600 becomes 1200x300, then 600x150. A dimension of 50 or less
         // is left as is.
         int width = (int) renderSize;
         if (width > 50) {
            width /= 2;
         }
         int height = (int) (renderSize >>> 32);
         if (height > 50) {
            height /= 2;
         }
         renderSize = LongPacker.pack(width, height);
      }
      RasterImage source = rasterizeBitmap(bitmap, df, renderSize,
         rasterOp, zoomedOut, zoomedIn
      );
      // For an unsupported raster op or a decode failure, the call ends with nothing drawn.
      if (source == null) {
         if (source != null) {
            source.release();
         }
         return;
      }
      try {
         // Starts the output writer on first need so the background can be rendered.
         if (getPageStream().getOutputWriter() == null) {
            getPageStream().startWriter();
         }
         // Renders the page content under destRect at the same pixel size as the source, so both
         // images share x and y indexes.
         RasterImage target = getPageStream().getOutputWriter()
            .renderPage(destRect, renderSize);
         try {
            for (int x = 0; x < source.getWidth(); x++) {
               for (int y = 0; y < source.getHeight(); y++) {
                  int dstPixel = target.getPixel(x, y);
                  int srcPixel = source.getPixel(x, y);
                  // A destination pixel with zero alpha is treated as white with zero alpha before
                  // combining.
                  if ((dstPixel & ~0XFFFFFF) == 0) {
                     dstPixel = 0XFFFFFF;
                  }
                  // Each case combines the source and destination ARGB values into srcPixel, which
                  // then replaces the target pixel. -16777216 equals 0xFF000000, the value with
                  // only the top byte set.
                  switch (rasterOp) {
                     case 4457256:
                        srcPixel &= ~dstPixel;
                        break;
                     case 6684742:
                        if (srcPixel == -16777216) {
                           srcPixel = dstPixel;
                        } else if (dstPixel != -16777216) {
                           // Here a zero alpha is raised to full before combining, so a
                           // transparent white destination becomes 0xFFFFFFFF. The colour bits are
                           // XORed and the alpha bytes ORed.
                           dstPixel = (dstPixel & ~0XFFFFFF) == 0 ? dstPixel | 0XFF000000 : dstPixel;
                           int mixed = srcPixel ^ dstPixel;
                           srcPixel = mixed & 0XFFFFFF | (dstPixel | srcPixel) & ~0XFFFFFF;
                        }
                        break;
                     case 8913094:
                        if (srcPixel == -16777216 || dstPixel == -16777216) {
                           srcPixel = -16777216;
                        } else if (srcPixel == -1) {
                           srcPixel = dstPixel;
                        } else if (dstPixel != -1) {
                           // The colour bits are ANDed and the alpha bytes ORed.
                           int mixed = srcPixel & dstPixel;
                           srcPixel = mixed & 0XFFFFFF | (dstPixel | srcPixel) & ~0XFFFFFF;
                        }
                        break;
                     case 12255782: {
                        // A source whose colour bits are all set contributes no alpha; otherwise
                        // its alpha byte is kept. The colour becomes the inverted source ORed with
                        // the destination colour.
                        int alpha = (srcPixel & 0XFFFFFF) == 0XFFFFFF ? 0 : srcPixel & ~0XFFFFFF;
                        srcPixel = (~srcPixel | dstPixel) & 0XFFFFFF;
                        dstPixel = (dstPixel | alpha) & ~0XFFFFFF;
                        srcPixel |= dstPixel;
                        break;
                     }
                     case 15597702:
                        // A source of exactly 0xFF000000 over a zero-alpha destination leaves the
                        // destination value; every other pair is ORed.
                        if ((srcPixel & 0XFFFFFFFFL) == 0XFF000000L && (~0XFFFFFF & dstPixel) == 0) {
                           srcPixel = dstPixel;
                        } else {
                           srcPixel |= dstPixel;
                        }
                        break;
                     default:
                        throw new IllegalArgumentException("Given raster operation is not supported by method: "
                           + rasterOp + "\r\nParameter name: rasterOp");
                  }
                  target.setPixelValue(x, y, srcPixel);
               }
            }
            ByteBuffer2 writer = new ByteBuffer2();
            byte[] data;
            try {
               // Encodes the combined target in memory with format code 6; the buffer is closed
               // even if encoding fails.
               target.saveAs(writer, 6);
               data = writer.toByteArray();
            } finally {
               writer.close();
            }
            // Uses the normalised destination origin and size rather than the possibly halved
            // renderSize.
            CloneableEvent deviceBitmap = new CloneableEvent(
               destRect.getPackedOrigin(),
               destRect.getPackedSize(), data
            );
            getPageStream().fireAfter(deviceBitmap);
         } finally {
            target.release();
         }
      } finally {
         source.release();
      }
   }

   @Override
   final void clearRuns(long[] samples) throws Exception {
      if (samples.length == 0) {
         return;
      }
      // Unlike fillSpans, the recorded stroke is not ended here.
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         getPageStream().getRenderer().getMatrixMapper()
            .appendPoints(samples);
         return;
      }
      // Outside recording, the samples become an open figure emitted with the brush only.
      emitCommand(CurveBuilder.ofWordsClosed(samples, false), true, false);
   }

   /// Combines the glyph ranges of `table` into one path and draws it.
   @Override
   final void drawPath(GlyphTable table, FillRecord brush, ColorSpec pen) throws Exception {
      ContentNode combined = new ContentNode();
      for (int i = 0; i < table.getGlyphs().size(); i++) {
         combined.appendChild(RangeList.fromRange(table.getGlyphs().get(i)));
      }
      // The given paints pass straight through; if both are null nothing is fired.
      emitPath(combined, brush, pen);
   }

   @Override
   final void drawPoint(FloatRectangle bounds, long fillTarget) throws Exception {
      emitCommand(CurveBuilder.roundedRect(bounds, fillTarget), true, true);
   }

   @Override
   final void fillRectangle(
      FloatRectangle rect,
      long cornerRadius, long exitPoint
   ) throws Exception {
      if (rect.isEmpty()) {
         return;
      }
      emitCommand(CurveBuilder.ofRectArc(rect, cornerRadius, exitPoint), true, true);
   }

   @Override
   final void clipRect(FloatRectangle rect) throws Exception {
      // Uses the pen only; no brush is looked up.
      emitCommand(ContentNode.fromShape(rect), false, true);
   }

   @Override
   final void drawPattern(long bounds, ArgbColor argbColor) throws Exception {
      // Builds the node from the same point twice and paints it with the given colour.
      ContentNode node = ContentNode.fromPoints(bounds, bounds);
      node.setPen(new FillRecord(argbColor));
      emitPath(node, new FillRecord(argbColor), null);
   }

   @Override
   final void drawFrame(FloatRectangle rect) throws Exception {
      // A pen-only outline whose pen slot, when a pen exists, is replaced by the window-org value
      // holder.
      emitShape(ContentNode.fromShape(rect), false, true, true);
   }

   @Override
   final void drawPolylines(long[][] strokes) throws Exception {
      if (strokes.length == 0) {
         return;
      }
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         // Each stroke is appended and committed on its own, so the strokes stay separate figures.
         int strokeCount = strokes.length;
         for (int i = 0; i < strokeCount; i++) {
            long[] points = strokes[i];
            getPageStream().getRenderer().getMatrixMapper()
               .appendPoints(points);
            getPageStream().getRenderer().getMatrixMapper()
               .commit();
         }
         return;
      }
      emitCommand(CurveBuilder.ofWordSets(strokes, false), true, false);
   }

   @Override
   final void drawHorizontalLine(long deviceX) throws Exception {
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         // Records a segment from the renderer's current tag position to deviceX.
         long[] points = new long[] {
            getPageStream().getRenderer().getTag(),
            deviceX
         };
         getPageStream().getRenderer().getMatrixMapper()
            .appendPoints(points);
         return;
      }
      emitCommand(ContentNode.fromPoints(getPageStream().getRenderer().getTag(), deviceX), true, false);
   }

   @Override
   final void drawRectangle(FloatRectangle rect) throws Exception {
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         // Corner order is top-left, top-right, bottom-right, bottom-left, taken from x, right,
         // top and bottom.
         long[] corners = new long[] {
            FloatBits.pack(rect.getX(), rect.getTop()),
            FloatBits.pack(rect.getRight(), rect.getTop()),
            FloatBits.pack(rect.getRight(), rect.getBottom()),
            FloatBits.pack(rect.getX(), rect.getBottom())
         };
         getPageStream().getRenderer().getMatrixMapper()
            .appendPoints(corners);
         return;
      }
      emitCommand(ContentNode.fromShape(rect), true, true);
   }

   @Override
   final void drawText(
      long tag,
      String glyphs, LongList advances,
      int horz, float w, float h, ContentNode path
   ) throws Exception {
      if (!StringUtils4.isNotBlank(glyphs)) {
         return;
      }
      // A zero scale would collapse the glyphs, so a zero w or h falls back to 1.
      if (MathUtils.isZero(w)) {
         w = 1F;
      }
      if (MathUtils.isZero(h)) {
         h = 1F;
      }
      DeviceContext environment = getPageStream().getRenderer();
      // Bit 0 of the text alignment selects drawing at, and advancing, the renderer's current
      // position.
      boolean updatePosition = (environment.getTextAlign()
         & 1) != 0;
      StringBuilder builder = new StringBuilder();
      for (int value : new CodePointIterator(glyphs)) {
         // Control characters are replaced with spaces.
         StringUtil.appendIfNotNull(builder,
            value >= 0 && value <= 31 || value >= 128 && value <= 159 ? " "
               : CodePoints.codePointToString(value)
         );
      }
      String processed = builder.toString();
      // Caller advances are used as given. Otherwise widths are measured per code point of the
      // processed text, which has one code point per original one, because each control character
      // becomes a single space.
      LongList actualAdvances = advances == null ? buildAdvances(processed) : advances;
      long extent = sumPacked(actualAdvances);
      // metrics is the total advance with the font ascent added to its y half; it sizes both the
      // text rectangle and the background box.
      long metrics = FloatBits.pack(
         Float.intBitsToFloat((int) extent),
         FloatBits.unpackY(extent) +
            environment.getFontMetrics().getAscentPoints()
      );
      // In updating mode the passed tag is ignored: text is drawn at the renderer's position, and
      // that position moves on by the total extent.
      if (updatePosition) {
         tag = environment.getTag();
         environment.setLastPosition(GeometryBounds
            .addPoints(tag, extent));
      }
      AffineTransform wrapper = environment.buildTextRect(
         tag, metrics, horz, w, h
      );
      if (path != null) {
         path.applyStyleToChildren(
            environment.getPaintState().getTransform()
         );
      }
      // holder carries the optional path as its second part. box carries the text transform and
      // holds the background and glyphs, so glyph positions are local to the text rectangle.
      AttributedNode holder = new AttributedNode();
      holder.setSecondPart(path);
      AttributedNode box = new AttributedNode();
      box.setFirstPart(wrapper);
      holder.appendChild(box);
      // The background box is added only when the window-org colour has non-zero alpha; it starts
      // one descent below the origin and spans metrics.
      if (environment.getWindowOrgValue().getAlpha() != 0) {
         ContentNode clipNode = ContentNode.fromShape(new FloatRectangle(
            FloatBits.pack(0, FloatBits.unpackY(0) -
               environment.getFontMetrics().getDescentPoints()),
            metrics
         ));
         clipNode.setBrush(new ObjectHolder(environment.getWindowOrgValue()));
         box.appendChild(clipNode);
      }
      drawGlyphs(box, processed, actualAdvances, horz, w, h);
      // Fired with fireBefore, where the other nodes here use fireAfter.
      getPageStream().fireBefore(holder);
   }

   @Override
   final void resetPaint() throws Exception {
      // Gives the recorded history the computed brush and fires it. When there is no history, or
      // createBrush returns null, the history stays pending.
      FillRecord brush = createBrush();
      if (getPageStream().getRenderer().getMatrixMapper()
         .getHistory() != null && brush != null) {
         getPageStream().getRenderer().getMatrixMapper()
            .getHistory().setPen(brush);
         flushPending();
      }
   }

   @Override
   final void clearPending() throws Exception {
      ColorSpec pen = getPageStream().getRenderer().getBrush();
      if (getPageStream().getRenderer().getMatrixMapper()
         .getHistory() != null && pen != null) {
         // The tracker closes its figures before the pen is attached, and `flushPending` ends it.
         getPageStream().getRenderer().getMatrixMapper()
            .flushPending();
         getPageStream().getRenderer().getMatrixMapper()
            .getHistory().setBrush(pen);
         flushPending();
      }
   }

   @Override
   final void drawBitmapRaster(
      FloatRectangle df,
      FloatRectangle dest, AffineTransform transform,
      byte[] packedBitmap
   ) throws Exception {
      // Reads the bitmap's origin and area from its header to size the image event; the bitmap
      // bytes are passed on unchanged.
      PageBox sourceBox = ImageUtil.readImageInfo(packedBitmap);
      CloneableEvent cloneableEvent = new CloneableEvent(
         FloatBits.pack(sourceBox.getX(), sourceBox.getY()),
         LongPacker.unpackSize(sourceBox.getArea()),
         packedBitmap
      );
      AttributedNode imageRef = new AttributedNode();
      imageRef.appendChild(cloneableEvent);
      // The inner node applies a copy of the given transform to the image, and the outer node
      // clips to df and maps df onto dest.
      imageRef.setFirstPart(transform.copy());
      AttributedNode node = new AttributedNode();
      node.appendChild(imageRef);
      node.setSecondPart(ContentNode.fromShape(df));
      node.setFirstPart(AffineTransform.between(df, dest));
      getPageStream().fireAfter(node);
   }

   RasterCanvas(MetafileReader rd, boolean pp,
       ParserOptions options) {
      // Passes the reader, flag and options straight to the base writer.
      super(rd, pp, options);
   }

   /// Pushes a fully-built node to the page stream unchanged.
   @Override
   final void pushCanvas(AttributedNode node) throws Exception {
      getPageStream().fireAfter(node);
   }

   @Override
   final void fillPolygons(long[][] polygons) throws Exception {
      if (polygons.length == 0) {
         return;
      }
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         // Each polygon ends its own stroke, so recorded polygons stay separate figures.
         for (long[] samples : polygons) {
            getPageStream().getRenderer().getMatrixMapper()
               .appendPoints(samples);
            getPageStream().getRenderer().getMatrixMapper()
               .endStroke();
         }
         return;
      }
      emitCommand(CurveBuilder.ofWordSets(polygons, true), true, true);
   }

   @Override
   final void fillPolygon(long[] samples) throws Exception {
      if (samples.length == 0) {
         return;
      }
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .isRecording()
      ) {
         // Uses addPoint rather than appendPoints and ends no stroke.
         getPageStream().getRenderer().getMatrixMapper()
            .addPoint(samples);
         return;
      }
      // Outside recording, the points are emitted with the brush only.
      emitCommand(CurveBuilder.ofWords(samples), true, false);
   }

   @Override
   final void applyPendingPaint() throws Exception {
      // Sets both paints on the history, even when one is null, as long as at least one exists.
      // The mapper closes its pending figures first, as in clearPending.
      ColorSpec clip = getPageStream().getRenderer().getBrush();
      FillRecord brush = createBrush();
      if (
         getPageStream().getRenderer().getMatrixMapper()
            .getHistory() != null &&
            (clip != null || brush != null)
      ) {
         getPageStream().getRenderer().getMatrixMapper()
            .flushPending();
         getPageStream().getRenderer().getMatrixMapper()
            .getHistory().setBrush(clip);
         getPageStream().getRenderer().getMatrixMapper()
            .getHistory().setPen(brush);
         flushPending();
      }
   }

   @Override
   final void endLayer(int index) throws Exception {
      // Without a recorded history there is nothing to close.
      if (getPageStream().getRenderer().getMatrixMapper()
         .getHistory() == null) {
         return;
      }
      getPageStream().getRenderer().getMatrixMapper()
         .flushPending();
      getPageStream().getRenderer().getMatrixMapper()
         .getHistory().setDepth(GdiFillMode.toCode(
            getPageStream().getRenderer()
               .getPolyFill()));
      // Unlike flushPending, this hands the history to the renderer's drawRecord with index and
      // applies no paint-state transform before clearing it.
      getPageStream().getRenderer().drawRecord(getPageStream()
         .getRenderer().getMatrixMapper().getHistory(), index);
      getPageStream().getRenderer().getMatrixMapper()
         .clearHistory();
   }

   @Override
   final void drawOval(
      FloatRectangle bounds,
      long startPoint, long exitPoint
   ) throws Exception {
      // Empty bounds draw nothing.
      if (bounds.isEmpty()) {
         return;
      }
      // The segment uses the renderer's fill mode and is emitted with the brush only.
      emitCommand(
         CurveBuilder.ofSegment(bounds, startPoint, exitPoint,
            getPageStream().getRenderer().getFillMode()
         ),
         true, false
      );
   }
}
