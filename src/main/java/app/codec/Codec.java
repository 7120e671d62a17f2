/*
 * Declares a component that exposes a descriptor, takes a listener, writes to a PdfObject and
 * closes.
 */
package app.codec;

public interface Codec {
	PdfContentWriter getDescriptor();

	void setListener(DataCodec listener) ;

	void writeTo(PdfObject output) throws Exception;

	void close() throws Exception;
}
