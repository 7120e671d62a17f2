/*
 * Turns image bytes into a format the subclass accepts, as decided by isSupportedType.
 * convertImage keeps a supported format as it is. Otherwise it turns type 9 into type 6 when 6 is
 * supported, or else re-encodes as JPEG at the configured quality. Each fallback is logged under
 * messageId.
 */
package app.codec;

public abstract class ImageCropper {
	private int jpegQuality = 95;
	private LogSink logger;
	private int messageId;

	protected ImageCropper(int jpegQuality, LogSink logger, int messageId) {
		this.jpegQuality = jpegQuality;
		this.logger = logger;
		this.messageId = messageId;
	}

	abstract boolean isSupportedType(int imageType);

	final byte[] convertImage(RasterImage image) throws Exception {
		ByteBuffer2 output = new ByteBuffer2();
		if (isSupportedType(image.getIndex())) {
			image.saveAs(output, image.getIndex());
		} else if (image.getIndex() == 9 && isSupportedType(6)) {
			// GIF falls back to PNG when PNG is supported
			image.saveAs(output, 6);
			logger.log(2, messageId, "GIF images are not supported, image converted to PNG");
		} else {
			image.saveJpeg(output, jpegQuality);
			String resourceName = (image.getIndex() == 0 ? "Unknown" : FileFormatRegistry.extensionOf(image.getIndex()));
			logger.log(2, messageId, "{0} images are not supported, image converted to JPEG", resourceName);
		}
		return StreamUtils2.readAllBytes(output);
	}

	final byte[] cropImage(byte[] imageData, BoundingBox boundingBox) throws Exception {
		try {
			if (boundingBox != null && boundingBox.hasArea()) {
				RasterImage image = boundingBox.parseBytes(imageData);
				try {
					imageData = convertImage(image);
				} finally {
					if (image != null) {
						image.release();
					}
				}
			}
		} catch (Exception ex) {
			// A failure in parsing or converting is only logged. The bytes passed in come back
			// unchanged, as they also do when the box is null or has no area.
			logger.log(2, messageId, StringUtils5.format("Image cannot be cropped because: {0}", ex.getMessage()));
		}
		return imageData;
	}

	boolean isAcceptable(byte[] imageData) throws Exception {
		int imageType = ImageUtil.detectFormat(imageData);
		return isSupportedType(imageType);
	}

	final byte[] convertUntilAccepted(byte[] imageData) throws Exception {
		while (!isAcceptable(imageData)) {
			try {
				RasterImage image = new RasterImage(imageData);
				try {
					// The converted bytes are returned without checking isAcceptable again. Only a
					// decode failure makes the loop run once more, on the placeholder bytes.
					return convertImage(image);
				} finally {
					image.release();
				}
			} catch (Exception ex) {
				// unreadable data is replaced by the placeholder image
				imageData = ImageUtil.getNoImageBytes();
			}
		}
		return imageData;
	}
}
