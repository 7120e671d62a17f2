/*
 * Collects tagged table byte arrays through the callback methods and, when onResult runs, writes
 * them to the channel as a 44-byte header, then a 20-byte directory record per table, then each
 * table's data. Each table is deflated at level 1, or stored raw when deflating doesn't shrink it.
 * The header and directory are written last, by seeking back, because they need offsets and sizes
 * that are only known once every table is placed. A table tagged "head" gets its bytes 8 to 11
 * recomputed from a checksum of the whole uncompressed set.
 */
package app.codec;

import java.util.Iterator;
import java.util.Map;

final class ArchiveWriter implements FontLoadCallback
{
    /**
     * Tables keyed by tag; its count sizes the directory and is written into the header.
     */
    private DefaultFieldSetup entries;
    /**
     * Written into the header and passed to the full-set writer used for the head adjustment;
     * onProgress overwrites it.
     */
    private int version = 65536;

    public ArchiveWriter()
    {
        this.entries = new DefaultFieldSetup(true);
    }

    public ArchiveWriter(int version)
    {
        this();
        this.version = version;
    }

    @Override
    public final void onFontBytes(String tag, byte[] data)
    {
        this.entries.put(tag, data);
    }

    @Override
    public final void onProgress(int version)
    {
        this.version = version;
    }

    @Override
    public final void onResult(ByteChannel channel) throws Exception
    {
        DataWriter writer = new DataWriter(channel);
        // Reserves 44 bytes for the header, which is filled in last; the fields written there add
        // up to exactly 4+4+4+2+2+4+2+2+5×4 = 44 bytes.
        long headerPosition = channel.getPosition();
        channel.setPosition(44L + headerPosition);
        long directoryPosition = channel.getPosition();
        // Directory records are 20 bytes each: the tag's bytes plus four ints, so a tag must be
        // four characters long to fill its slot. With three tables, data starts 60 bytes after the
        // directory.
        channel.setPosition(this.entries.getCount() * 20 + directoryPosition);
        long dataPosition = channel.getPosition();
        Iterator iterator = this.entries.iterator();

        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            String tag = (String) entry.getKey();
            byte[] data = (byte[]) entry.getValue();
            if ("head".equals(tag))
            {
                // The adjustment field is zeroed before the table checksum and the whole-set
                // checksum are taken, so neither includes a previous adjustment.
                data[8] = 0;
                data[9] = 0;
                data[10] = 0;
                data[11] = 0;
            }

            // Table data padded to a multiple of four bytes
            byte[] padded = new byte[(int) (data.length + 3 & 4294967292L)];
            System.arraycopy(data, 0, padded, 0, data.length);
            // The checksum runs over the padded copy, so a 5-byte table is summed as (5+3) & ~3 =
            // 8 bytes, the last three being zero.
            int checksum = GlyphEntry.checksum(padded);
            if ("head".equals(tag))
            {
                // Rebuilds the complete uncompressed table set with this zeroed head in order to
                // checksum it. The adjustment is the fixed constant minus that checksum, kept to
                // 32 bits, and its bytes are stored most significant first.
                ZipArchiveWriter fullWriter = new ZipArchiveWriter(this.version);
                Iterator fullIterator = this.entries.iterator();

                while (fullIterator.hasNext())
                {
                    Map.Entry fullEntry = (Map.Entry) fullIterator.next();
                    String fullTag = (String) fullEntry.getKey();
                    byte[] fullData = (byte[]) fullEntry.getValue();
                    fullWriter.onFontBytes(fullTag, "head".equals(fullTag) ? data : fullData);
                }

                byte[] adjustment = LittleEndian.intToBytes((int) (0xffffffffL & 2981146554L - GlyphEntry
                        .checksum(fullWriter.toByteArray())));
                data[8] = adjustment[3];
                data[9] = adjustment[2];
                data[10] = adjustment[1];
                data[11] = adjustment[0];
            }

            // The compressed form is kept only when it is strictly smaller; at equal length the
            // raw bytes are stored.
            byte[] compressed = DeflateUtil2.deflate(data, 1);
            if (compressed.length >= data.length)
            {
                compressed = data;
            }

            // Each pass seeks to the next directory slot, writes the record, then seeks to the
            // data cursor; dataPosition is read back after writing so the next table follows this
            // one.
            channel.setPosition(directoryPosition);
            // The offset is the absolute channel position, cut to an int.
            int offset = (int) dataPosition;
            int compressedLength = compressed.length;
            int originalLength = data.length;

            for (int i = 0; i < tag.length(); ++i)
            {
                writer.writeByte((byte) tag.charAt(i));
            }

            writer.writeIntBE(offset);
            writer.writeIntBE(compressedLength);
            writer.writeIntBE(originalLength);
            writer.writeIntBE(checksum);
            directoryPosition += 20L;
            channel.setPosition(dataPosition);
            writer.writeBytesLength(compressed, compressed.length);
            StreamUtils2.ensureLength(writer.getOutput(), 4);
            dataPosition = channel.getPosition();
        }

        // With every table placed, the output length written next covers the whole container.
        channel.setPosition(headerPosition);
        writer.writeIntBE(2001684038);
        writer.writeIntBE(this.version);
        writer.writeIntBE((int) writer.getOutput().getLength());
        writer.writeShortBE(this.entries.getCount());
        writer.writeShortBE(0);
        // Size of the uncompressed table set: a 12-byte preamble, plus 16 bytes per table, plus
        // each table padded to four bytes. For example, tables of 5 and 8 bytes give 12+32+8+8 =
        // 60.
        int totalSize = this.entries.getCount() * 16 + 12;
        Iterator sizeIterator = this.entries.iterator();

        while (sizeIterator.hasNext())
        {
            Map.Entry sizeEntry = (Map.Entry) sizeIterator.next();
            byte[] sizeData = (byte[]) sizeEntry.getValue();
            totalSize += (int) (sizeData.length + 3 & 4294967292L);
        }

        writer.writeIntBE(totalSize);
        writer.writeShortBE(1);
        writer.writeShortBE(0);
        writer.writeIntBE(0);
        writer.writeIntBE(0);
        writer.writeIntBE(0);
        writer.writeIntBE(0);
        writer.writeIntBE(0);
    }
}
