package app.codec;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * ISO-2022-KR (RFC 1557), served by ExtraCharsetProvider: 7-bit text that announces KS X 1001
 * with ESC $ ) C, switches to it with SO (0x0E) and back to ASCII with SI (0x0F). Korean
 * characters are the EUC-KR byte pairs with the high bits cleared.
 */
public final class Iso2022KrCharsetDef extends Charset {
    private static final byte[] DESIGNATOR = {0x1B, 0x24, 0x29, 0x43};
    private static final byte SO = 0x0E;
    private static final byte SI = 0x0F;

    public Iso2022KrCharsetDef() {
        super("ISO-2022-KR", new String[] {"CSISO2022KR", "ISO2022KR"});
    }

    private static Charset eucKr() {
        return Charset.forName("EUC-KR");
    }

    @Override
    public boolean contains(Charset cs) {
        return cs.name().equals("US-ASCII") || cs instanceof Iso2022KrCharsetDef;
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new Decoder(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new Encoder(this);
    }

    private static final class Decoder extends CharsetDecoder {
        private final CharsetDecoder korean = eucKr().newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        private boolean shiftedOut;

        Decoder(Charset cs) {
            super(cs, 0.5F, 1.0F);
        }

        @Override
        protected CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
            while (in.hasRemaining()) {
                int start = in.position();
                byte b = in.get();
                if (b == 0x1B) {
                    if (in.remaining() < 3) {
                        in.position(start);
                        return CoderResult.UNDERFLOW;
                    }
                    byte[] esc = new byte[3];
                    in.get(esc);
                    if (esc[0] != DESIGNATOR[1] || esc[1] != DESIGNATOR[2] || esc[2] != DESIGNATOR[3]) {
                        in.position(start);
                        return CoderResult.malformedForLength(4);
                    }
                    continue;
                }
                if (b == SO) {
                    shiftedOut = true;
                    continue;
                }
                if (b == SI) {
                    shiftedOut = false;
                    continue;
                }
                if (!out.hasRemaining()) {
                    in.position(start);
                    return CoderResult.OVERFLOW;
                }
                if (!shiftedOut || b < 0x21 || b > 0x7E) {
                    if (b < 0) {
                        in.position(start);
                        return CoderResult.malformedForLength(1);
                    }
                    out.put((char) b);
                    continue;
                }
                if (!in.hasRemaining()) {
                    in.position(start);
                    return CoderResult.UNDERFLOW;
                }
                byte b2 = in.get();
                CharBuffer c = CharBuffer.allocate(2);
                korean.reset();
                CoderResult r = korean.decode(ByteBuffer.wrap(new byte[] {(byte) (b | 0x80), (byte) (b2 | 0x80)}), c, true);
                if (r.isError() || c.position() == 0) {
                    in.position(start);
                    return CoderResult.unmappableForLength(2);
                }
                out.put(c.get(0));
            }
            return CoderResult.UNDERFLOW;
        }

        @Override
        protected void implReset() {
            shiftedOut = false;
        }
    }

    private static final class Encoder extends CharsetEncoder {
        private final CharsetEncoder korean = eucKr().newEncoder()
            .onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
        private boolean designated;
        private boolean shiftedOut;

        Encoder(Charset cs) {
            super(cs, 1.5F, 8.0F, new byte[] {0x3F});
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer in, ByteBuffer out) {
            while (in.hasRemaining()) {
                if (out.remaining() < 8) {
                    return CoderResult.OVERFLOW;
                }
                if (!designated) {
                    out.put(DESIGNATOR);
                    designated = true;
                }
                char c = in.get();
                if (c < 0x80) {
                    if (shiftedOut) {
                        out.put(SI);
                        shiftedOut = false;
                    }
                    out.put((byte) c);
                    continue;
                }
                ByteBuffer pair = ByteBuffer.allocate(4);
                korean.reset();
                CoderResult r = korean.encode(CharBuffer.wrap(new char[] {c}), pair, true);
                if (r.isError() || pair.position() != 2) {
                    in.position(in.position() - 1);
                    return CoderResult.unmappableForLength(1);
                }
                if (!shiftedOut) {
                    out.put(SO);
                    shiftedOut = true;
                }
                out.put((byte) (pair.get(0) & 0x7F));
                out.put((byte) (pair.get(1) & 0x7F));
            }
            return CoderResult.UNDERFLOW;
        }

        @Override
        protected CoderResult implFlush(ByteBuffer out) {
            if (shiftedOut) {
                if (!out.hasRemaining()) {
                    return CoderResult.OVERFLOW;
                }
                out.put(SI);
                shiftedOut = false;
            }
            return CoderResult.UNDERFLOW;
        }

        @Override
        protected void implReset() {
            designated = false;
            shiftedOut = false;
        }

        @Override
        public boolean isLegalReplacement(byte[] repl) {
            return true;
        }
    }
}
