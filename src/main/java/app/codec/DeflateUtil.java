package app.codec;

import java.util.Objects;

public final class DeflateUtil 
{
  public static byte[] compressWithLevel(int level, byte[] inputBuffer, int byteCount) {
    return runCompressor(KeyStoreUtils.createDigestCalc(level), inputBuffer, byteCount);
  }

  public static Key2 compress(byte[] inputBuffer) {
    return new Key2(runCompressor(KeyStoreUtils.createDigestCalc(7), inputBuffer, inputBuffer.length));
  }

  public static byte[] runCompressor(Hasher compressor, byte[] buffer, int byteCount) {
    Objects.requireNonNull(buffer, "input");
    // Reset first so state from an earlier use is not mixed in. The output length comes from
    // getHashSize, not from the input.
    compressor.reset();
    compressor.update(buffer, byteCount);
    byte[] resultBuffer = new byte[compressor.getHashSize()];
    compressor.finish(resultBuffer);
    return resultBuffer;
  }
}
