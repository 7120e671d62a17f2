/*
 * Wraps a charset encoder and, whenever it stops at characters it cannot encode, passes them to
 * the replacer and writes the returned bytes before resuming. The inner encoder is set to report
 * such errors, so they come back as results.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * An encoder that hands the characters its charset cannot map to a KeyDeriver and writes the
 * bytes it returns in their place (for example numeric character references).
 */
public final class FallbackEncoder extends CharsetEncoder {
    private final CharsetEncoder inner;
    private final KeyDeriver replacer;

    public FallbackEncoder(CharsetEncoder encoder, KeyDeriver replacer) {
        // Max bytes per char is at least 16, so a replacement longer than one charset character
        // still fits the buffer estimates.
        super(encoder.charset(), encoder.averageBytesPerChar(), Math.max(encoder.maxBytesPerChar(), 16F));
        this.inner = encoder;
        this.replacer = replacer;
        inner.onMalformedInput(CodingErrorAction.REPORT);
        inner.onUnmappableCharacter(CodingErrorAction.REPORT);
    }

    @Override
    protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
        while (true) {
            CoderResult result = inner.encode(in, out, false);
            if (!result.isUnmappable() && !result.isMalformed()) {
                return result;
            }
            // Takes exactly the characters the error result reports, which starts the next encode
            // after them.
            char[] chars = new char[result.length()];
            in.get(chars);
            byte[] bytes = replacer.derive(this, chars);
            if (out.remaining() < bytes.length) {
                // No room: the characters are put back and OVERFLOW is returned, so the caller
                // retries them with more space.
                in.position(in.position() - chars.length);
                return CoderResult.OVERFLOW;
            }
            out.put(bytes);
        }
    }

    @Override
    protected CoderResult implFlush(ByteBuffer out) {
        // Encodes an empty buffer with endOfInput set so the inner encoder finishes, then flushes
        // it only if that did not overflow.
        CoderResult result = inner.encode(CharBuffer.allocate(0), out, true);
        return result.isOverflow() ? result : inner.flush(out);
    }

    @Override
    protected void implReset() {
        inner.reset();
    }
}
