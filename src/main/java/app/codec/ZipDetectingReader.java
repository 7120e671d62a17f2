package app.codec;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Reader that delegates to one of two readers, depending on whether the
 * input can be read through as a ZIP stream. File streams are not probed.
 */
public final class ZipDetectingReader extends BaseReader
{
    private BaseReader delegate;

    public ZipDetectingReader(ByteChannel input) throws Exception
    {
        boolean zipped = false;
        // FileStream inputs skip the probe and always get ZipEntryReader.
        if (!(input instanceof FileStream))
        {
            // probe the stream, then rewind it for the delegate
            long STREAM_INITIAL_POSITION = input.getPosition();
            // The probe reads the stream through, so the input must accept setPosition to be
            // rewound before the delegate sees it.
            zipped = isZipStream(input);
            input.setPosition(STREAM_INITIAL_POSITION);
        }

        delegate = zipped ? new ZipEntryReader2(input) : new ZipEntryReader(input);
    }

    /**
     * Reads through all entries of the stream as ZIP data.
     *
     * @param s the stream to probe
     * @return {@code false} if reading raised a {@link ZipException}, else {@code true}
     * @throws Exception
     */
    private static boolean isZipStream(ByteChannel s) throws Exception
    {
        try
        {
            ByteBuffer2 b = new ByteBuffer2();
            ZipInputStream vRead = new ZipInputStream(new StreamAdapter2(s));

            for (ZipEntry vEntry = vRead.getNextEntry(); vEntry != null; vEntry = vRead.getNextEntry())
            {
                int vLen = (int)vEntry.getSize();
                // Entries sized 1 to 12582911 bytes (under 12 MiB) are copied into b, which is
                // reused from position 0 each time. Other sizes, including -1 for unknown, are not
                // copied. Non-ZipException errors propagate out of the constructor.
                if ( vLen > 0 && vLen < 12582912 )
                {
                    b.setPosition(0);
                    StreamCopier.copy(vRead, b, vLen);
                }
            }
        }
        catch (ZipException e)
        {
            return false;
        }

        return true;
    }

    @Override
    public final void close() throws IOException {
        delegate.close();
    }

    @Override
    public final boolean advance() throws Exception
    {
        return delegate.advance();
    }

    @Override
    public final String getName()
    {
        return delegate.getName();
    }

    @Override
    public final void extractTo(ByteChannel target) throws Exception {
        delegate.extractTo(target);
    }
}
