/*
 * Reads the wrapped handle's vector into a DerSequence. open() lets IOException through, and
 * toValue() wraps the failures of open() for callers that want no checked exception.
 */
package app.codec;

import java.io.IOException;

public final class AsnStreamParser implements StreamOpener, AsnConvertible {
	private ByteSourceHandle stream;
	
	public AsnStreamParser(ByteSourceHandle handle) {
		stream=handle;
	}
	
	/**
	 * Rethrows both failure kinds of open() as an unchecked PdfWrappedException.
	 */
	@Override
	public final Asn1Primitive2 toValue() {
		try {
			return open();
		} catch(IOException e) {
			throw new PdfWrappedException("unable to get DER object",e);
		} catch(IllegalArgumentException e) {
			throw new PdfWrappedException("unable to get DER object",e);
		}
	}
	
	@Override
	public final Asn1Primitive2 open() throws IOException {
		try {
			return new DerSequence(stream.readVector());
		} catch(IllegalArgumentException e) {
			// An IllegalArgumentException from reading or building the sequence leaves as a
			// PdfaException that keeps its message and cause.
			throw new PdfaException(e.getMessage(),e);
		}
	}
}
