/*
 * Provides a base for character writers. Subclasses supply writeString and writeRange, and
 * everything else is built on top of them. The line helpers append LINE_SEPARATOR and pass the
 * result to a single writeRange call. Formatting goes through StringUtils5.format. NULL_WRITER is
 * a shared writer that ignores all output.
 */
package app.codec;

public abstract class Writer2 {

    protected Writer2() {
    }

    protected void setAutoFlush(boolean value) throws Exception {
    }

    public void enableAutoFlush() throws Exception {
        // Routes through setAutoFlush, which does nothing unless a subclass overrides it.
        setAutoFlush(true);
    }

    public abstract void writeString(String str) throws Exception;

    public void println(String str) throws Exception {
        // A null string is written as just the line separator, not as text.
        if (str == null) {
            newLine();
            return;
        }
        // The text and the separator are joined into one buffer so the subclass gets one
        // writeRange call, for example "ab" with CR LF becomes {'a','b','\r','\n'} with len 4.
        int len = str.length() + LINE_SEPARATOR.length;
        char[] chars = new char[len];
        StringUtils5.copyCharsTo(str, 0, chars, 0, str.length());
        if (LINE_SEPARATOR.length == 2) {
            chars[str.length()] = LINE_SEPARATOR[0];
            chars[str.length() + 1] = LINE_SEPARATOR[1];
        } else if (LINE_SEPARATOR.length == 1)
            chars[str.length()] = LINE_SEPARATOR[0];
        else
            System.arraycopy(LINE_SEPARATOR, 0, chars, str.length(), LINE_SEPARATOR.length);
        writeRange(chars, 0, len);
    }

    public final void printf(String text, Object ... args) throws Exception {
        writeString(StringUtils5.format(text, args));
    }

    public void newLine() throws Exception {
        write(LINE_SEPARATOR);
    }

    public void write(char[] chars) throws Exception {
        // A null array is ignored rather than rejected.
        if (null != chars)
            writeRange(chars, 0, chars.length);
    }

    public abstract void writeRange(char[] chars, int offset, int length) throws Exception;

    public void flush() throws Exception {
    }

    /**
     * This single-argument overload passes args to format as one Object instead of as an array.
     */
    public final void printlnf(String text, Object args) throws Exception {
        println(StringUtils5.format(text, args));
    }

    public final void printlnf(String text, Object ... args) throws Exception {
        println(StringUtils5.format(text, args));
    }

    // Writer that discards all output
    private static final class NullWriter extends Writer2 {
        NullWriter() {
        }

        @Override
        public final void newLine() {
        }

        @Override
        public final void writeString(String str) {
        }

        @Override
        public final void writeRange(char[] chars, int offset, int length) {
        }

        /**
         * newLine and println are overridden as well, so the null writer skips building and
         * copying the buffer entirely.
         */
        @Override
        public final void println(String str) {
        }
    }

    /**
     * Protected, static and not final, so the value is shared by every writer, and replacing it
     * changes line endings for all of them.
     */
    protected static char[] LINE_SEPARATOR = new char[] { '\r', '\n' };
    public static final Writer2 NULL_WRITER = new Writer2.NullWriter();
}
