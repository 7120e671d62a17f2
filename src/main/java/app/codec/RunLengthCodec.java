/*
 * Run-length codes bytes with an escape marker chosen per stream: encodeRle writes the marker
 * first, then runs longer than 3 as marker, count, byte and other bytes literally, a marker byte
 * being written as marker then 0. decodeRle reverses this with a four-state machine kept in the
 * fields of a throwaway RunLengthCodec.
 */
package app.codec;

final class RunLengthCodec {

	/**
	 * E.g. with marker M, input M A M 5 B M 0 decodes to A, five B and one M.
	 */
	static byte[] decodeRle(byte[] data) throws Exception {
        ByteBuffer2 output = new ByteBuffer2();
        try {
            RunLengthCodec state = new RunLengthCodec();
            for (int i = 0; i < data.length; i++) {
                byte value = data[i];
                byte[] chunk;

                // State 0 reads the marker, 1 copies literals, 2 follows a marker (0 means a
                // literal marker, anything else a count) and 3 repeats the next byte count times.
                switch (state.state) {
                    case 0:
                        state.runByte = value;
                        state.state = 1;
                        chunk = ArrayUtils3.EMPTY;
                        break;

                    case 1:
                        if (value != state.runByte) {
                            chunk = repeatByte(value, 1);
                        } else {
                            state.state = 2;
                            chunk = ArrayUtils3.EMPTY;
                        }
                        break;

                    case 2:
                        if (value == 0) {
                            state.state = 1;
                            chunk = repeatByte(state.runByte, 1);
                        } else {
                            state.runLength = value & 0xff;
                            state.state = 3;
                            chunk = ArrayUtils3.EMPTY;
                        }
                        break;

                    case 3:
                        state.state = 1;
                        chunk = repeatByte(value, state.runLength);
                        break;

                    default:
                        chunk = ArrayUtils3.EMPTY;
                        break;
                }

                if (chunk.length > 0) {
                    output.write(chunk, 0, chunk.length);
                }
            }
            return output.toByteArray();
        } finally {
            output.close();
        }
    }

	static byte[] encodeRle(byte[] data) throws Exception {
        int[] histogram = new int[256];
        for (int i = 0; i < data.length; i++) {
            int index = data[i] & 0xFF;
            histogram[index]++;
        }

        // Picks the least frequent byte value as marker, the lowest value on ties; the scan stops
        // at the first unused value, since that one never needs escaping.
        int min = histogram[0];
        int chosenTag = 0;
        for (int i = 1; i < 256 && min != 0; i++) {
            if (histogram[i] < min) {
                min = histogram[i];
                chosenTag = i;
            }
        }

        byte marker = (byte) chosenTag;
        ByteBuffer2 output = new ByteBuffer2();
        try {
            output.writeByte(marker);

            for (int pos = 0; pos < data.length;) {
                byte count = 1;
                // Counts the run at pos, capped at 255 so it fits the unsigned count byte.
                while (pos + (count & 0xFF) < data.length &&
                    data[pos + (count & 0xFF)] == data[pos] && (count & 0xFF) < 255) {
                    count++;
                    count = (byte) count;
                }

                if ((count & 0xFF) > 3) {
                    output.writeByte(marker);
                    output.writeByte((byte) count);
                    output.writeByte(data[pos]);
                } else {
                    output.writeByte(data[pos]);
                    if (data[pos] == marker) {
                        output.writeByte((byte) 0);
                    }
                    // Runs of 3 or fewer are emitted one byte per pass, so each repeated marker
                    // byte gets its own escape.
                    count = 1;
                }

                pos += count & 0xFF;
            }

            return output.toByteArray();
        } finally {
            output.close();
        }
    }

	private static byte[] repeatByte(byte value, int count) {
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = value;
        }
        return result;
    }

    private byte runByte;
    private int runLength;
    private int state = 0;

}
