/*
 * Turns a raw pixel buffer into an encoded image byte array, choosing one of three layouts from
 * the header. A line height of 16 with depth 5 packs RGB 555 values in two bytes per pixel, and a
 * line height of 16 with depth 8 reads per-row colour planes. Any other line height reads palette
 * indexes packed 1, 2, 4 or 8 bits per pixel. setPixelData must be called before decode; until
 * then decode returns the no-image bytes. Each decoder sizes a RasterImage from the header's
 * parent, checks the buffer through checkPixelData, fills the pixel grid, saves it to a
 * ByteBuffer2 and releases the image in a finally block.
 */
package app.codec;

/**
 * Decodes raw pixel data into encoded image bytes.
 */
final class PixelDecoder {

	/**
	 * Raw bytes to decode; null until setPixelData is called, and while null, decode returns
	 * placeholder bytes instead of decoding.
	 */
	private byte[] pixelData;

	private ImageHeader header;

	/**
	 * Colour table read only by decodeIndexed; the other two decoders ignore it.
	 */
	private FieldSource palette;

	PixelDecoder( ImageHeader header, FieldSource palette ) {
		this.header = header;

		this.palette = palette;
	}

	/**
	 * Decodes pixel data with RGB 555 encoding.
	 *
	 * @return the decoded bytes.
	 *
	 * @throws Exception if the encoding cannot be decoded.
	 */
	private byte[] decodeRgb555( ) throws Exception {
		Rectangle rectangle = new Rectangle( 0, 0, (int) header.getParent( ).getWidth( ),
			(int) header.getParent( ).getHeight( ) );

		int width = rectangle.getWidth( );
		int height = rectangle.getHeight( );
		// Two bytes per pixel with no row padding, so a 10 by 4 image needs 80 bytes; the product
		// is taken in long so large dimensions cannot overflow int.
		checkPixelData( width, height, (long) width * height * 2 );

		RasterImage rasterImage = new RasterImage( rectangle.getWidth( ), rectangle.getHeight( ) );
		byte[] decodedBytes;

		try {
			PixelBuffer pixels = rasterImage.getPixelGrid( );
			int currentOffSet = 0;

			for ( int j = 0; j < rasterImage.getHeight( ); j++ ) {
				for ( int k = 0; k < rasterImage.getWidth( ); k++ ) {
					int clearMask = 0xffff;
					// Only the low 16 bits are kept; blue is bits 0-4, green bits 5-9 and red bits
					// 10-14, and bit 15 is ignored.
					int rgb = ByteOps.readShort( pixelData, currentOffSet ) & clearMask;
					int bTemp = rgb & 0x1f;
					int gTemp = rgb >> 5 & 0x1f;
					int rTemp = rgb >> 10 & 0x1f;
					byte red = expandComponent( rTemp );
					byte green = expandComponent( gTemp );
					byte blue = expandComponent( bTemp );
					int pixel = -1;
					int index = rasterImage.getWidth( ) * j + k;
					pixels.setPixel( index, pixel, blue, green, red );
					currentOffSet += 2;
				}
			}

			pixels.commit( );

			ByteBuffer2 stream = new ByteBuffer2( );

			try {
				rasterImage.saveAs( stream, 6 );
				decodedBytes = stream.toByteArray( );
			}
			finally {
				stream.close( );
			}
		}
		finally {
			// Runs even when filling or saving throws, so the raster image is released on every
			// path.
			rasterImage.release( );
		}

		return decodedBytes;
	}

	/**
	 * Decodes pixel data with indexed encoding.
	 *
	 * @return the decoded bytes.
	 *
	 * @throws Exception if the encoding cannot be decoded.
	 */
	private byte[] decodeIndexed( ) throws Exception {
		Rectangle rectangle = new Rectangle( 0, 0, (int) header.getParent( ).getWidth( ),
			(int) header.getParent( ).getHeight( ) );

		int width = rectangle.getWidth( );
		int height = rectangle.getHeight( );
		long depth = header.getDepth( );
		// Rows are padded to an even pixel count, so a width of 3 takes 4 pixel slots.
		long paddedWidth = width + width % 2L;
		long lastPixel = paddedWidth * ( height - 1L ) + width - 1;
		// Counts the bytes up to the one holding the last pixel: width 3, height 2 and depth 4
		// give lastPixel 4*1+2 = 6 and 4*6/8+1 = 4 bytes. A depth outside 1 to 8 yields 0, leaving
		// the switch below to reject it. The Long.MAX_VALUE branch fails a short buffer before the
		// multiplication can overflow.
		long requiredBytes = depth < 1 || depth > 8 ? 0
			: lastPixel > 8L * pixelData.length ? Long.MAX_VALUE : depth * lastPixel / 8 + 1;
		checkPixelData( width, height, requiredBytes );

		RasterImage rasterImage = new RasterImage( rectangle.getWidth( ), rectangle.getHeight( ) );
		byte[] decodedBytes;

		try {
			PixelBuffer pixels = rasterImage.getPixelGrid( );
			int currentPixel = 0;
			int previousRowBytes = 0;

			for ( int j = 0; j < rasterImage.getHeight( ); j++ ) {
				for ( int k = 0; k < rasterImage.getWidth( ); k++ ) {
					// Pixels are packed from the most significant bit; i is the byte holding the
					// pixel and endBit counts the bits to its right. With depth 4, pixel 0 has
					// endBit 4 (high nibble) and pixel 1 has endBit 0 (low nibble).
					int i = header.getDepth( ) * currentPixel / 8;
					int startBit = header.getDepth( ) * currentPixel % 8;
					int bitstoCopy = header.getDepth( );
					int endBit = 8 - ( startBit + bitstoCopy );
					int mask = 0xFF;
					int componentSize = header.getDepth( );

					switch ( componentSize ) {
						case 1:
							mask = 0x01;
							break;
						case 2:
							mask = 0x03;
							break;
						case 4:
							mask = 0x0F;
							break;
						case 8:
							mask = 0xFF;
							break;
						default:
							throw new IllegalArgumentException( "Unexpected component size. Size must be 1, 2, 4 or 8." );
					}

					// Shift binds tighter than &, so the mask is moved onto the pixel's bit field
					// before it is applied; shifting back gives a palette index below 2 to the
					// power depth.
					int index = pixelData[i] & 0xFF & ( mask & 0xFF ) << endBit;
					int colorIndex = index >> endBit;
					ArgbColor colorEntry = palette.get( colorIndex );

					byte b = (byte) colorEntry.getBlue( );
					byte g = (byte) colorEntry.getGreen( );
					byte r = (byte) colorEntry.getRed( );
					byte pixel = (byte) colorEntry.getAlpha( );
					int pixelIndex = rasterImage.getWidth( ) * j + k;
					pixels.setPixel( pixelIndex, pixel, b, g, r );
					currentPixel++;
				}

				// After an odd-length row one slot is skipped, so every row starts on an even
				// pixel index as paddedWidth assumes.
				previousRowBytes = currentPixel % 2;

				// rows are padded to an even pixel count
				if ( previousRowBytes > 0 ) {
					currentPixel++;
				}
			}

			pixels.commit( );

			ByteBuffer2 stream = new ByteBuffer2( );

			try {
				rasterImage.saveAs( stream, 6 );
				decodedBytes = stream.toByteArray( );
			}
			finally {
				stream.close( );
			}
		}
		finally {
			rasterImage.release( );
		}

		return decodedBytes;
	}

	/**
	 * Decodes pixel data with RGB 888 encoding.
	 *
	 * @return the decoded bytes.
	 *
	 * @throws Exception if the encoding cannot be decoded.
	 */
	private byte[] decodeRgb888( ) throws Exception {
		Rectangle rectangle = new Rectangle( 0, 0, (int) header.getParent( ).getWidth( ),
			(int) header.getParent( ).getHeight( ) );

		int width = rectangle.getWidth( );
		int height = rectangle.getHeight( );
		long level = header.getLevel( );
		// Each row holds level planes of width bytes: blue, green and red at offsets 0, width and
		// 2*width. When level is 4, an alpha plane comes first and the colour planes move one
		// width further along.
		long rowStride = (long) width * level;
		// The last row needs only its three or four planes, so width 2, height 2 and level 3 need
		// 6*1 + 2*3 = 12 bytes. A buffer shorter than one stride, or a negative level, fails
		// before the multiplication can overflow.
		long requiredBytes = height > 1 && ( level < 0 || rowStride > pixelData.length ) ? Long.MAX_VALUE
			: rowStride * ( height - 1L ) + (long) width * ( level == 4 ? 4 : 3 );
		checkPixelData( width, height, requiredBytes );

		RasterImage rasterImage = new RasterImage( rectangle.getWidth( ), rectangle.getHeight( ) );
		byte[] decodedBytes;

		try {
			PixelBuffer pixels = rasterImage.getPixelGrid( );
			// alpha stays 0xff unless level is 4, when each pixel reads its own alpha byte.
			byte red, green, blue, alpha = (byte) 0xff;

			for ( int j = 0; j < rasterImage.getHeight( ); j++ ) {
				int f = 0;

				for ( int g = 0; g < rasterImage.getWidth( ); g++ ) {
					// Row 1, pixel 0 of a width-2, level-3 image reads blue at 6, green at 8 and
					// red at 10.
					int bTemp = f + rasterImage.getWidth( ) * j * header.getLevel( );
					int gTemp = f + rasterImage.getWidth( ) * j * header.getLevel( ) + rasterImage.getWidth( );
					int rTemp = f + rasterImage.getWidth( ) * j * header.getLevel( ) + rasterImage.getWidth( ) * 2;

					// Alpha layer
					if ( header.getLevel( ) == 4 ) {
						int alphaTemp = f + rasterImage.getWidth( ) * j * header.getLevel( );
						alpha = pixelData[alphaTemp];
						bTemp += rasterImage.getWidth( );
						gTemp += rasterImage.getWidth( );
						rTemp += rasterImage.getWidth( );
					}

					red = pixelData[rTemp];
					green = pixelData[gTemp];
					blue = pixelData[bTemp];
					int pixelIndex = rasterImage.getWidth( ) * j + g;
					pixels.setPixel( pixelIndex, alpha, blue, green, red );
					f++;
				}
			}

			pixels.commit( );

			ByteBuffer2 stream = new ByteBuffer2( );

			try {
				rasterImage.saveAs( stream, 6 );
				decodedBytes = stream.toByteArray( );
			}
			finally {
				stream.close( );
			}
		}
		finally {
			rasterImage.release( );
		}

		return decodedBytes;
	}

	/**
	 * Expands RGB555 pixel components to 8 bit per pixel.
	 */
	private static byte expandComponent( int i ) {
		// Scales 0-31 onto 0-255 with rounding: 16 gives 16/31*255 = 131.6, stored as 132; 0 and
		// 31 map to 0 and 255.
		return (byte) Math.round( (double) i / 31 * 255 );
	}

	/**
	 * Verifies that the image dimensions are valid and that the pixel data holds the required bytes.
	 */
	private void checkPixelData( int width, int height, long requiredBytes ) {
		if ( width < 0 || height < 0 ) {
			throw new IllegalArgumentException( "Invalid image dimensions." );
		}

		// A zero width or height skips the length check, so an empty image decodes from any
		// non-null buffer.
		if ( width > 0 && height > 0 && requiredBytes > pixelData.length ) {
			throw new IllegalArgumentException( "Pixel data is shorter than the image dimensions require." );
		}
	}

	final void setPixelData( byte[] pixelData ) {
		this.pixelData = pixelData;
	}

	/**
	 * Decodes an image to byte array.
	 *
	 * @param clientCallback the callback for logging error messages.
	 */
	final byte[] decode( DecodeListener clientCallback ) throws Exception {
		if ( pixelData == null ) {
			return ImageUtil.getNoImageBytes( );
		}

		// Only line height 16 selects the direct-colour decoders; every other line height goes to
		// the palette decoder, whose switch rejects depths other than 1, 2, 4 or 8.
		if ( header.getLineHeight( ) == 16 ) {
			if ( header.getDepth( ) == 5 ) {
				return decodeRgb555( );
			}
			else if ( header.getDepth( ) == 8 ) {
				return decodeRgb888( );
			}
			else {
				// Unsupported direct-colour depths are reported through the callback and yield
				// placeholder bytes instead of an exception.
				clientCallback.addAnnotation( 0, "Unexpected component size, image will not be rendered." );
				return ImageUtil.getNoImageBytes( );
			}
		}
		else {
			return decodeIndexed( );
		}
	}
}
