/*
 * Reads the entries of a zip archive held in a ByteChannel one at a time: advance moves to the
 * next entry, and getName and extractTo then act on that entry through the same stream.
 */
package app.codec;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class ZipEntryReader2 extends BaseReader
{
    private ZipInputStream zipStream;
    private ZipEntry currentEntry;
    ZipEntryReader2(ByteChannel source) throws Exception
    {
        this.zipStream = new ZipInputStream(new StreamAdapter2(source));
    }

    @Override
    public final boolean advance() throws Exception {
        this.currentEntry = this.zipStream.getNextEntry();
        return this.currentEntry != null;
    }

    @Override
    public final String getName()
    {
        // currentEntry is null until advance returns true, so advance must be called first.
        return this.currentEntry.getName();
    }

    @Override
    public final void extractTo(ByteChannel target) throws Exception
    {
        // ZipEntry.getSize returns -1 when the size isn't known, and that value is passed to
        // StreamCopier unchanged.
        StreamCopier.copy(this.zipStream, target, (int) this.currentEntry.getSize());
    }

    @Override
    public final void close() throws IOException {}
}
