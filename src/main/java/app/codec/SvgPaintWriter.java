package app.codec;

import java.util.Map;

/**
 * Writes the SVG definitions of gradient, hatch and texture paints.
 *
 */
final class SvgPaintWriter extends KeyBase {

	/**
	 * The XML writer to output result to.
	 */
	private IndentingXmlWriter writer;

	/**
	 * The gradient brushes used in the document.
	 */
	private NameRegistry gradients;

	/**
	 * The hatch brushes used in the document.
	 */
	private NameRegistry hatches;

	/**
	 * The texture brushes used in the document.
	 */
	private NameRegistry textures;

	/**
	 * Initializes a new instance of the <code>SvgPaintWriter</code> class.
	 *
	 * @param holder the resource holder
	 * @param writer the XML writer
	 */
	public SvgPaintWriter(SvgResourceWriter holder, IndentingXmlWriter writer) {
		super(holder);
		this.writer = writer;
		// Each registry builds its ids from its own template, which keeps gradient, hatch and
		// texture ids under separate prefixes.
		gradients = new NameRegistry(holder, "gradient{0}");
		hatches = new NameRegistry(holder, "hatch{0}");
		textures = new NameRegistry(holder, "texture{0}");
	}

	/**
	 * Writes a single gradient stop.
	 *
	 * @param color    the stop color to set
	 * @param position the stop position to set
	 */
	private void writeStop(ArgbColor color, float position) {
		writer.writeStartTag("stop");
		writer.writeAttribute("offset", NumberText.formatFloat(position));
		writer.writeAttribute("stop-color", CssValues.hexColor(color));
		// Alpha 255 gives 1.0, so fully opaque stops leave out stop-opacity. Alpha 128 gives about
		// 0.502.
		float alpha = color.getAlpha() / 255.0F;
		if ((alpha >= 0) && (alpha < 1.0F)) {
			writer.writeAttribute("stop-opacity", NumberText.formatFloat(alpha));
		}
		// This closes the stop element opened above.
		writer.writeEndTag();
	}

	/**
	 * Writes a single pattern definition.
	 *
	 * @param mask     the image data
	 * @param matrix   the pattern transformation matrix
	 * @param patternId the pattern Id to set
	 */
	private void writePattern(byte[] mask, AffineTransform matrix, String patternId) throws Exception {
		// The image size sets both the pattern tile and the size of the used image, so one tile
		// holds exactly one copy of the image.
		PageBox rect = ImageUtil.readImageInfo(mask);
		writer.writeStartTag("pattern");
		writer.writeAttribute("id", patternId);
		writer.writeAttribute("patternUnits", "userSpaceOnUse");
		writer.writeAttribute("patternContentUnits", "userSpaceOnUse");
		writer.writeAttribute("x", "0");
		writer.writeAttribute("y", "0");
		writer.writeAttribute("width", NumberText.formatFloat(rect.getWidth()));
		writer.writeAttribute("height", NumberText.formatFloat(rect.getHeight()));
		if (matrix != null) {
			writer.writeAttribute("patternTransform", CssValues.matrixValue(matrix, 9));
		}
		writer.writeStartTag("use");
		// The mask is registered as an image resource and referenced by its id.
		writer.writeAttribute("xlink:href", StringUtils5.format("#{0}", getParameters().readText(mask, null)));
		writer.writeAttribute("width", NumberText.formatFloat(rect.getWidth()));
		writer.writeAttribute("height", NumberText.formatFloat(rect.getHeight()));
		// The first call closes use and the second closes pattern, so the order matters.
		writer.writeEndTag();
		writer.writeEndTag();
	}

	/**
	 * Gets the opacity of the paint.
	 *
	 * @param brush the paint
	 * @return the opacity of the paint
	 */
	static float getOpacity(ColorSpec brush) {
		float alpha = 1.0F;
		if (brush != null) {
			// Only kinds 0 and 2 carry an opacity. Null and all other kinds are treated as opaque.
			switch (brush.getKind()) {
			case 0:
				alpha = ((ObjectHolder) brush).getValue().getAlpha() / 255.0F;
				break;
			case 2:
				alpha = ((BrushSpec) brush).getThreshold();
				break;
			}
		}
		// Values out of range fall back to 1.0 rather than being clamped, so -0.2 gives 1.0, not
		// 0.
		return ((alpha < 0) || (alpha > 1.0F)) ? 1.0F : alpha;
	}

	/**
	 * Writes all registered paints.
	 */
	final void writePaints() throws Exception {
		// Gradients
		for (Map.Entry entry : gradients) {
			ColorSpec resource = (ColorSpec) entry.getValue();
			String patternId = (String) entry.getKey();
			BorderedRectangle brush = (BorderedRectangle) resource;
			writer.writeStartTag("linearGradient");
			writer.writeAttribute("id", patternId);
			writer.writeAttribute("gradientUnits", "userSpaceOnUse");
			writer.writeAttribute("spreadMethod", "repeat");
			// The gradient vector runs from (left, y) to (right, top) of the brush size.
			writer.writeAttribute("x1", NumberText.formatFloat(brush.getSize().getLeft()));
			writer.writeAttribute("y1", NumberText.formatFloat(brush.getSize().getY()));
			writer.writeAttribute("x2", NumberText.formatFloat(brush.getSize().getRight()));
			writer.writeAttribute("y2", NumberText.formatFloat(brush.getSize().getTop()));
			if (brush.getChildren() != null) {
				writer.writeAttribute("gradientTransform", CssValues.matrixValue(brush.getChildren(), 9));
			}
			// Without explicit stops, the start and end caps become the stops at offsets 0 and 1.
			if (brush.getStops() == null) {
				writeStop(brush.getStartCap(), 0);
				writeStop(brush.getEndCap(), 1.0F);
			} else {
				for (ColorStop stop : brush.getStops()) {
					writeStop(stop.getColor(), stop.getPosition());
				}
			}
			writer.writeEndTag();
		}
		// Hatches
		for (Map.Entry entry : hatches) {
			ColorSpec resource = (ColorSpec) entry.getValue();
			String patternId = (String) entry.getKey();
			TaggedValue3 brush = (TaggedValue3) resource;
			writePattern(HatchMaskCache.getMask(brush), null, patternId);
		}
		// Textures
		for (Map.Entry entry : textures) {
			ColorSpec resource = (ColorSpec) entry.getValue();
			String patternId = (String) entry.getKey();
			BrushSpec brush;
			if (resource.getKind() == 4) {
				// Kind 4 paints are first rendered into a tile brush, so both texture kinds go
				// through the same pattern output.
				brush = BrushRenderer.renderTile((PdfArray) resource);
			} else {
				brush = (BrushSpec) resource;
			}
			RasterImage image = new RasterImage(brush);
			try {
				writePattern(getParameters().getStore().convertImage(image), brush.getChildren(), patternId);
			} finally {
				// The raster image is released even when encoding or writing fails.
				image.release();
			}
		}
	}

	/**
	 * Gets the SVG paint string for the paint.
	 *
	 * @param paint the paint to convert
	 * @return the Svg paint string
	 */
	final String toPaintString(ColorSpec paint) {
		// Null and unknown kinds both map to the SVG value none.
		if (paint == null) {
			return "none";
		}
		String patternId;
		switch (paint.getKind()) {
		case 0:
			return CssValues.hexColor(((ObjectHolder) paint).getValue());
		case 3:
			// Ids returned here must match the definitions that writePaints emits, since it
			// iterates these same registries.
			patternId = gradients.nameFor(paint);
			break;
		case 1:
			patternId = hatches.nameFor(paint);
			break;
		case 2:
		case 4:
			patternId = textures.nameFor(paint);
			break;
		default:
			return "none";
		}
		return StringUtils5.format("url(#{0})", patternId);
	}
}
