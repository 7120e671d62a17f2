/*
 * Collects named byte blocks and serialises them as a table directory. onResult writes a header
 * with blockSize as version and the entry count, then one 16-byte directory entry per block (tag,
 * length, offset, checksum), then the block data. onFontBytes and onProgress must be called before
 * onResult, because it reads entries and blockSize at that point.
 */
package app.codec;

import java.util.Map;

final class ZipArchiveWriter implements FontLoadCallback {

    public ZipArchiveWriter() {
        entries = new DefaultFieldSetup(true);
    }

    public ZipArchiveWriter(int blockSize) {
        this();

        this.blockSize = blockSize;
    }

    @Override
    public final void onFontBytes(String name, byte[] fontData) {
        entries.add(name, fontData);
    }

    @Override
    public final void onProgress(int granularity) {
        this.blockSize = granularity;
    }

    @Override
    public final void onResult(ByteChannel out) throws Exception {
        DataWriter dataWriter = new DataWriter(out);
        SearchTableWriter header = new SearchTableWriter();
        header.version = blockSize;
        // The count is cast to short, so more than 32767 entries would not fit in the header.
        header.entryCount = (short) entries.getCount();
        header.write(dataWriter);

        // Data starts after the directory of 16-byte entries
        int oldStart = (int) (out.getPosition()
                + entries.getCount() * 16);

        long pos = out.getPosition();
        // The loop alternates between the two regions: it writes a directory entry at pos, then
        // the block at oldStart, then records both positions for the next entry.
        for (final Map.Entry entry : (Iterable<Map.Entry>) entries) {
            out.setPosition(pos);
            final byte[] data = (byte[]) entry.getValue();
            GlyphEntry entry2 = new GlyphEntry();
            entry2.tag = (String) entry.getKey();
            entry2.length = data.length;
            entry2.offset = oldStart;
            entry2.checksum = GlyphEntry.checksum(data);
            entry2.write(dataWriter);
            pos = out.getPosition();

            out.setPosition(oldStart & 0xFFFFFFFFL);
            dataWriter.writeBytesLength(data, data.length);
            StreamUtils2.ensureLength(dataWriter.getOutput(), 4);

            oldStart = (int) out.getPosition();
        }
    }

    /**
     * Serialises into a temporary buffer that is closed even if writing fails.
     */
    public final byte[] toByteArray() throws Exception {
        final ByteBuffer2 buffer = new ByteBuffer2();
        try {
            onResult(buffer);
            return buffer.toByteArray();
        } finally {
            buffer.close();
        }
    }

    private int blockSize = 65536;
    private DefaultFieldSetup entries;
}
