package app.codec;

import java.io.OutputStream;
import java.io.Writer;

/**
 * Base of the XML output factories: creates markup writers over a Writer or an OutputStream.
 */
public abstract class OutputFactoryBase {
    protected OutputFactoryBase() {
    }

    public abstract MarkupWriter writeToWriter(Writer writer) throws ParseException2;

    public abstract MarkupWriter writeToStream(OutputStream stream) throws ParseException2;

    public abstract void setOption(String option, Object value);
}
