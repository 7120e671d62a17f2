/*
 * Emits PostScript that sets the current paint from a ColorSpec. Solid colors become setrgbcolor.
 * Hatch masks, brush images and rendered tiles become tiling patterns (PatternType 1), and
 * gradients become axial shading patterns (PatternType 2). All output goes through the
 * EncodingCache's getInput() writer, and context.nextId() keeps pattern names unique. Each pattern
 * path writes a dictionary, then a bracketed matrix, then makepattern, binds the result to a name
 * with def, and selects it with setcolor.
 */
package app.codec;

final class PatternWriter {
	private EncodingCache context;

	PatternWriter(EncodingCache context) {
		this.context = context;
	}

	private void writePatternFrom(BrushSpec brush) throws Exception {
		// Passes the brush's bytes, bounds and the transform returned by getChildren into the
		// shared tiling-pattern writer.
		this.writePattern(brush.getBytes(), brush.getBounds(), brush.getChildren());
	}

	private void writePattern(byte[] data, FloatRectangle spaceBounds, AffineTransform layerInfo) throws Exception {
		// For example, id 3 gives "Pattern3", which is later bound with "/Pattern3 exch def" and
		// selected with "Pattern3 setcolor".
		String patternResourceKey = StringUtils5.format("Pattern{0}", this.context.nextId());
		// The paint procedure and the tile size both come from the same data bytes: one decodes
		// them into a content stream and the other reads the image size.
		String contentStream = this.context.decodeString(data, null);
		PageBox logicalSize = ImageUtil.readImageInfo(data);
		this.context.getInput().beginDictionary();
		this.context.getInput().writeIntEntry("/PatternType", 1);
		this.context.getInput().writeIntEntry("/PaintType", 1);
		this.context.getInput().writeIntEntry("/TilingType", 1);
		// An empty bounds falls back to the image size. For a 16 by 8 image the BBox is 0 0 16 8.
		// XStep and YStep always use the image size, even when a non-empty bounds is given.
		FloatRectangle bboxRect = spaceBounds.isEmpty() ? new FloatRectangle(0.0F, 0.0F, logicalSize.getWidth(), logicalSize.getHeight()) : spaceBounds;
		this.context.getInput().writeRectangle("/BBox", bboxRect);
		this.context.getInput().writeIntEntry("/XStep", logicalSize.getWidth());
		this.context.getInput().writeIntEntry("/YStep", logicalSize.getHeight());
		// The decoded content is wrapped in a procedure that runs it with execform each time a
		// tile is painted.
		this.context.getInput().writeNamedText("/PaintProc", "{ " + contentStream + " execform } bind");
		this.context.getInput().endDictionary();
		this.context.getInput().writeRawString("[");
		// The bracketed value is the matrix operand of makepattern. A default AffineTransform is written
		// when none is given.
		if (layerInfo != null)
			this.context.getInput().writeTransform(layerInfo);
		else
			this.context.getInput().writeTransform(new AffineTransform());

		this.context.getInput().writeNameSpace("]");
		this.context.getInput().writeLine("makepattern");
		this.context.getInput().writeLine(StringUtils5.format("/{0} exch def", patternResourceKey));
		this.context.getInput().writeLine("/Pattern setcolorspace");
		this.context.getInput().writeLine(StringUtils5.format("{0} setcolor", patternResourceKey));
	}

	/**
	 * Writes the gradient samples through a PostScriptWriter into an in-memory buffer and returns
	 * the bytes. The buffer is closed in finally even when writeSamples throws.
	 */
	private static byte[] collectBytes(GradientLut samples) throws Exception {
		ByteBuffer2 ms = new ByteBuffer2();

		byte[] result;
		try {
			PostScriptWriter writer = new PostScriptWriter(ms);
			samples.writeSamples(writer);
			result = ms.toByteArray();
		} finally {
			ms.close();
		}

		return result;
	}

	final void writePaint(ColorSpec paint) throws Exception {
		// Type codes 0 to 4 are handled. Any other code writes nothing and leaves the current
		// color unchanged.
		switch(paint.getType()) {
		case 0:
			ObjectHolder solidSpec = (ObjectHolder)paint;
			this.context.getInput().writeNameSpace(PdfContentWriter.colorToString(solidSpec.getValue()));
			this.context.getInput().writeLine("setrgbcolor");
			break;
		case 1:
			// A hatch is written as a tiling pattern from its mask bytes. The empty bounds and
			// null transform make the BBox the image size and the matrix a default
			// AffineTransform.
			byte[] data = HatchMaskCache.getMask((TaggedValue3)paint);
			this.writePattern(data, FloatRectangle.EMPTY, (AffineTransform)null);
			break;
		case 2:
			BrushSpec patternSpec = (BrushSpec)paint;
			this.writePatternFrom(patternSpec);
			break;
		case 3:
			BorderedRectangle gradientSpec = (BorderedRectangle)paint;
			// One id serves both names, so id 5 gives "Gradient5" for the sample data and
			// "Pattern5" for the pattern.
			int n = this.context.nextId();
			String shaderKey = StringUtils5.format("Gradient{0}", n);
			String patternKey = StringUtils5.format("Pattern{0}", n);
			GradientLut samples = GradientLut.fromGradient(gradientSpec);
			// The sample stream is written and named first, because /DataSource below refers to it
			// by shaderKey.
			this.context.getInput().writeReusableStreamDecode(collectBytes(samples), null, shaderKey);
			this.context.getInput().beginDictionary();
			this.context.getInput().writeIntEntry("/PatternType", 2);
			this.context.getInput().writeSpace();
			this.context.getInput().writeNameSpace("/Shading");
			this.context.getInput().beginDictionary();
			this.context.getInput().writeIntEntry("/ShadingType", 2);
			// Each long packs one endpoint. Its low 32 bits are reinterpreted as a float for one
			// coordinate, and FloatPairUtil.unpackHigh gives the other, producing the x0 y0 x1 y1
			// order that /Coords expects.
			long[] packedEndpoints = GlyphBoundsUtil.toFixedPairs(gradientSpec);
			this.context.getInput().writeFloatArrayEntry("/Coords", new float[]{Float.intBitsToFloat((int)packedEndpoints[0]), FloatPairUtil.unpackHigh(packedEndpoints[0]), Float.intBitsToFloat((int)packedEndpoints[1]), FloatPairUtil.unpackHigh(packedEndpoints[1])});
			// Extending both ends continues the end colors beyond the two endpoints.
			this.context.getInput().writeBooleanArray("/Extend", new boolean[]{true, true});
			this.context.getInput().writeBooleanEntry("/AntiAlias", false);
			this.context.getInput().writeNamedText("/ColorSpace", "/DeviceRGB");
			this.context.getInput().writeLine("/Function");
			this.context.getInput().beginDictionary();
			// FunctionType 0 is a sampled function. Its one-dimensional /Size is the sample count
			// reported by getChannels, and its bit depth comes from the same lookup table.
			this.context.getInput().writeIntEntry("/FunctionType", 0);
			this.context.getInput().writeFloatArrayEntry("/Domain", samples.getStartRange());
			this.context.getInput().writeFloatArrayEntry("/Range", samples.getEndRange());
			this.context.getInput().writeIntArray("/Size", new int[]{samples.getChannels()});
			this.context.getInput().writeIntEntry("/BitsPerSample", samples.getBitsPerSample());
			this.context.getInput().writeNamedText("/DataSource", shaderKey);
			this.context.getInput().endDictionary();
			// There is one of these calls for each beginDictionary above, so changing the nesting
			// means changing both sides.
			this.context.getInput().endDictionary();
			this.context.getInput().endDictionary();
			this.context.getInput().writeRawString("[");
			// The gradient's own transform becomes the pattern matrix, with a default
			// AffineTransform when none is set.
			if (gradientSpec.getChildren() != null)
				this.context.getInput().writeTransform(gradientSpec.getChildren());
			else
				this.context.getInput().writeTransform(new AffineTransform());

			this.context.getInput().writeNameSpace("]");
			this.context.getInput().writeLine("makepattern");
			this.context.getInput().writeNameLine("/{0} exch def", patternKey);
			this.context.getInput().writeLine("/Pattern setcolorspace");
			this.context.getInput().writeNameLine("{0} setcolor", patternKey);
			break;
		case 4:
			PdfArray tileSpec = (PdfArray)paint;
			// A tile spec is first rendered into a BrushSpec and then takes the same path as type
			// 2.
			BrushSpec decoded = BrushRenderer.renderTile(tileSpec);
			this.writePatternFrom(decoded);
		}

	}
}
