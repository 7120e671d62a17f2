/*
 * Computes digests. The hasher is chosen by numeric id from KeyStoreUtils, reset, fed the first
 * byteCount bytes, then finished into a buffer sized by its hash size.
 */
package app.codec;

import java.util.Objects;

public final class DeflateUtil 
{
  public static byte[] computeDigest(int digestId, byte[] inputBuffer, int byteCount) {
    return runDigest(KeyStoreUtils.createDigestCalc(digestId), inputBuffer, byteCount);
  }

  public static Key2 md4Key(byte[] inputBuffer) {
    return new Key2(runDigest(KeyStoreUtils.createDigestCalc(7), inputBuffer, inputBuffer.length));
  }

  public static byte[] runDigest(Hasher hasher, byte[] buffer, int byteCount) {
    Objects.requireNonNull(buffer, "input");
    hasher.reset();
    hasher.update(buffer, byteCount);
    byte[] resultBuffer = new byte[hasher.getHashSize()];
    hasher.finish(resultBuffer);
    return resultBuffer;
  }
}
