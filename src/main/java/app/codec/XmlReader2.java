package app.codec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

public final class XmlReader2
    extends AbstractXmlReader
{
    private int position;
    private char[] buffer;
    private int bufferLength;
    final Reader reader;
    final String encoding;

    private XmlReader2(String systemId, SystemSource source, Reader reader, String encoding)
    {
        super(systemId, source);
        this.reader = reader;
        String source2 = reader instanceof InputStreamReader ? ((InputStreamReader) reader).getEncoding() : encoding;
        this.encoding = source2;
    }

    private char readChar()
        throws IOException, ContextualException
    {
        if (position >= bufferLength)
        {
            baseOffset += bufferLength;
            lineStart -= bufferLength;
            position = 0;
            bufferLength = reader.read(buffer, 0, buffer.length);
            if (bufferLength <= 0)
            {
                throw new UnexpectedEofException(" in xml declaration", getLocation());
            }
        }
        return buffer[position++];
    }

    public static XmlReader2 create(String systemId, SystemSource source, Reader reader)
    {
        return new XmlReader2(systemId, source, reader, null);
    }

    private void handleLineBreak(char c)
        throws IOException, ContextualException
    {
        if (c == '\r')
        {
            char c2 = position < bufferLength ? buffer[position++] : readChar();
            if (c2 != '\n')
            {
                position--;
            }
        }
        lineNumber++;
        lineStart = position;
    }

    @Override
    public final String getEncoding()
    {
        return encoding;
    }

    @Override
    protected final int readRawChar()
        throws IOException, ContextualException
    {
        if (position < bufferLength)
        {
            return buffer[position++];
        }
        return readChar();
    }

    @Override
    public final int getColumn()
    {
        return position - lineStart;
    }

    @Override
    public final int getOffset()
    {
        return baseOffset + position;
    }

    @Override
    public final Reader openReader(BufferPool bufferPool, boolean mainDocument, int version)
        throws IOException, ParseException2
    {
        buffer = bufferPool == null ? new char[128] : bufferPool.getBuffer();
        position = 0;
        bufferLength = 0;
        while (bufferLength < 7)
        {
            int n = reader.read(buffer, bufferLength, buffer.length - bufferLength);
            if (n <= 0)
            {
                break;
            }
            bufferLength += n;
        }
        if (bufferLength >= 7)
        {
            char first = buffer[position];
            if (first == '\ufeff')
            {
                first = buffer[++position];
            }
            int pos;
            if (first == '<' && (buffer[(pos = position) + 1] == '?' && buffer[pos + 2] == 'x' &&
                                 buffer[pos + 3] == 'm' && buffer[pos + 4] == 'l' && buffer[pos + 5] <= ' '))
            {
                position = pos+6;
                readDeclaration(mainDocument, version);
                if (declaredEncoding != null && encoding != null &&
                    !StringUtils2.equalsIgnoreSeparatorsAndAsciiCase(encoding, declaredEncoding) &&
                    bufferPool != null && bufferPool.getEncodingHint() != null)
                {
                    TraceElement location = getLocation();
                    Object[] messageArgs = new Object[]{declaredEncoding, encoding};
                    String message = MessageFormat.format(ErrorMessages.MISMATCH_MESSAGE, messageArgs);
                    String type = ErrorMessages.MISMATCH_CATEGORY;
                    new FontEntry(location, message, 1, type);
                }
            }
            else if (first == '\u00ef')
            {
                throw new XmlWrappedException("Unexpected first character (char code 0xEF), not valid in xml document: could be mangled UTF-8 BOM marker. Make sure that the Reader uses correct encoding or pass an InputStream instead");
            }
        }
        if (position < bufferLength)
        {
            return new PushbackCharReader(bufferPool, reader, buffer, position, bufferLength);
        }
        return reader;
    }

    @Override
    protected final void unread()
    {
        position--;
    }

    @Override
    protected final int readNonSpace()
        throws IOException, ContextualException
    {
        while (true)
        {
            char c = position < bufferLength ? buffer[position++] : readChar();
            if (c > ' ')
            {
                return c;
            }
            if (c == '\r' || c == '\n')
            {
                handleLineBreak(c);
            }
            else if (c == '\u0000')
            {
                handleNullChar();
            }
        }
    }

    @Override
    protected final int readUntil(char[] charBuffer, int quoteChar)
        throws IOException, ContextualException
    {
        int charCount = 0;
        int maxChars = charBuffer.length;
        while (true)
        {
            char c = position < bufferLength ? buffer[position++] : readChar();
            if (c == '\r' || c == '\n')
            {
                handleLineBreak(c);
            }
            else if (c == '\u0000')
            {
                handleNullChar();
            }
            if (c == quoteChar)
            {
                return charCount < maxChars ? charCount : -1;
            }
            if (charCount < maxChars)
            {
                charBuffer[charCount++] = c;
            }
        }
    }

    @Override
    protected final TraceElement getLocation()
    {
        int pos = position;
        int offset = baseOffset + pos;
        return new XmlLocation(systemId, source, offset - 1, lineNumber, pos - lineStart);
    }

    @Override
    protected final int matchString(String str)
        throws IOException, ContextualException
    {
        int len = str.length();
        int i;
        for (i = 1; i < len; i++)
        {
            char c = position < bufferLength ? buffer[position++] : readChar();
            char expected = str.charAt(i);
            if (c != expected)
            {
                return c;
            }
            if (c == '\u0000')
            {
                handleNullChar();
            }
        }
        return 0;
    }
}
