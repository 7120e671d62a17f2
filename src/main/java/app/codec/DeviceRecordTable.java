/*
 * Writes a header of pixels-per-em, record count and record size. Each record then follows,
 * emitted through writeTo plus its data bytes. The output position is then moved forward, without
 * writing, until the record fills recordSize.
 */
package app.codec;

/**
 * Writes hdmx device records, each padded to {@code recordSize} bytes.
 */
final class DeviceRecordTable extends Serializer {

    int maxWidth;
    int recordSize;
    short pixelsPerEm;
    ByteBundle records[];

    @Override
    final void serialize(DataWriter buf) throws Exception {
        writeHeader(buf);
        for (int i = 0; i < records.length; i++) {
            ByteBundle data = records[i];
            // Each record uses its data length plus two bytes. For example, recordSize 10 and 5
            // data bytes use 7, so the position advances 3. Data longer than recordSize - 2
            // throws.
            if (recordSize < data.data.length + 2) {
                throw new IllegalStateException("Wrong hdmx device record size.");
            }
            data.writeTo(buf);
            buf.writeBytes(data.data);
            // pad to full record size
            buf.getOutput().setPosition(buf.getOutput().getPosition() + (recordSize - (data.data.length + 2)));
        }
    }

    final void writeHeader(DataWriter buf) throws Exception {
        // The mask keeps a negative short within 0..65535.
        buf.writeShort(pixelsPerEm & 0xFFFF);
        buf.writeShortBE(records.length);
        buf.writeIntBE(recordSize);
    }
}
