/*
 * Decodes bytes one at a time and keeps run state across calls. shifted marks a base-64 run,
 * bitBuffer and bitCount hold bits that do not yet make a 16-bit unit, and justShifted means the
 * run has no characters yet. When the output is full, the last byte is pushed back and OVERFLOW is
 * returned; implReset clears the state.
 */
package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Decoder of the UTF-7 style charsets: direct bytes pass through; the shift byte starts a run of
 * base-64 characters carrying UTF-16 code units, ended by the end byte or any byte outside the
 * alphabet. The shift byte followed by the end byte stands for the shift byte itself.
 */
final class Utf7Decoder extends CharsetDecoder {
    private final Base64Alphabet base64Chars;
    private final byte shiftChar;
    private final byte shiftEnd;
    private boolean shifted;
    private boolean justShifted;
    private int bitBuffer;
    private int bitCount;

    Utf7Decoder(Utf7Codec charset, Base64Alphabet alphabet, boolean replaceOnError) {
        // At most one char comes from one byte: a direct byte gives one, and a base-64 byte adds 6
        // bits, which complete at most one unit.
        super(charset, 0.6F, 1.0F);
        this.base64Chars = alphabet;
        this.shiftChar = charset.getMinByte();
        this.shiftEnd = charset.getMaxByte();
        // Without this flag the CharsetDecoder default action, REPORT, applies.
        if (replaceOnError) {
            onMalformedInput(CodingErrorAction.REPLACE);
        }
    }

    @Override
    protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        while (in.hasRemaining()) {
            byte b = in.get();
            if (shifted) {
                int value = base64Chars.indexOf(b);
                if (value >= 0) {
                    justShifted = false;
                    bitBuffer = (bitBuffer << 6) | value;
                    bitCount += 6;
                    // Example: three base-64 characters give 18 bits, so bitCount drops to 2, the
                    // top 16 bits become one char, and the mask at the step after keeps the 2 low
                    // bits.
                    if (bitCount >= 16) {
                        if (!out.hasRemaining()) {
                            // The byte is pushed back and its 6 bits are removed, so reading it
                            // again on the next call adds them only once.
                            in.position(in.position() - 1);
                            bitBuffer >>= 6;
                            bitCount -= 6;
                            return CoderResult.OVERFLOW;
                        }
                        bitCount -= 16;
                        out.put((char) (bitBuffer >> bitCount));
                        bitBuffer &= (1 << bitCount) - 1;
                    }
                    continue;
                }
                // Any byte outside the alphabet ends the run, and leftover bits that do not make a
                // full unit are dropped.
                boolean wasJustShifted = justShifted;
                shifted = false;
                justShifted = false;
                bitBuffer = 0;
                bitCount = 0;
                if (b == shiftEnd) {
                    // Only a shift byte directly followed by the end byte gives the literal shift
                    // byte; after base-64 characters the end byte is just consumed.
                    if (wasJustShifted) {
                        if (!out.hasRemaining()) {
                            in.position(in.position() - 1);
                            // The shifted state is restored so that the pushed-back end byte takes
                            // this same path on the next call.
                            shifted = true;
                            justShifted = true;
                            return CoderResult.OVERFLOW;
                        }
                        out.put((char) shiftChar);
                    }
                    continue;
                }
                // another byte ends the run and is read as a direct byte
            }
            if (b == shiftChar) {
                shifted = true;
                justShifted = true;
                continue;
            }
            // A negative byte is 0x80 or above; it is pushed back so the malformed result of
            // length 1 starts at it.
            if (b < 0) {
                in.position(in.position() - 1);
                return CoderResult.malformedForLength(1);
            }
            if (!out.hasRemaining()) {
                in.position(in.position() - 1);
                return CoderResult.OVERFLOW;
            }
            out.put((char) b);
        }
        return CoderResult.UNDERFLOW;
    }

    @Override
    protected void implReset() {
        shifted = false;
        justShifted = false;
        bitBuffer = 0;
        bitCount = 0;
    }
}
