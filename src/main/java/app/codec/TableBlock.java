package app.codec;

final class TableBlock {
    private byte[] data;

    private TableBlock() {
    }

    public static TableBlock read(OffsetReader reader) throws Exception {
        TableBlock instance = new TableBlock();
        reader.readByte();
        reader.readByte();
        // This byte is the total block length, counted from the first of the four header bytes.
        short subrLength = (short) reader.readUnsignedByte();
        reader.readUnsignedByte();
        // Step back over the four bytes just read so they are kept in the block.
        reader.getStream().setPosition(reader.getStream().getPosition() - 4);
        // The header bytes are counted in subrLength, so the block starts at them.
        instance.data = reader.readBytes(subrLength);
        return instance;
    }

    public final int getLength() {
        return this.data.length;
    }

    public final void writeTo(CffWriteContext writer) throws Exception {
        writer.writeBytes(this.data);
    }
}
