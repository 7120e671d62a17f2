/*
 * Reads a chain of variable-length component records into a single byte array and writes that
 * array back after the inherited header. readFrom sets data and hasExtra. writeHeader needs data
 * to be set, and it needs extraData to be set whenever hasExtra is true.
 */
package app.codec;

final class EncodedBlock
extends PacketHeader {
    public byte[] data;
    public byte[] extraData;
    public boolean hasExtra;

    @Override
    public final void writeHeader(DataWriter writer) throws Exception {
        super.writeHeader(writer);
        writer.writeBytesLength(this.data, this.data.length);
        // The extra bytes are written with a short length prefix, whereas data is written without
        // one.
        if (this.hasExtra) {
            writer.writeShort(this.extraData.length);
            writer.writeBytesLength(this.extraData, this.extraData.length);
        }
    }

    // Copies component records while flag 32 says another one follows; flag 256 marks extra data.
    public final void readFrom(InputReader r) throws Exception {
        ByteBuffer2 ms = new ByteBuffer2();
        try {
            DataWriter w = new DataWriter(ms);
            short flags;
            do {
                flags = r.readShort();
                short value = r.readShort();
                int length;
                // The body is 2 bytes, or 4 bytes when flag 1 is set. Flag 8, 64 or 128 then adds
                // 2, 4 or 8 bytes; only the first of these that is set counts. For example, flags
                // 1 and 64 give 4 + 4 = 8 bytes.
                if (BitUtils.hasAnyShortBit(flags, (short)1)) {
                    length = 4;
                } else {
                    length = 2;
                }
                if (BitUtils.hasAnyShortBit(flags, (short)8)) {
                    length += 2;
                } else if (BitUtils.hasAnyShortBit(flags, (short)64)) {
                    length += 4;
                } else if (BitUtils.hasAnyShortBit(flags, (short)128)) {
                    length += 8;
                }
                byte[] bytes = r.readBytes(length);
                // Masking turns the 16 bits into a non-negative int before they are written.
                w.writeShort(flags & 0xFFFF);
                w.writeShort(value & 0xFFFF);
                w.writeBytesLength(bytes, bytes.length);
            } while (BitUtils.hasAnyShortBit(flags, (short)32));
            // Only the flags of the last record in the chain decide hasExtra.
            this.hasExtra = BitUtils.hasAnyShortBit(flags, (short)256);
            this.data = ms.toByteArray();
        }
        finally {
            // The buffer is closed in finally, so it is released even if a read fails partway
            // through the chain.
            ms.close();
        }
    }
}
