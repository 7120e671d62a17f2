package app.codec;

/**
 * A compressor that encodes an input stream as LZW.
 */
final class LzwEncoder2 extends DelegatingStream {

	private int bitBuffer, bitMask;
	private int codeSize;
	/**
	 * 5021 is prime and larger than the 4096 codes that 12 bits allow. The probe step is then
	 * never a multiple of the size, so a probe visits every slot.
	 */
	private int[] codes = new int[5021];

	private ByteBuffer2 input;

	private int[] prefixes = new int[5021];
	private byte[] suffixes = new byte[5021];
	private Predictor predictor;

	/**
	 * Constructor.
	 *
	 * @param output
	 */
	public LzwEncoder2(ByteChannel output) {
		super(output);
	}

	/**
	 * Constructor.
	 *
	 * @param output
	 * @param predictorType
	 * @param colors
	 * @param bpc
	 * @param columns
	 */
	public LzwEncoder2(ByteChannel output, int predictorType, int colors, int bpc, int columns) {
		this(output);
		// Predictor type 1 leaves the data unfiltered, so no Predictor is built.
		if (predictorType != 1) {
			this.predictor = new Predictor(predictorType, colors, bpc, columns);
		} else {
			this.predictor = null;
		}
	}

	private void clearTable() {
		for (int i = 0; i < codes.length; i++) {
			codes[i] = -1;
		}
	}

	private void writeCode(int code) throws Exception {
		//Write the code, most significant bit first.
		for (int i = 1 << (this.codeSize - 1); i != 0; i >>= 1) {

			if (((i & code) != 0)) {
				this.bitBuffer |= this.bitMask;
			}

			if ((this.bitMask >>= 1) == 0) {
				super.getDelegate().writeByte((byte) this.bitBuffer);
				bitMask = 128;
				this.bitBuffer = 0;
			}
		}
	}

	/**
	 * Encodes the given bytes and writes them to the stream.
	 *
	 * @param buffer the data to encode.
	 * @param off offset to read from.
	 * @param len the number of bytes to read.
	 */
	@Override
	public final void write(byte[] buffer, int off, int len) throws Exception {

		//Apply filter
		if (this.predictor != null) {
			this.input = this.predictor.wrap(new ByteBuffer2(buffer, off, len));
			// The wrapped buffer is rewound before the encoder starts reading it.
			this.input.setPosition(0L);
		} else {
			this.input = new ByteBuffer2(buffer, off, len);
		}

		// Each write call produces a complete stream. State is reset, the stream starts with clear
		// code 256 and ends with end code 257.
		this.bitBuffer = 0;
		this.bitMask = 128;
		this.codeSize = 9;

		clearTable();

		int current = input.readUnsigned();
		// On empty input the output is codes 256, 257, 257. That is 27 bits, padded to 4 bytes.
		if (current == -1) {
			current = 257;
		}

		writeCode(256);

		// 258 is the first free code after clear (256) and end (257).
		int next = 258;

		while (true) {
			int k = input.readUnsigned();
			if (k == -1) {
				break;
			}

			//Hash the (prefix, byte) pair and probe until a free or matching slot is found
			int i = k << (this.codeSize - 8) ^ current;
			int step = i == 0 ? 1 : 5021 - i;
			while (this.codes[i] != -1 && (this.prefixes[i] != current || this.suffixes[i] != (byte) k)) {
				i -= step;
				if (i < 0) {
					i += 5021;
				}
			}

			int size = this.codeSize;
			// This check runs before current is written. When next reaches 512, the prefix is
			// therefore already written with 10 bits.
			if (next == 1 << size) {
				if (size < 12) {
					this.codeSize = size + 1;
				} else {
					//Reset table
					clearTable();
					writeCode(256);
					this.codeSize = 9;
					next = 258;
				}
			}

			if (this.codes[i] != -1) {
				//This word is already known: continue with its code
				current = this.codes[i];
				continue;
			}

			//Add the word
			this.codes[i] = next;
			this.prefixes[i] = current;
			this.suffixes[i] = (byte) k;

			//Write the code of the known prefix
			writeCode(current);

			current = k;
			next++;
		}

		writeCode(current);
		writeCode(257);

		// Flushes a partial last byte, with its unused low bits left zero.
		if (bitMask != 128) {
			super.getDelegate().writeByte((byte) bitBuffer);
		}
	}
}
