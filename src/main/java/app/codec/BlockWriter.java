/*
 * Writes a sequence of length-prefixed little-endian blocks to a BinaryWriter, each starting with
 * a type int and a size int that is patched once the block is closed. Only one block can be open
 * at a time, because beginBlock does nothing while another is open. writeHeader must run first: it
 * records where the stream starts and where two placeholder ints sit. writeEndOfFile later fills
 * those placeholders with the total written length and the number of blocks begun, so every block
 * opened in between is counted.
 */
package app.codec;

final class BlockWriter {
    /**
     * Every write and seek goes through this writer's stream, so position bookkeeping assumes no
     * other code moves that stream between beginBlock and endBlock.
     */
    private BinaryWriter output;
    private boolean open;
    private int blockType;
    private long blockStart;
    private long startOffset;
    private long endOffset;
    /**
     * Incremented on each successful beginBlock, including the header and end-of-file blocks.
     */
    private int blockCount;

    public BlockWriter(BinaryWriter output) {
        this.output = output;
    }

    /**
     * Writes the type and a zero size placeholder, so a block's size always includes these 8
     * prefix bytes. If a block is already open, nothing is written and the new type is lost.
     */
    private void beginBlock(int type) throws Exception {
        if (!this.open) {
            this.open = true;
            this.blockStart = this.output.getStream().getPosition();
            this.blockType = type;
            ++this.blockCount;
            this.output.writeIntLE(type);
            this.output.writeIntLE(0);
        }
    }

    public final void endBlock() throws Exception {
        if (this.open) {
            this.open = false;
            long end = this.output.getStream().getPosition();
            // The size runs from the type field to the current position, so an empty block has
            // size 8.
            int size = (int) (end - this.blockStart);
            // Patch the size field written by beginBlock
            this.output.getStream().seek(this.blockStart + 4L);
            this.output.writeIntLE(size);
            // For type 70, the int at blockStart + 8 is overwritten with the size minus 12. That
            // field holds the 0 placeholder from beginComment.
            if (this.blockType == 70) {
                this.output.writeIntLE(size - 12);
            }

            // Restores the position to the block's end so later writes append instead of
            // overwriting the patched fields.
            this.output.getStream().seek(end);
        }
    }

    /**
     * Leaves block 70 open. It must be closed with endBlock before writeEndOfFile, because that
     * method's beginBlock is skipped while a block is open.
     */
    public final void beginComment() throws Exception {
        this.beginBlock(70);
        this.output.writeIntLE(0);
        this.output.writeIntLE(726027589);
    }

    public final void writeEndOfFile() throws Exception {
        this.beginBlock(14);
        // These three ints plus the 8-byte prefix give this block a size of 20.
        this.output.writeIntLE(0);
        this.output.writeIntLE(16);
        this.output.writeIntLE(20);
        this.endBlock();
        long end = this.output.getStream().getPosition();
        // Needs writeHeader to have run first to set startOffset and endOffset. The total
        // length from startOffset is patched in there, followed by the block count.
        this.output.getStream().seek(this.endOffset);
        // The cast limits the recorded total to the int range.
        this.output.writeIntLE((int) (end - this.startOffset));
        this.output.writeIntLE(this.blockCount);
        this.output.getStream().seek(end);
    }

    public final void writeHeader(long packedSize, float resolutionX, float resolutionY) throws Exception {
        // Taken before beginBlock, so the total patched in by writeEndOfFile also covers the
        // header block itself.
        this.startOffset = this.output.getStream().getPosition();
        this.beginBlock(1);
        // The low 32 bits of packedSize hold the width's float bits, and FloatBits.unpackY
        // extracts the height from the same long.
        int pixelWidth = UnitConverter.pointsToPixelsCeil(Float.intBitsToFloat((int) packedSize), resolutionX);
        int pixelHeight = UnitConverter.pointsToPixelsCeil(FloatBits.unpackY(packedSize), resolutionY);
        // MetafileReader.defaultSize packs the device width in its low 32 bits and the device
        // height in its high 32 bits.
        int deviceWidth = (int) MetafileReader.defaultSize;
        int deviceHeight = (int) (MetafileReader.defaultSize >>> 32);
        int scaledWidth = (int) UnitConverter.scaleToPointsInch((double) deviceWidth, resolutionX);
        int scaledHeight = (int) UnitConverter.scaleToPointsInch((double) deviceHeight, resolutionY);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(pixelWidth);
        this.output.writeIntLE(pixelHeight);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        // Example: pixelWidth 101, deviceWidth 1000 and scaledWidth 500 give a ratio of 2.0, so
        // (100 × 100.0) / 2.0 writes 5000.
        this.output.writeIntLE((int) ((pixelWidth - 1) * 100.0 / ((double) deviceWidth / scaledWidth)));
        this.output.writeIntLE((int) ((pixelHeight - 1) * 100.0 / ((double) deviceHeight / scaledHeight)));
        this.output.writeIntLE(1179469088);
        this.output.writeIntLE(65536);
        // This offset points at the two zero ints written next, which writeEndOfFile overwrites
        // with the total length and the block count.
        this.endOffset = this.output.getStream().getPosition();
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(1);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(deviceWidth);
        this.output.writeIntLE(deviceHeight);
        this.output.writeIntLE(scaledWidth);
        this.output.writeIntLE(scaledHeight);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE(0);
        this.output.writeIntLE((int) UnitConverter.scaleToPointsMm((int) MetafileReader.defaultSize, resolutionX));
        this.output.writeIntLE((int) UnitConverter.scaleToPointsMm((int) (MetafileReader.defaultSize >>> 32), resolutionY));
        this.endBlock();
    }
}
