package app.codec;

/**
 * Contains code tables and the initial buffer, and the code to initialise them.
 */
class CodeTables {

    /** The number of literal items. */
    private int literalSize;

    /** The literal size plus two. */
    private int lenSize;

    /** The literal size plus one. */
    private int distSize;

    /** The number of items in the code model. */
    private int tableSize;

    /** The smallest limit of the form 2^(3n), n >= 1, that is not below the input size. */
    private int dictLimit;

    /** The model for the literal items. */
    private WeightedTree literalModel;

    /** The model for the match items. */
    private WeightedTree matchModel;

    /** The model for the codes. */
    private WeightedTree codeModel;

    /** The initial buffer contents. */
    private byte buffer[];
    
    /** The size of the input. */
    private int inputSize;

    /** Finish constructing an instance of this class. */
    CodeTables(int inputSize,BitPacker packer) {
        // computeSizes must run first, because initCodeModel reads tableSize, literalSize and
        // distSize.
        super();
        this.inputSize = inputSize;
        computeSizes();
        initLiteralModel(packer);
        initMatchModel(packer);
        initCodeModel(packer);
        initBuffer();
    }

    /** Return the code model. */
    final WeightedTree getCodeModel() { return codeModel; }

    /**
     * Return the literal model.
     */
    final WeightedTree getLiteralModel() { return literalModel; }

    /**
     * Return the match model.
     */
    final WeightedTree getMatchModel() { return matchModel; }


    /**
     * Return the dist size.
     */
    final int getDistSize() { return distSize; }

    /**
     * Return the literal size.
     */
    final int getLiteralSize() { return literalSize; }

    /**
     * Return the length size.
     */
    final int getLenSize() { return lenSize; }

    /**
     * Return the initial buffer.
     */
    final byte[] getBuffer() { return buffer; }

    /**
     * Initialise the model used for the literal items.
     */
    private void initLiteralModel(BitPacker packer) {
        // Each of the 8 symbols is incremented twice before any coding, so no symbol starts
        // unseen.
        literalModel = new WeightedTree(8,packer);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 8; j++) literalModel.increment(j);
    }

    /**
     * Initialise the model used for the match items.
     */
    private void initMatchModel(BitPacker packer) {
        matchModel = new WeightedTree(8,packer);
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 8; j++) matchModel.increment(j);
    }

    /**
     * Initialise the model used for the codes.
     */
    private void initCodeModel(BitPacker packer) {
        codeModel = new WeightedTree(tableSize,packer);
        // Symbols 256 and 257 are primed once, the literal-size symbol 12 times and the dist-size
        // symbol 6 times; all lie below tableSize.
        codeModel.increment(256);
        codeModel.increment(257);
        for (int j = 0; j < 12; j++) codeModel.increment(literalSize);
        for (int j = 0; j < 6; j++) codeModel.increment(distSize);
    }

    /**
     * Initialise the buffer with byte pairs and repeated bytes.
     */
    private void initBuffer() {
        // 7168 = 32 * 96 * 2 bytes of pairs plus 256 * 4 repeated bytes, so k ends exactly at the
        // array length. getBufferLimit repeats this constant.
        buffer = new byte[7168];
        int k = 0;
        // The mask compares bytes as unsigned values 0 to 255.
        for (byte i = 0; (i&0xff) < 32; i++) {
            for (byte j = 0; (j&0xff) < 96; j++) {
                buffer[k++] = i;
                buffer[k++] = j;
            }
        }
        // A short counter is needed because a byte counter could never reach 256 and the loop
        // would not end.
        for (short i = 0; i < 256; i++) {
            buffer[k++] = (byte) i;
            buffer[k++] = (byte) i;
            buffer[k++] = (byte) i;
            buffer[k++] = (byte) i;
        }
    }

    /** Return the dictionary limit. */
    final long getDictLimit() { return dictLimit; }

    /**
     * Return the input size plus the size of the initial buffer.
     */
    final int getBufferLimit() {
        return inputSize + 7168; }

    /**
     * Compute the sizes of the tables from the input size.
     */
    private void computeSizes() {
        // Finds the smallest 8^bits that is not below inputSize. For inputSize 1000: bits 4,
        // dictLimit 4096, literalSize 288, distSize 289, lenSize 290, tableSize 291. An inputSize
        // of 8 or less gives bits 1.
        dictLimit = 8;
        int bits = 1;
        while ((long) dictLimit < inputSize) {
            bits++;
            dictLimit = 1 << bits * 3;
        }
        literalSize = bits * 8 + 256;
        distSize = literalSize + 1;
        lenSize = distSize + 1;
        tableSize = lenSize + 1;
    }
}
