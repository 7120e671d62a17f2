/*
 * Renders page content as SVG elements through getWriter: text runs, paths, groups, images and an
 * optional page border rectangle. Consecutive text runs share one open text element, tracked by
 * textOpen, and writePath, writePicture, the group methods and endPage first call closeTextElement
 * so that element is ended before other tags. The SvgResourceWriter context names clip paths and
 * paint references, and its getOccurs value picks how text is drawn: as tspan runs, or in mode 2
 * as glyph use references. beginGroup and endGroup must be called in pairs, since together they
 * open and close a g tag and a link.
 */
package app.codec;

import java.util.Iterator;

final class SvgRenderer extends ContentWriter {

   // fields

   private boolean textOpen;
   /**
    * Size of the current page, recorded by beginPage and returned by getCurrentPosition.
    */
   private long currentPosition;
   /**
    * Turns a content node's geometry into the string for a path element's d attribute.
    */
   private SvgPathWriter pathConverter;
   private SvgResourceWriter context;

   // constructors

   public SvgRenderer(
      SvgResourceWriter context) throws Exception {
      super(context);

      this.context = context;

      this.textOpen = false;
      this.currentPosition = 0L;
      this.pathConverter = new SvgPathWriter();
   }

   // methods

   private void writeTextRun(
      StyledTextItem text, boolean useVisualTransform, String clipName) {
      if (useVisualTransform || context.isClipUsed()) {
         // Destinations are added when the caller asks for it (mode 0 passes true) or when the
         // context reports a clip in use.
         addDestinations(
            text.getText(), text.getFont(), false);
      }
      boolean hasTransform = text.getTransform() != null;
      boolean hasClip = StringUtils4.isNotBlank(clipName);
      if (text.isVertical() || hasTransform || hasClip) {
         closeTextElement();
      }
      if (!textOpen) {
         getWriter().writeStartTag("text");
         textOpen = true;
      }
      if (hasTransform) {
         getWriter().writeAttribute("transform",
            CssValues.matrixValue(text.getTransform(), 9));
      }
      if (hasClip) {
         getWriter().writeAttribute("clip-path",
            StringUtils5.format("url(#{0})", clipName));
      }
      getWriter().writeStartTag("tspan");
      // The position is packed into one long: the low 32 bits hold the float bits of x, and
      // unpackHigh reads y from the high part.
      float x = Float.intBitsToFloat((int) text.getAngleBits());
      getWriter().writeAttribute("x", NumberText.formatFloat(x));
      float y = FloatPairUtil.unpackHigh(text.getAngleBits());
      getWriter().writeAttribute("y", NumberText.formatFloat(y));
      getWriter().writeAttribute("font-family", text.getFont().getFontName());
      getWriter().writeAttribute("font-weight",
         CssValues.fontWeight(text.getFont().getFontSize()));
      getWriter().writeAttribute("font-style",
         CssValues.fontStyle(text.getFont().getFontSize()));
      getWriter().writeAttribute("font-size",
         NumberText.formatFloat(text.getFont().getSizePoints()));
      getWriter().writeAttribute("fill",
         CssValues.hexColor(text.getFillColor()));
      // The tspan body is the normalized text; the following writeEndTag closes only the tspan.
      getWriter().writeString(text.getNormalizedText());
      getWriter().writeEndTag();
      if (text.isVertical() || hasTransform || hasClip) {
         closeTextElement();
      }
   }

   private void closeTextElement() {
      if (textOpen) {
         // In text mode 2 the element is left open and textOpen stays true; only the other modes
         // write the end tag.
         boolean enabled = context.getOptions2().getOccurs() != 2;
         if (enabled) {
            getWriter().writeEndTag();
            textOpen = false;
         }
      }
   }

   @Override
   final void endPath() {
      // Ends the path element that writePath starts and leaves open, so each writePath needs a
      // matching endPath.
      getWriter().writeEndTag();
   }

   @Override
   final void beginPage(PointMeasure value) {
      currentPosition = value.getSize();
      // The white bordered rectangle is drawn only when the buffer's options enable it, and it
      // covers the page from the origin.
      if (getBuffer().getOptions().isEnabled()) {
         getWriter().writeStartTag("rect");
         getWriter().writeAttribute("x", "0");
         getWriter().writeAttribute("y", "0");
         getWriter().writeAttribute(
            "width", NumberText.formatFloat(value.getWidth()));
         getWriter().writeAttribute(
            "height", NumberText.formatFloat(value.getHeight()));
         getWriter().writeAttribute("style",
            "fill: #ffffff; stroke: #000000; stroke-width: 1");
         getWriter().writeEndTag();
      }
   }

   @Override
   final void writeDestination(SymbolNode2 formField) {
      getBuffer().logEvent("Bookmarks are not supported by SVG renderer yet.");
   }

   @Override
   final void writeText(StyledTextItem text) {
      // Everything written for this text sits between beginLink and endLink on the text's clip
      // value.
      beginLink(text.getClip(), true);
      String textClip = context.clipPathName(text.getShape());
      int textMode = context.getOptions2().getOccurs();
      switch (textMode) {
         case 0: {
            writeTextRun(text, true, textClip);
            break;
         }
         case 1: {
            writeTextRun(text, false, textClip);
            break;
         }
         case 2: {
            // The scale is the font size divided by 20480, applied to both axes below; a 20.48
            // point font gives 0.001.
            float scale = text.getFont().getSizePoints() / 20480.0F;
            addDestinations(text.getText(), text.getFont(), false);
            getWriter().writeStartTag("g");
            getWriter().writeAttribute("fill",
               CssValues.hexColor(text.getFillColor()));
            if (StringUtils4.isNotBlank(textClip)) {
               getWriter().writeAttribute("clip-path",
                  StringUtils5.format("url(#{0})", textClip));
            }
            AffineTransform textTransform;
            // A copy of the text's own transform is used, so the calls below leave the item's
            // transform unchanged.
            if (text.getTransform() != null) {
               textTransform = text.getTransform().copy();
            } else {
               textTransform = new AffineTransform();
            }
            // apply scale set by text size
            textTransform.scale(scale, scale, 1);
            // apply text position
            float x = Float.intBitsToFloat((int) text.getAngleBits());
            float y = FloatPairUtil.unpackHigh(text.getAngleBits());
            textTransform.translate(x, y,
               1);
            // apply text rotation
            if (text.getFont().isSymbolic()) {
               // Only symbolic fonts get buildTransform concatenated after the scale and
               // translation.
               textTransform.concatenate(text.buildTransform());
            }
            getWriter().writeAttribute("transform",
               CssValues.matrixValue(textTransform, 9));
            // outlined fonts also get a stroke in the fill color
            if (text.getFont().isBoldFace()) {
               getWriter().writeAttribute("stroke",
                  CssValues.hexColor(text.getFillColor()));
               getWriter().writeAttribute(
                  "stroke-width", NumberText.formatFloat(819.19995F));
            }
            // Each glyph reference is "#" plus the font key plus "c" plus the code point, so key
            // "f1" and code 65 give "#f1c65".
            String fontId = getBuffer().computeKey(
               text.getFont().getTrueTypeFont());
            float totalAdvance = 0F;
            Iterator iterator = new CodePointIterator(text.getText()).iterator();
            while (iterator.hasNext()) {
               int code = (Integer) iterator.next();
               getWriter().writeStartTag("use");
               // each glyph starts at the advance of the glyphs before it
               getWriter().writeAttribute("x", NumberText.formatFloat(totalAdvance));
               String hRef = StringUtils5.format("#{0}c{1}", fontId, Integer.valueOf(code));
               getWriter().writeAttribute("xlink:href", hRef);
               getWriter().writeEndTag();
               // The advance uses the glyph for the code, or the cmap's fallback glyph, converted
               // by SvgFontWriter.toUnits; widths converting to 500 and 600 put three glyphs at x
               // 0, 500 and 1100.
               LayoutBounds glyph = text.getFont().getTrueTypeFont().getCmapTable().getGlyphOrFallback(code);
               totalAdvance += SvgFontWriter.toUnits((int) glyph.getWidth(),
                  text.getFont().getTrueTypeFont());
            }
            // Closes the g element; this mode opens no text element.
            getWriter().writeEndTag();
            break;
         }
         default: {
            writeTextRun(text, false, textClip);
            break;
         }
      }
      endLink(text.getClip());
   }

   @Override
   final void writePicture(CloneableEvent image) throws Exception {
      closeTextElement();
      AffineTransform transform = new AffineTransform();
      PageBox info = ImageUtil.readImageInfo(image.getData());
      // Each axis scales by drawn size over intrinsic size, so an image with intrinsic width 200
      // drawn at width 100 gets scaleX 0.5; the width comes from the low 32 bits of getSize and
      // the height from FloatBits.unpackY.
      float scaleX = Float.intBitsToFloat((int) image.getSize()) / info.getWidth();
      float scaleY = FloatBits.unpackY(image.getSize()) / info.getHeight();
      transform.scale(scaleX, scaleY, 1);
      float x = Float.intBitsToFloat((int) image.getPosition());
      float y = FloatPairUtil.unpackHigh(image.getPosition());
      transform.translate(x, y,
         1);

      getWriter().writeStartTag("use");
      // The referenced id comes from the buffer, keyed by this image's data and cursor.
      String id = getBuffer().readText(image.getData(), image.getCursor());
      String hRef = StringUtils5.format("#{0}", id);
      getWriter().writeAttribute("xlink:href", hRef);
      getWriter().writeAttribute("width",
         NumberText.formatFloat(Float.intBitsToFloat((int) image.getSize())));
      getWriter().writeAttribute("height",
         NumberText.formatFloat(FloatBits.unpackY(image.getSize())));
      getWriter().writeAttribute("transform", CssValues.matrixValue(transform, 9));
      getWriter().writeEndTag();
   }

   @Override
   final void endPage() {
      closeTextElement();
      // Closing first writes any pending text end tag before the flush, except in text mode 2.
      getWriter().flush();
   }

   public final long getCurrentPosition() {
      return currentPosition;
   }

   @Override
   final void writePath(ContentNode layer) throws Exception {
      closeTextElement();
      // The fill color comes from getBrush and the stroke color from the pen's brush.
      String fillId = context.paintString(layer.getBrush());
      String strokeId;
      if (layer.getPen() != null) {
         ColorSpec strokeColor = layer.getPen().getBrush();
         strokeId = context.paintString(strokeColor);
      } else {
         // Without a pen the stroke id is "none", though the stroke attribute is only written for
         // a pen with a brush.
         strokeId = "none";
      }

      getWriter().writeStartTag("path");

      getWriter().writeAttribute("d", pathConverter.toPathString(layer));
      if (layer.getTransform() != null) {
         getWriter().writeAttribute("transform",
            CssValues.matrixValue(layer.getTransform(), 9));
      }
      String clipMapName = context.clipPathName(layer.getShape());
      if (StringUtils4.isNotBlank(clipMapName)) {
         getWriter().writeAttribute("clip-path",
            StringUtils5.format("url(#{0})", clipMapName));
      }
      if (layer.getPen() != null) {
         // A zero pen width writes no stroke-width.
         if (!MathUtils.isZero(layer.getPen().getWidth())) {
            getWriter().writeAttribute("stroke-width",
               NumberText.formatFloat(layer.getPen().getWidth()));
         }
         String linecap;
         // Start cap codes map 0 to butt, 1 and 17 to square, and 2 and 18 to round; 3, 240, 255
         // and any other code map to butt.
         switch (layer.getPen().getStartCap()) {
            case 0:
               linecap = "butt";
               break;
            case 1:
               linecap = "square";
               break;
            case 2:
               linecap = "round";
               break;
            case 17:
               linecap = "square";
               break;
            case 18:
               linecap = "round";
               break;
            case 3:
            case 240:
            case 255:
            default:
               linecap = "butt";
               break;
         }
         // The third argument is the SVG default value for that attribute.
         getWriter().writeAttributeIfDifferent("stroke-linecap", linecap, "butt");
         String linejoin;
         // Join code 1 gives bevel, 2 gives round, and any other code gives miter.
         switch (layer.getPen().getLineJoin()) {
            case 1:
               linejoin = "bevel";
               break;
            case 2:
               linejoin = "round";
               break;
            default:
               linejoin = "miter";
               break;
         }
         getWriter().writeAttributeIfDifferent("stroke-linejoin", linejoin, "miter");
         getWriter().writeAttributeIfDifferent("stroke-miterlimit",
            NumberText.formatFloat(layer.getPen().getMiterLimit()), "4");
         if (layer.getPen().getBrush() != null) {
            getWriter().writeAttribute("stroke", strokeId);
            float strokeAlpha = SvgPaintWriter.getOpacity(layer.getPen().getBrush());
            getWriter().writeAttributeIfDifferent(
               "stroke-opacity", NumberText.formatFloat(strokeAlpha), "1");
         }
         // A dash style of 0 writes no dash attributes.
         if (layer.getPen().getDashStyle() != 0) {
            getWriter().writeAttribute("stroke-dashoffset",
               NumberText.formatFloat(layer.getPen().getDashOffset()));
            float[] values = layer.getPen().getDashPattern();
            float scale = layer.getPen().getWidth();
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
               float value = values[i];
               // Pattern entries are scaled by the pen width, so pattern {3, 1} at width 2 gives
               // the values 6 and 2 separated by a space.
               String numberText = NumberText.formatFloat(value * scale);
               StringUtil.appendIfNotNull(text, numberText);
               if (i < values.length - 1) {
                  StringUtil.appendIfNotNull(text, " ");
               }
            }
            getWriter().writeAttribute("stroke-dasharray", text.toString());
         }
      }
      getWriter().writeAttribute("fill", fillId);
      float fillAlpha = SvgPaintWriter.getOpacity(layer.getBrush());
      getWriter().writeAttributeIfDifferent(
         "fill-opacity", NumberText.formatFloat(fillAlpha), "1");
      // Every path is filled with the evenodd rule, whatever the node.
      getWriter().writeAttribute("fill-rule", "evenodd");
   }

   @Override
   final void writeComboBox(TableRecord2 image) {
      // not applicable
   }

   @Override
   final void endGroup(AttributedNode valueToRemove) {
      closeTextElement();

      // Closes the g opened by beginGroup; the link is ended after it, the reverse of beginGroup's
      // order.
      getWriter().writeEndTag();

      endLink(valueToRemove.getValue());
   }

   @Override
   final void beginGroup(AttributedNode remainder) {
      closeTextElement();

      // The link starts before the g tag, and endGroup ends it after the g end tag, so links
      // enclose groups.
      beginLink(remainder.getValue(), true);

      getWriter().writeStartTag("g");
      if (remainder.getTransform() != null) {
         getWriter().writeAttribute("transform",
            CssValues.matrixValue(remainder.getTransform(), 9));
      }

      // The clip comes from the group's second part, named through the context; a blank name adds
      // no clip-path.
      String markedPathMapName = context.clipPathName(remainder.getSecondPart());
      if (StringUtils4.isNotBlank(markedPathMapName)) {
         getWriter().writeAttribute("clip-path",
            StringUtils5.format("url(#{0})", markedPathMapName));
      }
   }

   @Override
   final void writeCheckBox(TimedNode tag) {

   }

}
