/*
 * Factory for XML markup writers. Options set through setOption and enableChecks go into one
 * shared WriterConfig. writeToStream or writeToWriter builds a writer from a copy of that config
 * taken at call time. The low-level writer is wrapped in a repairing, namespace-aware or
 * non-namespace writer according to the config flags.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class OutputSession extends OutputFactoryBase {

    protected final WriterConfig settings;

    /**
     * Exactly one of output and writer is non-null; the public methods pass the other one as null.
     */
    private Handler2 createWriter(OutputStream output, Writer writer)
        throws ParseException2
    {
        // The config is copied at creation time, while autoClose is read from the shared settings.
        WriterConfig config = settings.copy();
        boolean autoClose = settings.isAutoCloseOutput();
        String encoding = null;
        XmlWriter xmlWriter;
        if(writer == null)
        {
            // Streams are always written as UTF-8 here, so the first branch is the one taken.
            encoding = "UTF-8";
            try
            {
                if(encoding == "UTF-8")
                {
                    Utf8OutputWriter utf8Writer = new Utf8OutputWriter(config, output, autoClose);
                    xmlWriter = new BufferedXmlWriter(utf8Writer, config, "UTF-8", autoClose, output, 16);
                } else
                if(encoding == "ISO-8859-1")
                    xmlWriter = new Latin1XmlWriter(output, config, autoClose);
                else
                if(encoding == "US-ASCII")
                    xmlWriter = new AsciiXmlWriter(output, config, autoClose);
                else
                    xmlWriter = new BufferedXmlWriter(new OutputStreamWriter(output, "UTF-8"), config, "UTF-8", autoClose, output, -1);
            }
            catch(IOException e)
            {
                throw new ParseException2(e);
            }
        } else
        {
            // Only an OutputStreamWriter reveals its charset; for any other Writer the encoding
            // stays null and is passed on as null.
            if(writer instanceof OutputStreamWriter)
                encoding = EncodingNames.normalize(((OutputStreamWriter)writer).getEncoding());
            try
            {
                xmlWriter = new BufferedXmlWriter(writer, config, encoding, autoClose, null, -1);
            }
            catch(IOException e)
            {
                throw new ParseException2(e);
            }
        }
        // Namespace-aware with automatic namespaces gives a repairing writer; namespace-aware
        // alone gives a NamespaceXmlWriter; otherwise a NonNamespaceWriter.
        if(config.isNamespaceAware())
        {
            if (config.isAutomaticNamespaces())
                return new RepairingNamespaceWriter(xmlWriter, encoding, config);
            else
                return new NamespaceXmlWriter(xmlWriter, encoding, config);
        } else
        {
            return new NonNamespaceWriter(xmlWriter, encoding, config);
        }
    }

    public final void setOption(String option, Object state)
    {
        settings.setProperty(option, state);
    }

    public final void enableChecks()
    {
        settings.enableChecks();
    }

    public final MarkupWriter writeToWriter(Writer writer) throws ParseException2
    {
        return createWriter(null, writer);
    }

    public final MarkupWriter writeToStream(OutputStream outputstream) throws ParseException2
    {
        return createWriter(outputstream, null);
    }

    public final WriterConfig getContext()
    {
        return settings;
    }

    public OutputSession()
    {
        // Each session starts with its own default config.
        settings = WriterConfig.createDefault();
    }
}
