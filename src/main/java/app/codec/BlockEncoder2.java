package app.codec;

/**
 * Writes a sector allocation table (FAT) in the compound file layout: 512-byte sectors of 128
 * four-byte entries, 109 table sector numbers in the header and 127 per DIFAT sector.
 */
final class BlockEncoder2 extends TableBuilder {

    private ByteChannel stream;
    private CompoundHeader state;

    /**
     * Constructs the encoder for the given output stream and state 
     */
    BlockEncoder2(ByteChannel out, CompoundHeader head) {
        stream = out;
        state = head;
    }


    /**
     * Writes the stored block stream followed by the FAT sector table and its DIFAT chain.
     */
    final void encode() throws Exception {
        ByteBuffer2 buffer = super.toByteBuffer();
        BinaryWriter writer = new BinaryWriter(stream, Charset2.getUnicode());

        // The table starts at the current position, so its sectors are numbered consecutively from
        // here. These numbers later fill the header list and the DIFAT sectors.
        int sector = SectorOffsets.toIndex(stream.getPosition(), true);
        int count = super.size();
        // Estimates how many table sectors are needed to hold entries for the blocks plus the
        // table sectors themselves. For example, count 1000 gives ceilDiv(1000,128)=8, then
        // ceilDiv(1008,128)=8.
        int x = MathUtils.ceilDiv(MathUtils.ceilDiv(count, 128) + count, 128);

        stream.write(buffer.toByteArray(), 0, (int)buffer.size());

        // mark the sectors that hold the table itself
        for (int i = 0; i < x; i++) {
            // -3 marks a sector as holding the table itself.
            writer.writeInt(-3);
        }

        // Recounts the table sectors once their own marks are included. For example, count 1000
        // and x 8 give ceilDiv(1008,128)=8.
        int y = MathUtils.ceilDiv(count + x, 128);

        // more than 109 table sectors need extra DIFAT sectors
        if (y > 109) {
            y -= 109;
            // Each DIFAT sector lists 127 table sectors, because its last slot is the link to the
            // next one.
            int z = MathUtils.ceilDiv(y, 127);

            for (int i = x; i < MathUtils.ceilDiv(count + x + z, 128); i++) {
                writer.writeInt(-3);
            }

            for (int i = 0; i < z; i++) {
                // -4 marks a sector as a DIFAT sector.
                writer.writeInt(-4);
            }

            y = MathUtils.ceilDiv(count + x + z, 128);
        }

        state.numFatSectors = y;
        SectorOffsets.padToSector(writer);
        CompoundHeader header = state;
        BinaryWriter writer2 = new BinaryWriter(stream, Charset2.getUnicode());
        // The position is saved because the header list is written at a fixed offset. Writing
        // resumes after the table once the header list is done.
        long basePosition = stream.getPosition();
        // the first 109 table sector numbers are stored at offset 76
        stream.setPosition(76L);
        int n = Math.min(y, 109);

        for (int i = 0; i < n; i++) {
            writer2.writeInt((int)(sector & 0xffffffffL));
            sector++;
        }

        SectorOffsets.padToSector(writer2);
        stream.setPosition(basePosition);
        int s = y - n;

        if (s > 0) {
            // DIFAT sectors are written contiguously right after the table, starting here.
            header.firstDifatSector = SectorOffsets.toIndex(stream.getPosition(), true);
            header.numDifatSectors = 0;

            while (s > 0) {
                n = Math.min(s, 127);

                for (int i = 0; i < n; i++) {
                    writer2.writeInt((int)(sector & 0xffffffffL));
                    sector++;
                }

                SectorOffsets.padToSector(writer2);
                s -= n;
                header.numDifatSectors++;
                basePosition = stream.getPosition();
                // Steps back over the last 4 bytes so the link overwrites the final slot of the
                // sector just flushed.
                stream.setPosition(basePosition - 4);

                // the last entry links to the next DIFAT sector or ends the chain
                if (s > 0) {
                    // Because DIFAT sectors are contiguous, the next one is the sector following
                    // this one.
                    long pos = SectorOffsets.toIndex(stream.getPosition(), true) & 0xffffffffL;
                    pos++;
                    writer2.writeInt((int)(pos & 0xffffffffL));
                }
                else {
                    // -2 ends the DIFAT chain.
                    writer2.writeInt(-2);
                }
            }
        }
        else {
            // -2 with a count of zero means the header list alone covers every table sector.
            header.firstDifatSector = -2;
            header.numDifatSectors = 0;
        }
    }



    /**
     * Reads the FAT sector list from the header and the DIFAT chain, then passes every 
     * entry of those sectors to addEntry. 
     */
    final void decode() throws Exception {
        int numFatSect = state.numFatSectors;
        int difatSect = state.firstDifatSector;
        int numDifatSect = state.numDifatSectors;

        ByteBuffer2 buffer = new ByteBuffer2();

        byte[] b = new byte[512];
        // Up to 109 four-byte sector numbers come from the header.
        int n = Math.min(numFatSect, 109) * 4;
        stream.setPosition(76L);
        stream.read(b, 0, n);
        buffer.write(b, 0, n);

        // the header only needs as many DIFAT sectors as the table sectors beyond the first 109 fill
        int neededDifatSect = MathUtils.ceilDiv(Math.max(numFatSect - 109, 0), 127);
        // A stored count that is negative or larger than the number of table sectors needs is
        // replaced by the needed count. For example, 300 table sectors need ceilDiv(191,127)=2.
        if (numDifatSect < 0 || numDifatSect > neededDifatSect) {
            numDifatSect = neededDifatSect;
        }
        
        for (int i = 0; i < numDifatSect; i++) {
            stream.setPosition(SectorOffsets.toOffset(difatSect, true));
            stream.read(b, 0, 512);
            // Only the first 508 bytes (127 entries) are table sector numbers. The last 4 bytes
            // are the little-endian link read below.
            buffer.write(b, 0, 508);
            difatSect = (b[508] & 0xff) | ((b[509] & 0xff) << 8) | ((b[510] & 0xff) << 16) | ((b[511] & 0xff) << 24);
        }
        TableBuilder table = new TableBuilder(buffer);

        b = new byte[512];
        DataReader source = new DataReader(
            new ByteBuffer2(b), Charset2.getUnicode());

        // The comparison is unsigned on i and signed on the stored count, so a negative count runs
        // no iterations.
        for (int i = 0; (i & 0xffffffffL) < state.numFatSectors; i++) {
            stream.setPosition(SectorOffsets.toOffset(table.getEntry(i), true));
            stream.read(b, 0, 512);
            source.getStream().setPosition(0L);
            // A 512-byte sector holds 128 four-byte entries. The source is rewound to 0 after each
            // read so every sector starts at its first entry.
            for (int j = 0; j < 128; j++) {
                addEntry(source.readInt32());
            }
        }
    }

}
