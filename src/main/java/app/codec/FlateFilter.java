/*
 * Declares the /FlateDecode filter with no decode parameters, and encodes by wrapping the channel
 * in a DeflateWriter.
 */
package app.codec;

final class FlateFilter extends PdfFilter {

    @Override
    final String getFilterName() {
        return "/FlateDecode";
    }

    @Override
    final String getDecodeParms() {
        return null;
    }

    @Override
    final ByteChannel encode(ByteChannel ch) {
        return new DeflateWriter(ch);
    }

}
