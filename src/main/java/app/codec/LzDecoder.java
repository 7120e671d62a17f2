/*
 * Decompresses a block: a one-bit RLE flag and a 24-bit output length come first, then symbols
 * from the CodeTables models fill an output buffer until that length is reached, and the result is
 * run-length decoded if flagged. Symbols below 256 are literal bytes, three special symbols copy
 * one earlier byte, and the rest are back-references that copyBytes resolves.
 */
package app.codec;

final class LzDecoder {

    static byte[] decompress(byte[] source) throws Exception {
        return decodeBlock(source);
    }

    private static byte[] decodeBlock(byte[] source) throws Exception {
        if (source == null || source.length == 0) {
            throw new NullPointerException("data");
        }
        ByteBuffer2 writer = new ByteBuffer2(source);
        try {
            BitReader reader = new BitReader(writer, true);
            boolean isRle = reader.readBit();
            // Twenty-four bits cap the declared length at 16,777,215 bytes.
            int expectedLength = (int) reader.readBits(24);
            byte[] decoded = readPayload(reader, expectedLength);
            return isRle ? RunLengthCodec.decodeRle(decoded) : decoded;
        } finally {
            writer.close();
        }
    }

    private static byte[] readPayload(BitReader reader, int expectedLength) throws Exception {
        if (expectedLength == 0) {
            return ArrayUtils3.EMPTY;
        }
        ByteBuffer2 output = new ByteBuffer2(expectedLength);
        try {
            CodeTables state = new CodeTables(expectedLength, reader);
            while (output.getPosition() < expectedLength) {
                int symbol = state.getCodeModel().decode();
                if (symbol < 256) {
                    output.writeByte((byte) symbol);
                    continue;
                }

                // These three symbols copy the single byte 2, 4 or 6 positions back.
                if (symbol == state.getLiteralSize()) {
                    output.writeByte(copyOneByte(state, output, 2));
                    continue;
                }

                if (symbol == state.getDistSize()) {
                    output.writeByte(copyOneByte(state, output, 4));
                    continue;
                }

                if (symbol == state.getLenSize()) {
                    output.writeByte(copyOneByte(state, output, 6));
                    continue;
                }

                // The low 3 bits of the symbol start the length and symbol/8 sets how many
                // distance digits follow. Length is built in base 4 from bits 0–1 of each token
                // while bit 2 asks for another token; e.g. token 5 then 2 gives (1<<2)+2 = 6, plus
                // 2 = 8.
                symbol -= 256;
                int token = symbol % 8;
                int length = 0;
                while (true) {
                    length = (length << 2) + (token & 3);
                    if ((token & 4) == 0) {
                        break;
                    }
                    token = state.getMatchModel().decode();
                }
                length += 2;
                int lengthBytes = symbol / 8 + 1;
                // Distance is read as base-8 digits, most significant first, then offset by 1;
                // distances of 512 or more lengthen the match by one.
                int distance = 0;
                for (int i = 0; i < lengthBytes; i++) {
                    distance = (distance << 3) + state.getLiteralModel().decode();
                }
                distance++;
                if (distance >= 512) {
                    length++;
                }
                // The copy starts distance + length - 1 back, so it never overlaps the bytes being
                // written and passes the length check.
                byte[] bytes = copyBytes(state, output, distance + length - 1, length);
                output.write(bytes, 0, bytes.length);
            }
            return output.toByteArray();
        } finally {
            output.close();
        }
    }

    private static byte copyOneByte(CodeTables state, ByteChannel buffer, int lengthBias) throws Exception {
        return copyBytes(state, buffer, lengthBias, 1)[0];
    }

    private static byte[] copyBytes(CodeTables state, ByteChannel buffer, int distance, int length) throws Exception {
        long start = buffer.getPosition() + -distance;
        // Rejects starts more than 7168 bytes before the output's beginning and copies longer than
        // their distance.
        if (start < -7168) {
            throw new IllegalStateException("Invalid copy item offset.");
        } else if (length > distance) {
            throw new IllegalStateException("Invalid copy item length.");
        }

        byte[] copyBuffer = new byte[length];

        // Negative offsets reach back into the 7168-byte history kept by the tables.
        if (start < 0) {
            long wrappedStart = start + 7168;
            // E.g. position 10, distance 15, length 8: start -5, so 5 bytes come from history
            // index 7163 on and the other 3 from output bytes 0–2.
            long initialList = Math.min(7168 - wrappedStart, length);
            System.arraycopy(state.getBuffer(), (int) wrappedStart, copyBuffer, 0, (int) initialList);
        }

        long endPos = start + length;
        if (endPos > 0) {
            long newStart = Math.max(0, start);
            int subLength = (int) (endPos - newStart);
            // The position is restored so later writes continue at the end of the output.
            long oldPos = buffer.getPosition();
            byte[] chunk = new byte[subLength];
            buffer.setPosition(newStart);
            buffer.read(chunk, 0, subLength);
            buffer.setPosition(oldPos);
            System.arraycopy(chunk, 0, copyBuffer, length - subLength, subLength);
        }
        return copyBuffer;
    }

}
