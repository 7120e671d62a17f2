/*
 * Scans metafile records through the WmfRecordReader loop to capture one record's payload.
 * getCentralDirectory calls process and then returns whatever executeRecord stored, or null if no
 * record of type 0x0F43 was seen.
 */
package app.codec;

final class ZipCentralScanner extends WmfRecordReader {
    private byte[] centralDirectory;

    public ZipCentralScanner(MetafileReader reader) {
        super(reader, new ParserOptions(null));
    }

    @Override
    protected final boolean executeRecord() throws Exception {
        switch (getRecordHeader().getType()) {
            case 0x020B: {
                return true;
            }
            case 0x020C: {
                return true;
            }
            case 0x0F43: {
                // Skips the first 22 payload bytes and reads the rest, so the payload must be at
                // least 22 bytes long.
                getInput().getStream().setPosition(getInput().getStream().getPosition() + 22L);
                int length = getRecordHeader().getPayloadLength() - 22;
                centralDirectory = ImageUtil.readFrame(getInput(), length);
                return false;
            }
            default: {
                return false;
            }
        }
    }

    final byte[] getCentralDirectory() throws Exception {
        process(false, true);
        return centralDirectory;
    }

}
