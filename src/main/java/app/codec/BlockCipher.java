/*
 * Contract for a named block cipher with a fixed block size: init it, then processBlock from one
 * buffer offset into another.
 */
package app.codec;

public interface BlockCipher
{
	String getAlgorithmName();
	int getBlockSize();
	void init(boolean z, MarkerInterface parameterInterface) throws IllegalArgumentException;
	int processBlock(byte[] inBuffer, int inOff, byte[] outBuffer, int outOff) throws CipherException, IllegalStateException;
	void reset();
}
