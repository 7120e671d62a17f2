package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Byte XML sink for US-ASCII output: characters above 0x7F become character references.
 */
public final class AsciiXmlWriter extends Latin1XmlWriter {
    public AsciiXmlWriter(OutputStream out, WriterConfig config, boolean autoClose) throws IOException {
        super(out, config, autoClose, "US-ASCII", 0x7F);
    }
}
