package app.codec;

import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a ZIP archive to a ByteChannel, one deflated entry per addEntry call. close() finishes
 * the archive but leaves the channel open for its owner.
 */
public final class ZipWriter {
    private final ZipOutputStream zip;

    public ZipWriter(ByteChannel output) {
        this.zip = new ZipOutputStream(new CallbackOutputStream(output));
    }

    /** Adds an entry holding content's bytes from its current position to its end. */
    public void addEntry(String name, ByteChannel content) throws Exception {
        this.zip.putNextEntry(new ZipEntry(name));
        StreamCopier.copy(content, this.zip);
        this.zip.closeEntry();
    }

    public void close() throws Exception {
        this.zip.finish();
        this.zip.flush();
    }
}
