package app.codec;

/**
 * One section of an OLE property set: its format id and its bytes (a size field, the property
 * id/offset table and the typed values), kept as read so that writing gives them back unchanged.
 */
public final class PropertySection {
    private final Key2 formatId;
    private final byte[] data;

    /** Reads the section that starts at the reader's position; its first four bytes give its size. */
    public PropertySection(Key2 formatId, DataReader reader) throws Exception {
        this.formatId = formatId;
        ByteChannel stream = reader.getBaseStream();
        long start = stream.getPosition();
        int size = reader.readInt32();
        if (size < 8 || start + size > stream.getLength())
            throw new IllegalStateException("Invalid property set section size: " + size);
        stream.setPosition(start);
        this.data = reader.readBytes(size);
    }

    public Key2 getFormatId() {
        return this.formatId;
    }

    public byte[] toByteArray() {
        return this.data.clone();
    }
}
