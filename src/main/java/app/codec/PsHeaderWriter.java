package app.codec;

import java.nio.charset.StandardCharsets;

/**
 * Writes the comment lines of a PostScript document (header and trailer) to a stream.
 */
final class PsHeaderWriter {
    private final ByteChannel output;

    PsHeaderWriter(ByteChannel output) {
        this.output = output;
    }

    final void writeLine(String line) throws Exception {
        byte[] bytes = (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
        output.write(bytes, 0, bytes.length);
    }

    /** Writes a line with {0} replaced by the argument. */
    final void writeFormatted(String format, Object arg) throws Exception {
        writeLine(StringUtils5.format(format, arg));
    }

    final void finish() throws Exception {
        output.flush();
    }
}
