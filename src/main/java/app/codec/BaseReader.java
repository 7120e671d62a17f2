package app.codec;

import java.io.IOException;

/**
 * Reads the entries of an archive one after the other.
 */
public abstract class BaseReader {
    public abstract void close() throws IOException;

    /** Moves to the next entry; false when there is none. */
    public abstract boolean advance() throws Exception;

    /** The current entry's name. */
    public abstract String getName();

    /** Writes the current entry's data to target. */
    public abstract void extractTo(ByteChannel target) throws Exception;
}
