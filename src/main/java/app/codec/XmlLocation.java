/*
 * Holds one fixed position in an XML input and formats it for messages. getContext leads to the
 * location an entity was included from, and toString prints that after the position itself. The
 * shorter constructor uses the system id or, when it is null, the source's text, with no public id
 * and no context.
 */
package app.codec;

/**
 * A position in an XML input: public and system id, character offset, line and column, and for
 * an entity the location it was included from.
 */
public final class XmlLocation implements SourceLocation {
    private final SourceLocation context;
    private final String publicId;
    private final String systemId;
    private final long offset;
    private final int line;
    private final int column;

    public XmlLocation(String systemId, SystemSource source, int offset, int line, int column) {
        this(null, null, systemId != null ? systemId : source == null ? null : source.toString(), offset, line, column);
    }

    public XmlLocation(SourceLocation context, String publicId, String systemId, long offset, int line, int column) {
        this.context = context;
        this.publicId = publicId;
        this.systemId = systemId;
        this.offset = offset;
        this.line = line;
        this.column = column;
    }

    @Override
    public String getPublicId() {
        return publicId;
    }

    @Override
    public int getLineNumber() {
        return line;
    }

    @Override
    public int getCharacterOffset() {
        // Narrowed to int, so an offset above Integer.MAX_VALUE comes out truncated.
        return (int) offset;
    }

    @Override
    public String getSystemId() {
        return systemId;
    }

    @Override
    public int getColumnNumber() {
        return column;
    }

    public SourceLocation getContext() {
        return context;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[row,col");
        sb.append(systemId != null ? ",system-id" : publicId != null ? ",public-id" : " {unknown-source}");
        sb.append("]: [").append(line).append(',').append(column);
        if (systemId != null) {
            sb.append(",\"").append(systemId).append('"');
        } else if (publicId != null) {
            sb.append(",\"").append(publicId).append('"');
        }
        sb.append(']');
        if (context != null) {
            // The context's own text follows on a new line, so each enclosing location adds its
            // own line.
            sb.append("\n from ").append(context);
        }
        return sb.toString();
    }
}
