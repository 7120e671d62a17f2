/*
 * Describes CCITT fax compression for a PDF stream. getFilterName gives the /CCITTFaxDecode name,
 * and getDecodeParms builds a parameter dictionary from the compression code and the page box's
 * width and height. encode wraps the output channel in a ScaledByteFilter.
 */
package app.codec;

final class CcittFaxFilter extends PdfFilter {
	private int compression;
	private PageBox params;

	CcittFaxFilter(int compression, PageBox params) {
		this.compression = compression;
		this.params = params;
	}

	@Override
	final String getDecodeParms() {
		StringBuilder sb = new StringBuilder();
		StringUtil.appendIfNotNull(sb, "<<");
		// Compression 7 maps to /K 0 and 8 maps to /K -1, which in PDF select Group 3
		// one-dimensional and Group 4 coding. Any other code throws here.
		StringUtil.appendFormatted(sb, "{0} {1}", "/K", switch (compression) {
			case 7 -> 0;
			case 8 -> -1;
			default -> throw new IllegalStateException("Unexpected compression.");
		});
		StringUtil.appendFormatted(sb, "{0} {1}", "/Columns", params.getWidth());
		StringUtil.appendFormatted(sb, "{0} {1}", "/Rows", params.getHeight());
		StringUtil.appendIfNotNull(sb, ">>");
		return sb.toString();
	}

	@Override
	final ByteChannel encode(ByteChannel channel) {
		return new ScaledByteFilter(channel, (compression == 7) ? 3 : 4, (float) params.getYDpi(), params.getWidth());
	}

	@Override
	final String getFilterName() {
		return "/CCITTFaxDecode";
	}
}
