package app.codec;

import com.aspose.words.net.System.Data.IDataReader;
import com.aspose.words.net.System.Data.IDataRecord;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A forward-only data reader used as a sequence of records: each step moves the reader to its
 * next record, which is then read field by field.
 */
final class DataReaderAdapter implements Iterable<IDataRecord> {
    private final IDataReader reader;

    DataReaderAdapter(IDataReader reader) {
        this.reader = reader;
    }

    /** The reader can be walked once; each iterator continues where the last one stopped. */
    @Override
    public Iterator<IDataRecord> iterator() {
        return new Iterator<IDataRecord>() {
            private boolean ready;
            private boolean more;

            @Override
            public boolean hasNext() {
                if (!ready) {
                    more = reader.read();
                    ready = true;
                }
                return more;
            }

            @Override
            public IDataRecord next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return reader;
            }
        };
    }
}
