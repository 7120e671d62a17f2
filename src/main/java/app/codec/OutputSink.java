package app.codec;

import java.io.OutputStream;

/**
 * Provides an OutputStream, a byte-array form and an AlgorithmIdentifier.
 */
public interface OutputSink
{
	public AlgorithmIdentifier getSinkData();
	public byte[] toByteArray();
	public OutputStream getOutputStream();     
}
