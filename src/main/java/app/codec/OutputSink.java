package app.codec;

import java.io.OutputStream;

/**
 * A digest calculation: bytes written to the OutputStream are hashed, getDigest gives the hash
 * and getAlgorithmIdentifier its algorithm.
 */
public interface OutputSink
{
	public AlgorithmIdentifier getAlgorithmIdentifier();
	public byte[] getDigest();
	public OutputStream getOutputStream();     
}
