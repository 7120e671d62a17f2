package app.codec;

import java.io.CharArrayReader;

/**
 * Input sources over text held in memory, such as the replacement text of an internal entity.
 */
public final class CharArrayReaders {
    private CharArrayReaders() {
    }

    public static InputSource create(InputSource parent, String name, char[] text, int length, TraceElement location) {
        ReaderCharSource source = new ReaderCharSource(BufferPool.createDefault(), parent, name, null, null,
                new CharArrayReader(text, 0, length), true);
        if (location != null) {
            // positions in the text count from where the entity was declared
            source.setMark(location.getCharacterOffset(), location.getLineNumber(), -location.getColumnNumber());
        }
        return source;
    }
}
