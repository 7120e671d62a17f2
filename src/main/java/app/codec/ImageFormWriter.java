/*
 * Emits PostScript for one image: the encoded image bytes go into a reusable stream named
 * ImageDataN, then a form dictionary named ImageFormN is written whose PaintProc rewinds that
 * stream, sets the color space and runs the image operator. Both names share one id drawn from the
 * EncodingCache, and everything goes through the cache's content writer in call order, so the data
 * stream is written before the form that refers to it. The caller gets the form name back to use
 * the form later.
 */
package app.codec;

final class ImageFormWriter {
	private EncodingCache context;

	ImageFormWriter(EncodingCache context) {
		this.context = context;
	}

	/**
	 * Writes the data stream, then the form, and returns the form name. For example, "ImageForm7"
	 * is returned when nextId yields 7. Exceptions from the writer or from the substitute image
	 * propagate.
	 */
	final String createImageForm(PdfImage image) throws Exception {
		// One id for both names ties the form to its own data stream.
		int id = this.context.nextId();
		String dataName = StringUtils5.format("ImageData{0}", id);
		String formName = StringUtils5.format("ImageForm{0}", id);
		ByteBuffer2 imageOutput = new ByteBuffer2();

		try {
			try {
				image.writeImage(imageOutput);
			} catch (Exception e) {
				// an image that can't be written is replaced by a substitute image
				image = PdfImage.createPdfA(this.context, ImageUtil.getNoImageBytes(), null);
				// If the substitute also fails to write, the exception leaves the method after
				// imageOutput is closed by the outer finally.
				image.writeImage(imageOutput);
			}

			// The filter comes from the image that was actually written, which may be the
			// substitute. A null filter stores the bytes unencoded.
			PdfFilter filter = image.createFilter();
			byte[] data;
			if (filter != null) {
				ByteBuffer2 filteredOutput = new ByteBuffer2();

				try {
					// The raw output is passed through the filter's encode stream before being
					// stored.
					filter.encode(filteredOutput).write(imageOutput.toByteArray(), 0, (int)imageOutput.size());
					data = StreamUtils2.readAllBytes(filteredOutput);
				} finally {
					filteredOutput.close();
				}
			} else {
				data = StreamUtils2.readAllBytes(imageOutput);
			}

			// This write is inside the outer try, so imageOutput is closed even if the stream
			// write throws.
			this.context.getInput().writeReusableStreamDecode(data, filter, dataName);
		} finally {
			imageOutput.close();
		}

		this.context.getInput().writeNameLine("/{0}", formName);
		this.context.getInput().beginDictionary();
		this.context.getInput().writeIntEntry("/FormType", 1);
		// BBox spans the image's pixel size, for example 0 0 640 480 for a 640x480 image. The size
		// is read from the possibly substituted image.
		this.context.getInput().writeRectangle("/BBox", new FloatRectangle(0.0F, 0.0F, image.getColorInfo().getWidth(), image.getColorInfo().getHeight()));
		this.context.getInput().writeTransformEntry("/Matrix", new AffineTransform());
		PdfContentWriter contentWriter = this.context.getInput();
		StringBuilder builder = new StringBuilder();
		StringUtil.appendLine(builder, "{");
		StringUtil.appendLine(builder, "pop");
		// Inside PaintProc the data stream is set back to offset 0 each time the procedure runs,
		// so the form can be painted repeatedly from the same stream.
		StringUtil.appendFormatted(builder, "{0} 0 setfileposition", dataName);
		builder.append("\r\n");
		StringUtil.appendLine(builder, "save");
		// Scaling by width and height maps the unit square onto the BBox. This pairs with the
		// ImageMatrix below, which maps image pixels onto the unit square.
		StringUtil.appendFormatted(builder, "{0} {1} scale", NumberText.formatFloat(image.getColorInfo().getWidth()), NumberText.formatFloat(image.getColorInfo().getHeight()));
		builder.append("\r\n");
		if (image.getColorSpace() == ColorSpaceModel.getIndexed()) {
			// The hival operand is the palette length minus one, so a 16-entry palette gives 15.
			// Each entry then follows as six hex digits (red, green, blue) inside a hex string.
			StringUtil.appendFormatted(builder, "[ /Indexed /DeviceRGB {0} ", image.getPalette().length - 1);
			StringUtil.appendIfNotNull(builder, "<");

			for(int index = 0; index < image.getPalette().length; ++index) {
				StringUtil.appendFormatted(builder, "{0:X2}", image.getPalette()[index].getRed());
				StringUtil.appendFormatted(builder, "{0:X2}", image.getPalette()[index].getGreen());
				StringUtil.appendFormatted(builder, "{0:X2}", image.getPalette()[index].getBlue());
				StringUtil.appendIfNotNull(builder, " ");
			}

			StringUtil.appendIfNotNull(builder, ">");
			StringUtil.appendLine(builder, "] setcolorspace");
		} else {
			StringUtil.appendFormatted(builder, "{0} ", image.getColorSpace().getLabel());
			StringUtil.appendLine(builder, "setcolorspace");
		}

		StringUtil.appendIfNotNull(builder, "<<");
		StringUtil.appendLine(builder, "/ImageType 1");
		StringUtil.appendFormatted(builder, "/Width {0}", image.getColorInfo().getWidth());
		StringUtil.appendFormatted(builder, "/Height {0}", image.getColorInfo().getHeight());
		StringUtil.appendFormatted(builder, "/ImageMatrix [ {0} 0 0 {1} 0 0 ]", image.getColorInfo().getWidth(), image.getColorInfo().getHeight());
		StringUtil.appendFormatted(builder, "/DataSource {0}", dataName);
		StringUtil.appendFormatted(builder, "/BitsPerComponent {0}", image.getBitsPerComponent());
		if (image.getColorSpace() == ColorSpaceModel.getIndexed()) {
			builder.append("\r\n");
			int bitsPerComponent = image.getBitsPerComponent();
			// For indexed images Decode covers every index value: 8 bits per component give 2^8 -
			// 1 = 255, and 4 bits give 15.
			double maxIndex = Math.pow(2.0D, bitsPerComponent) - 1.0D;
			StringUtil.appendFormatted(builder, "/Decode [0 {0}]", maxIndex);
		} else {
			// Three 0 1 pairs are written whatever label the color space has.
			StringUtil.appendLine(builder, "/Decode [0 1 0 1 0 1]");
		}

		StringUtil.appendLine(builder, ">>");
		StringUtil.appendLine(builder, "image");
		StringUtil.appendLine(builder, "restore");
		StringUtil.appendLine(builder, "} bind");
		// The procedure text becomes the PaintProc value. The dictionary is then closed, and def
		// binds it to the form name written above.
		contentWriter.writeNamedText("/PaintProc", builder.toString());
		this.context.getInput().endDictionary();
		this.context.getInput().writeLine("def");
		return formName;
	}
}
