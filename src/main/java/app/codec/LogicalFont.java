package app.codec;

/**
 * A WMF/EMF logical font (LOGFONT) as read from the record stream and kept in the object table:
 * height, width, escapement, weight, style flags, character set and face name.
 */
public class LogicalFont implements TypedHandle {
    private final DocumentSource source;
    private int handle;
    private int height;
    private int width;
    private int escapement;
    private int orientation;
    private int weight;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private int charSet = 1;
    private int pitchAndFamily;
    private String fontName = "";

    public LogicalFont(DocumentSource source) {
        this.source = source;
    }

    /** Reads an EMF EXTCREATEFONTINDIRECTW record body: handle, LOGFONTW with a UTF-16 face name. */
    public final void read(BinaryReader reader) throws Exception {
        handle = reader.readInt();
        height = reader.readInt();
        width = reader.readInt();
        escapement = reader.readInt();
        orientation = reader.readInt();
        weight = reader.readInt();
        readFlags(reader);
        fontName = trimName(reader.readUtf16(32));
    }

    /** Reads a WMF CREATEFONTINDIRECT record body: LOGFONT with 16-bit values and an ANSI face name. */
    public final void read(FontDataReader reader) throws Exception {
        height = reader.readInt16();
        width = reader.readInt16();
        escapement = reader.readInt16();
        orientation = reader.readInt16();
        weight = reader.readInt16();
        readFlags(reader);
        byte[] name = new byte[32];
        int n = 0;
        while (n < name.length && reader.getStream().getPosition() < reader.getStream().getLength()) {
            byte b = reader.readByte();
            if (b == 0) {
                break;
            }
            name[n++] = b;
        }
        byte[] bytes = new byte[n];
        System.arraycopy(name, 0, bytes, 0, n);
        fontName = getEncoding().decode(bytes);
    }

    private void readFlags(DataReader reader) throws Exception {
        italic = reader.readUnsignedByte() != 0;
        underline = reader.readUnsignedByte() != 0;
        strikeOut = reader.readUnsignedByte() != 0;
        charSet = reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        reader.readUnsignedByte();
        pitchAndFamily = reader.readUnsignedByte();
    }

    private static String trimName(String name) {
        int end = name.indexOf('\0');
        return end < 0 ? name : name.substring(0, end);
    }

    public final void setFontName(String name) {
        this.fontName = name;
    }

    public final String getFontName() {
        return fontName;
    }

    /** Style bits: 1 bold, 2 italic, 4 underline, 8 strike-out. */
    public final int getStyle() {
        return (weight >= 600 ? 1 : 0) | (italic ? 2 : 0) | (underline ? 4 : 0) | (strikeOut ? 8 : 0);
    }

    /** Text angle in degrees, from the escapement in tenths of a degree. */
    public final float getAngle() {
        return escapement / 10.0F;
    }

    /** The decoder for the font's character set (symbol fonts get their own). */
    public final ByteDecoder getEncoding() {
        return ByteDecoder.forCodePage(charSet);
    }

    /** The sized font: the face looked up in the document source, sized by the absolute height. */
    public final SizedFont createStyle() throws Exception {
        int style = getStyle();
        FontFile file = source.findFont(fontName, style);
        if (file == null) {
            file = source.findFallbackFont(fontName, style);
        }
        float size = Math.abs(height) == 0 ? 12.0F : Math.abs(height);
        return new SizedFont(size, style, file);
    }

    /** Horizontal stretch: the requested average character width over the font's own. */
    public final float getWidthScale(SizedFont metrics) {
        if (width == 0 || metrics == null) {
            return 1.0F;
        }
        float natural = metrics.getCharWidthPoints('x');
        return natural <= 0.0F ? 1.0F : Math.abs(width) / natural;
    }

    @Override
    public final void setHandle(int value) {
        handle = value;
    }

    @Override
    public final int getHandle() {
        return handle;
    }

    @Override
    public final int getType() {
        return 6;
    }
}
