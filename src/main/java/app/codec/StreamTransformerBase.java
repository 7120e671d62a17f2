package app.codec;

/**
 * Transforms each byte independently through transformByte, so the output count always equals
 * numBytes.
 */
public abstract class StreamTransformerBase
    implements StreamProcessor, BlockCipher {

  private final BlockCipher delegate;

  /**
   * Base constructor.
   *
   * @param delegate The underlying block cipher.
   */
  protected StreamTransformerBase(BlockCipher delegate) {
    this.delegate = delegate;
  }

  @Override
  public final int processBytes(byte[] in, int inIndex, int numBytes, byte[] out, int outIndex)
      throws BufferLengthException {

    // The input is checked before the output, so when both are short the input error is the one
    // thrown.
    if (inIndex + numBytes > in.length) {
      throw new BufferLengthException("input buffer too small");
    } else if (outIndex + numBytes > out.length) {
      throw new OutputBufferException("output buffer too short");
    }

    for (int i = 0; i < numBytes; ++i) {
      out[outIndex++] = transformByte(in[inIndex++]);
    }

    return numBytes;
  }

  /**
   * Transform a single byte.
   *
   * @param in The input byte.
   *
   * @return The transformed byte.
   */
  protected abstract byte transformByte(byte in);
}
