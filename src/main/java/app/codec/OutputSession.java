package app.codec;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class OutputSession extends OutputFactoryBase {

    protected final WriterConfig settings;

    private Handler2 createWriter(OutputStream outputstream, Writer writer)
        throws ParseException2
    {
        WriterConfig savecontext = settings.copy();
        boolean flag = settings.isAutoCloseOutput();
        String s = null;
        XmlWriter xmlwriter;
        if(writer == null)
        {
            s = "UTF-8";
            try
            {
                if(s == "UTF-8")
                {
                    Utf8OutputWriter streamwriter = new Utf8OutputWriter(savecontext, outputstream, flag);
                    xmlwriter = new BufferedXmlWriter(streamwriter, savecontext, "UTF-8", flag, outputstream, 16);
                } else
                if(s == "ISO-8859-1")
                    xmlwriter = new Latin1XmlWriter(outputstream, savecontext, flag);
                else
                if(s == "US-ASCII")
                    xmlwriter = new AsciiXmlWriter(outputstream, savecontext, flag);
                else
                    xmlwriter = new BufferedXmlWriter(new OutputStreamWriter(outputstream, "UTF-8"), savecontext, "UTF-8", flag, outputstream, -1);
            }
            catch(IOException ioexception1)
            {
                throw new ParseException2(ioexception1);
            }
        } else
        {
            if(writer instanceof OutputStreamWriter)
                s = EncodingNames.normalize(((OutputStreamWriter)writer).getEncoding());
            try
            {
                xmlwriter = new BufferedXmlWriter(writer, savecontext, s, flag, null, -1);
            }
            catch(IOException ioexception)
            {
                throw new ParseException2(ioexception);
            }
        }
        if(savecontext.isNamespaceAware())
        {
            if (savecontext.isAutomaticNamespaces())
                return new RepairingNamespaceWriter(xmlwriter, s, savecontext);
            else
                return new NamespaceXmlWriter(xmlwriter, s, savecontext);
        } else
        {
            return new NonNamespaceWriter(xmlwriter, s, savecontext);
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
        settings = WriterConfig.createDefault();
    }
}
