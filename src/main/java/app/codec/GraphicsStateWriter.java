/*
 * Tracks the current graphics state while writing PDF content-stream operators, and writes an
 * operator only when the requested value differs from the tracked one. saveState and restoreState
 * pair q and Q with a stack of GraphicsState copies, so every restore needs an earlier save. reset
 * must run before any other call, because graphicsState starts out null. Fill and stroke opacity
 * are set through named gs resources and kept in the state's horizontal-scale and line-width
 * slots. The colour and pattern setters update or reset those slots. transformRect and mapBits map
 * coordinates through the tracked matrix.
 */
package app.codec;

final class GraphicsStateWriter {

    /**
     * saveState pushes onto this stack. restoreState pops from it and makes the popped state the
     * live one.
     */
    private ReverseStack stateStack = new ReverseStack<>();
    private GraphicsState graphicsState;
    private boolean alphaApplied;

    /**
     * True when either stored opacity is below 1, meaning a partial-alpha gs state is in effect.
     */
    private boolean hasScaling() {
        return graphicsState.getHorizontalScale() < 1 || graphicsState.getLineWidth() < 1;
    }

    /**
     * Writes a gs operator that names an alpha resource built from both opacities, then records
     * the two values so later calls can compare against them.
     */
    private void applyScale(float opacity, float strokeOpacity, PdfContentStream pdfContentStream, PageResources pageResources) throws Exception {
        pdfContentStream.writeEntry("/{0} gs", pageResources.createAlphaState(opacity, strokeOpacity).getName());
        graphicsState.setHorizontalScale(opacity);
        graphicsState.setLineWidth(strokeOpacity);
    }

    private void applyAlpha(float opacity, boolean stroke, PdfContentStream pdfContentStream, PageResources pageResources) throws Exception {
        // Changes only the side being painted. For stroke, the fill opacity is kept from the state
        // and the stroke opacity is replaced; for fill it is the reverse.
        applyScale(stroke ? graphicsState.getHorizontalScale() : opacity, stroke ? opacity : graphicsState.getLineWidth(), pdfContentStream, pageResources);
    }

    final void setTextRenderMode(int renderMode, PdfContentStream pdfContentStream) throws Exception {
        if (isSameTextRenderMode(renderMode)) return;
        graphicsState.setFillRule(renderMode);
        pdfContentStream.writeEntry("{0} Tr", NumberText.formatIntPlainAlt(renderMode));
    }

    final void setLineJoin(int lineCap, PdfContentStream pdfContentStream) throws Exception {
        // The line join is compared with, and stored in, the state's fontId slot.
        if (lineCap == graphicsState.getFontId()) return;
        graphicsState.setFontId(lineCap);
        pdfContentStream.writeEntry("{0} j", NumberText.formatIntPlainAlt(lineCap));
    }

    final boolean isSameLineWidth(float lineWidth) {
        // Line width is held in the state's strokeAlpha slot and compared through
        // LineState.compareIntegral.
        return LineState.compareIntegral(lineWidth,
                graphicsState.getStrokeAlpha());
    }

    final void resetScaleIfNeeded(PdfContentStream pdfContentStream, PageResources pageResources) throws Exception {
        // Writes a gs with opacity 1 for both sides only when an earlier partial alpha left either
        // side below 1.
        if (!hasScaling()) return;
        applyScale(1, 1, pdfContentStream, pageResources);
    }

    final void setFont(AbstractPdfFont abstractPdfFont, float fontSize, PdfContentStream pdfContentStream) throws Exception {
        // The font is matched by reference and the size through compareIntegral. A different font
        // object therefore always writes Tf, even at the same size.
        if (isSameFont(abstractPdfFont, fontSize)) return;
        graphicsState.setFont(abstractPdfFont);
        graphicsState.setFontSize(fontSize);
        pdfContentStream.writeRef("/{0} {1} Tf", abstractPdfFont.getValue(), PdfContentWriter.floatToString(fontSize));
    }

    final void saveState(PdfContentStream pdfContentStream) throws Exception {
        pdfContentStream.writeToken("q");
        // The copy() result of the live state is pushed, and the live state stays in use for later
        // changes.
        stateStack.push(graphicsState.copy());
    }

    final boolean isSameFont(AbstractPdfFont abstractPdfFont, float fontSize) {
        return abstractPdfFont == graphicsState.getFont() && LineState.compareIntegral(fontSize,
                graphicsState.getFontSize());
    }

    final void setLineWidth(float width, PdfContentStream pdfContentStream) throws Exception {
        if (isSameLineWidth(width)) return;
        graphicsState.setStrokeAlpha(width);
        pdfContentStream.writeEntry("{0} w", PdfContentWriter.floatToString(width));
    }

    final long mapBits(long point) {
        // transformPoints works on an array, so the single packed point is wrapped in a
        // one-element array and read back afterwards.
        long[] point1 = {point};
        graphicsState.getMatrix().transformPoints(point1);
        return point1[0];
    }

    final void restoreState(PdfContentStream pdfContentStream) throws Exception {
        pdfContentStream.writeToken("Q");
        // The popped state replaces the live one, which drops everything set since the matching
        // saveState.
        graphicsState = (GraphicsState) stateStack.pop();
    }

    final void concatMatrix(AffineTransform affineTransform, PdfContentStream pdfContentStream) throws Exception {
        pdfContentStream.writeMatrixOperator(affineTransform, "cm");
        // The tracked matrix is updated together with the cm operator, so transformRect and
        // mapBits use the new transform.
        graphicsState.getMatrix().concat(affineTransform, 0);
    }

    final boolean isSameColor(ArgbColor argbColor, boolean stroke) {
        ColorSpaceModel channel = ColorSpaceModel.select(argbColor);
        // Output is skipped only when both the colour-space model selected for the colour and the
        // stored colour match the requested side.
        return graphicsState.getColor(stroke) == channel && ArgbColor.sameColor(graphicsState.getColorSpace(stroke), argbColor);
    }

    final void reset() {
        graphicsState = new GraphicsState();
    }

    final void setColor(ArgbColor argbColor, boolean stroke, PdfContentStream pdfContentStream, PageResources pageResources) throws Exception {
        if (isSameColor(argbColor, stroke)) return;
        ColorSpaceModel channel = ColorSpaceModel.select(argbColor);
        graphicsState.setColor(stroke, channel);
        graphicsState.setColorSpace(stroke, argbColor);
        // Example: an alpha of 128 gives an opacity of 128/255, about 0.502, for the painted side
        // only. An opaque colour after a translucent one takes the else branch and restores
        // opacity 1 on that side.
        if (argbColor.getAlpha() < 255) {
            applyAlpha((float) argbColor.getAlpha() / 255, stroke, pdfContentStream, pageResources);
            alphaApplied = true;
        } else if (hasScaling()) {
            applyAlpha(1, stroke, pdfContentStream, pageResources);
        }
        // The operands come from convertPixels. The operator is the model's channel name for
        // stroke and its code for fill.
        pdfContentStream.writeRef("{0} {1}", channel.convertPixels(argbColor), stroke ? channel.getChannelName() : channel.getCode());
    }

    final GraphicsState getState() {
        return graphicsState;
    }

    final FloatRectangle transformRect(FloatRectangle floatRectangle) {
        // Two opposite corners are packed as float pairs; the low half carries x and unpackHigh
        // gives y. After transforming, the rectangle is rebuilt from the minimums and absolute
        // differences. For example, with a y-flip, corners (0,10) and (5,0) become (0,-10) and
        // (5,0), giving x 0, y -10, width 5 and height 10.
        long[] longs = new long[2];
        longs[0] = FloatPairUtil.packFloats(floatRectangle.getX(), floatRectangle.getTop());
        longs[1] = FloatPairUtil.packFloats(floatRectangle.getRight(), floatRectangle.getBottom());
        graphicsState.getMatrix().transformPoints(longs);
        return new FloatRectangle(Math.min(Float.intBitsToFloat((int) longs[0]), Float.intBitsToFloat((int) longs[1])),
                Math.min(FloatPairUtil.unpackHigh(longs[0]), FloatPairUtil.unpackHigh(longs[1])),
                Math.abs(Float.intBitsToFloat((int) longs[0]) - Float.intBitsToFloat((int) longs[1])),
                Math.abs(FloatPairUtil.unpackHigh(longs[0]) - FloatPairUtil.unpackHigh(longs[1])));
    }

    final boolean isSameTextRenderMode(int textRenderMode) {
        return textRenderMode == graphicsState.getFillRule();
    }

    final void setPatternColor(String patternName, boolean stroke, PdfContentStream pdfContentStream, PageResources pageResources) throws Exception {
        // Patterns are painted at full opacity, so any partial alpha left over is reset first.
        resetScaleIfNeeded(pdfContentStream, pageResources);
        // The Pattern colour space is selected only when it is not already current, but the
        // pattern name is written on every call.
        if (graphicsState.getColor(stroke) != ColorSpaceModel.getPattern()) {
            graphicsState.setColor(stroke, ColorSpaceModel.getPattern());
            pdfContentStream.writeRef("{0} {1}", ColorSpaceModel.getPattern().getLabel(), stroke ? "CS" : "cs");
        }
        pdfContentStream.writeRef("/{0} {1}", patternName, stroke ? "SCN" : "scn");
    }

    final void setMiterLimit(float miterLimit, PdfContentStream pdfContentStream) throws Exception {
        // The miter limit is compared with compareIntegral, like line width, and a matching value
        // writes nothing.
        if (LineState.compareIntegral(miterLimit, graphicsState.getMiterLimit())) return;
        graphicsState.setMiterLimit(miterLimit);
        pdfContentStream.writeEntry("{0} M", PdfContentWriter.floatToString(miterLimit));
    }

    final void setLineCap(int lineCap, PdfContentStream pdfContentStream) throws Exception {
        // The line cap is tracked in the state's renderMode slot, which is separate from the text
        // render mode kept in the fillRule slot.
        if (lineCap == graphicsState.getRenderMode()) return;
        graphicsState.setRenderMode(lineCap);
        pdfContentStream.writeEntry("{0} J", NumberText.formatIntPlainAlt(lineCap));
    }

}
