/*
 * Reads and writes unsigned integers in a one-, two- or three-byte form, where a single lead byte
 * either is the value or selects how the following bytes are read.
 */
package app.codec;

final class VarIntCodec {
	// Lead bytes 253..255 select a two-byte value or one of two offset byte ranges
	static int readVarInt(InputReader reader) throws Exception {
		int byteVal = reader.readNextByte();
		int value;
		switch ((short) (byteVal & 255)) {
			case 253:
				value = reader.readShort() & '\uffff';
				break;
			case 254:
				value = (reader.readNextByte() & 255) + 506;
				break;
			case 255:
				value = (reader.readNextByte() & 255) + 253;
				break;
			default:
				value = (short) (byteVal & 255);
		}

		return value;
	}

	/**
	 * Worked examples: 300 is written as 255 then 47, which readVarInt turns back into 47 + 253.
	 * 600 gives 254 then 94. 1000 takes a 253 lead byte followed by a two-byte short.
	 */
	static void writeVarInt(int value, DataWriter writer) throws Exception {
		if (value < 253) {
			writer.writeByte((byte) value);
		} else if (value <= 508) {
			writer.writeByte((byte) -1);
			writer.writeByte((byte) (value - 253));
		} else if (value <= 761) {
			writer.writeByte((byte) -2);
			writer.writeByte((byte) (value - 506));
		} else {
			writer.writeByte((byte) -3);
			writer.writeShort(value);
		}

	}
}
