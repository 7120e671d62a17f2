/*
 * Decodes a binary picture stream of drawing records into a tree of drawing nodes. parse rewinds
 * the channel, reads a header whose field B is the record count, and runs a fresh
 * MetaActionDispatcher against this decoder for each record. The package-private handlers each
 * read their own operands from the shared channel and append a node to m_commands. Pen, brush,
 * fill, font, code page and a stack of saved colors persist between records, so later shapes and
 * text use whatever earlier records set. Every handler needs parse to have set m_header and
 * m_commands first.
 */
package app.codec;

public final class PictureDecoder extends DataReader {
    /**
     * Set by readMetaHeader and used by readString to pick the charset; it is reset to zero before
     * the font face name is read.
     */
    private short m_codePage;
    private AttributedNode m_commands;
    private ArgbColor m_color;
    private BitFields m_header;
    /**
     * Starts as opaque black; readFill replaces it, and its brush colours every text item.
     */
    private FillRecord m_fill = new FillRecord(ArgbColor.fromRgb(0, 0, 0));
    private SizedFont m_font;
    private MetaActionDispatcher m_record;
    private FillRecord m_pen;
    private ColorSpec m_brush;
    /**
     * Holds pen colors pushed by saveState, which restoreState pops back into the pen.
     */
    private ReverseStack<ArgbColor> m_stateStack = new ReverseStack<>();
    /**
     * Four-byte signature that readBitmap compares with offset 30 of a bitmap header.
     */
    private byte[] m_bmpHeader = new byte[]{(byte)83, (byte)68, (byte)0, (byte)1};
    private LogSink dataSource;
    private GlyphSource fontResolver;

    public PictureDecoder(ByteChannel inputStream, LogSink logSink, GlyphSource glyphSource) {
        super(inputStream);
        this.dataSource = logSink;
        this.fontResolver = glyphSource;
    }

    /**
     * Bytes arrive in blue, green, red order, and a fourth byte is consumed and ignored.
     */
    private ArgbColor readColor() throws Exception {
        int b = readByte() & 255;
        int g = readByte() & 255;
        int r = readByte() & 255;
        readByte();
        return ArgbColor.fromRgb(r, g, b);
    }

    /**
     * Reads left, top, right, bottom and converts them to a size; for example 10, 20, 50, 80 gives
     * x 10, y 20, width 40, height 60.
     */
    private FloatRectangle readBounds() throws Exception {
        float x = (float)readInt();
        float y = (float)readInt();
        float right = (float)readInt();
        float bottom = (float)readInt();
        return new FloatRectangle(x, y, right - x, bottom - y);
    }

    private void skipPair() throws Exception {
        readInt();
        readInt();
    }

    /**
     * An unsigned 16-bit count comes first, then that many packed points from readLong, so a count
     * of zero gives an empty array.
     */
    private long[] readPoints() throws Exception {
        int point = readShort() & '\uffff';
        long[] points = new long[point];

        for(int i = 0; i < point; ++i) {
            long value = readLong();
            // The low 32 bits carry the X float bits and the high half carries Y, matching how
            // readLong packs them.
            float curX = Float.intBitsToFloat((int)value);
            float curY = (float)FloatPairUtil.unpackHigh(value);
            // points outside the header's width and height are left as zero
            if((float)(4294967295L & (long) this.m_header.getFieldA()) >= curX && (float)(4294967295L & (long)this.m_header.getFieldC()) >= curY) {
                points[i] = value;
            }
        }

        return points;
    }

    /**
     * The stored code page is mapped through CodePages with 1252 as the fallback. A single-byte
     * charset takes its length prefix as an unsigned int, any other as a signed int. A second
     * reader decodes the characters over the same channel, so the channel position advances past
     * the text.
     */
    private String readString() throws Exception {
        int codePageEncoding = 1252;
        codePageEncoding = CodePages.getCodePage(this.m_codePage & '\uffff', codePageEncoding);
        Charset2 defEncoding = Charset2.forCodePage(codePageEncoding);
        int len = defEncoding.isSingleByte()?(int)this.readUnsignedInt():this.readInt();
        DataReader textReader = new DataReader(this.getChannel(), defEncoding);
        return new String(textReader.readChars(len));
    }

    void addRect() throws Exception {
        long p1 = this.readLong();
        long p2 = this.readLong();
        // Width and height are the differences of the two corners; corners (5,5) and (25,15) give
        // a 20 by 10 rectangle.
        ContentNode path = ContentNode.fromShape(new FloatRectangle(Float.intBitsToFloat((int)p1), FloatPairUtil.unpackHigh(p1), Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1), FloatPairUtil.unpackHigh(p2) - FloatPairUtil.unpackHigh(p1)));
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    LogSink getDataSource() {
        return this.dataSource;
    }

    void addRoundRect() throws Exception {
        // Java evaluates arguments left to right, so the bounds are read before the two points,
        // which matches the record layout.
        ContentNode path = CurveBuilder.ofSegment(this.readBounds(), this.readLong(), this.readLong(), 1);
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    void setPenColor() throws Exception {
        ArgbColor color = this.readColor();
        FillRecord pen = new FillRecord(color);
        // A false flag makes the pen transparent, yet m_color still keeps the color read above, so
        // saveState can still push it.
        if(!this.readBoolean()) {
            pen = new FillRecord(ArgbColor.transparent);
        }

        this.m_pen = pen;
        this.m_color = color;
    }

    void addOval() throws Exception {
        long p1 = this.readLong();
        long p2 = this.readLong();
        ContentNode path = CurveBuilder.ofRect(new FloatRectangle(Float.intBitsToFloat((int)p1), FloatPairUtil.unpackHigh(p1), Float.intBitsToFloat((int)p2) - Float.intBitsToFloat((int)p1), FloatPairUtil.unpackHigh(p2) - FloatPairUtil.unpackHigh(p1)));
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    void drawText() throws Exception {
        long curPoint = this.readLong();
        if(this.m_font != null) {
            // When a font is set, the baseline moves down by its point size; y 100 with a 12-point
            // font becomes 112.
            curPoint = FloatPairUtil.packFloats(Float.intBitsToFloat((int)curPoint), (float)FloatPairUtil.unpackHigh(curPoint) + this.m_font.getSizePoints());
        }

        // A string and an int before the text are read only to move past them.
        this.readString();
        this.readInt();
        String text = this.readWideString();
        StyledTextItem terminal = new StyledTextItem(this.m_font, this.m_fill.getBrush(), curPoint, text);
        CompositeNode2 paragraph = new ContentNode();
        paragraph.appendChild(terminal);
        this.m_commands.appendChild(paragraph);
    }

    /**
     * Both values are integers converted to float, so every packed coordinate is a whole number.
     */
    private long readLong() throws Exception {
        float h = (float)this.readInt();
        float v = (float)this.readInt();
        return FloatPairUtil.packFloats(h, v);
    }

    private String readWideString() throws Exception {
        // Unsigned count of 16-bit code units, each appended as one char.
        int numberOfChars = this.readShort() & '\uffff';
        String result = "";

        for(int i = 0; i < numberOfChars; ++i) {
            result = StringUtils5.format("{0}{1}", result, (char)(this.readShort() & '\uffff'));
        }

        return result;
    }

    void decodeNested(PictureDecoder metaFile) throws Exception {
        (new ActionState()).attach(metaFile);
        metaFile.readShort();
        this.readInt();
        this.readInt();
        this.skipPair();
        this.skipPair();
        metaFile.readBoolean();
    }

    /**
     * Unlike drawText, the point is not offset by the font size, and two ints are skipped before
     * the text.
     */
    void drawTextAt() throws Exception {
        long curPoint = this.readLong();
        this.readString();
        this.readInt();
        this.readInt();
        String text = this.readWideString();
        StyledTextItem terminal = new StyledTextItem(this.m_font, this.m_fill.getBrush(), curPoint, text);
        CompositeNode2 paragraph = new ContentNode();
        paragraph.appendChild(terminal);
        this.m_commands.appendChild(paragraph);
    }

    void addPath() throws Exception {
        ContentNode path = ContentNode.fromPackedBounds(this.readLong(), this.m_pen);
        this.m_commands.appendChild(path);
    }

    void readBitmap(boolean hasRasterOperation) throws Exception {
        // The whole record is consumed first, so a record shorter than 66 bytes is still skipped
        // before the early return.
        byte[] bmp = this.readBytes((int)(this.m_record.getContext().getRecordSize() & 4294967295L));
        if((int)(this.m_record.getContext().getRecordSize() & 4294967295L) < 66) {
            return;
        } else {
            byte[] bmpHeader = new byte[66];

            int directory;
            byte[] imgData;
            for(directory = 0; directory < 66; ++directory) {
                bmpHeader[directory] = bmp[directory];
            }

            // the signature at offset 30 marks compressed pixel data
            for(directory = 0; directory < 4 && bmpHeader[directory + 30] == this.m_bmpHeader[directory]; ++directory) {
                ;
            }

            boolean compressed = directory == 4;
            if(compressed) {
                imgData = new byte[bmp.length - 66];

                for(int i = 0; i < imgData.length; ++i) {
                    imgData[i] = bmp[i + 66];
                }

                // The bytes after the 66-byte header are inflated and placed after the first 54
                // header bytes; a 266-byte record that inflates to 1000 bytes yields a 1054-byte
                // bitmap.
                byte[] inflated = DeflateUtil2.inflate(imgData, 0);
                bmp = new byte[inflated.length + 54];

                for(int i = 0; i < 54; ++i) {
                    bmp[i] = bmpHeader[i];
                }

                // clear the signature so the header describes plain data
                bmp[30] = bmp[31] = bmp[32] = bmp[33] = 0;

                for(int i = 0; i < inflated.length; ++i) {
                    bmp[i + 54] = inflated[i];
                }
            }

            // The destination fields are the final 16 bytes of the record, or 8 without a raster
            // operation, so the reader steps back over them after reading the record.
            this.getChannel().setPosition(this.getChannel().getPosition() - (long)(hasRasterOperation?16:8));
            int destX = this.readInt();
            int destY = this.readInt();
            int destWidth;
            int destHeight;
            if(hasRasterOperation) {
                destWidth = this.readInt();
                destHeight = this.readInt();
            } else {
                // Without explicit size, the image is stretched to the picture's full header width
                // and height.
                destWidth = (int)(4294967295L & (long)this.m_header.getFieldA());
                destHeight = (int)(4294967295L & (long)this.m_header.getFieldC());
            }

            CloneableEvent img = new CloneableEvent(FloatPairUtil.packFloats((float)destX, (float)destY), FloatBits.pack(destWidth, destHeight), bmp);
            CompositeNode2 newSet = new ContentNode();
            newSet.appendChild(img);
            this.m_commands.appendChild(newSet);
        }
    }

    void readMetaHeader() throws Exception {
        ActionState cur = new ActionState();
        cur.attach(this);
        // Cleared so the face name is read with code page 0, before this record's own code page is
        // known.
        this.m_codePage = 0;
        String faceName = this.readString();
        this.readString();
        this.readInt();
        int height = this.readInt();
        this.m_codePage = this.readShort();
        this.readShort();
        this.readShort();
        short weight = this.readShort();
        short strikeOut = this.readShort();
        short italic = this.readShort();
        short underline = this.readShort();
        int fontStyles = 0;
        // Style bits are built from the flags: italic, underline and strike-out set bits 8, 2 and
        // 4 when equal to 2, and weight 8 sets bit 1; italic plus underline gives 10.
        if(italic == 2) {
            fontStyles |= 8;
        }

        if(underline == 2) {
            fontStyles |= 2;
        }

        if(strikeOut == 2) {
            fontStyles |= 4;
        }

        if(weight == 8) {
            fontStyles |= 1;
        }

        this.readShort();
        this.readShort();
        this.readShort();
        this.readBoolean();
        this.readBoolean();
        this.readBoolean();
        this.readByte();
        // Extra fields are read only when the record's parameter count allows, so shorter font
        // records still parse.
        if((cur.getParamCount() & '\uffff') > 1) {
            this.readByte();
            this.readShort();
            this.readBoolean();
            this.readShort();
        }

        if((cur.getParamCount() & '\uffff') > 2) {
            this.readShort();
        }

        this.m_font = this.fontResolver.loadGlyph(faceName, height, fontStyles);
    }

    void setBrushColor() throws Exception {
        // Same layout as setPenColor, but m_color is left untouched, so brush colors are never
        // saved by saveState.
        ObjectHolder obj = new ObjectHolder(this.readColor());
        if(!this.readBoolean()) {
            obj = new ObjectHolder(ArgbColor.transparent);
        }

        this.m_brush = obj;
    }

    void addChord() throws Exception {
        ContentNode path = CurveBuilder.ofRectLine(this.readBounds(), this.readLong(), this.readLong());
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    void saveState() throws Exception {
        this.readShort();
        ArgbColor cur = this.m_color;
        // Clearing m_color makes a second save without a new pen color push nothing.
        if(cur != null) {
            this.m_stateStack.push(cur);
            this.m_color = null;
        }

    }

    public final AttributedNode parse() throws Exception {
        this.getChannel().setPosition(0L);
        this.m_header = new BitFields();
        this.m_header.read(this);
        this.m_commands = new AttributedNode();

        // Field B is read as unsigned, and a new dispatcher per record gives readBitmap and
        // addPolygon a fresh record context through m_record.
        for(int i = 0; (long)i < (4294967295L & (long)this.m_header.getFieldB()); ++i) {
            this.m_record = new MetaActionDispatcher();
            this.m_record.dispatch(this);
        }

        return this.m_commands;
    }

    void addPolygon() throws Exception {
        ContentNode path = CurveBuilder.ofWordsClosed(this.readPoints(), false);
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        // A parameter count above 1 means a nested record follows whose int sets the current pen's
        // width, and the rest of it is skipped up to its declared size.
        if((this.m_record.getContext().getParamCount() & '\uffff') > 1) {
            ActionState cur1 = new ActionState();
            cur1.attach(this);
            int start = (int)this.getChannel().getPosition();
            this.readShort();
            int mode = this.readInt();
            this.m_pen.setWidth(mode);
            if((cur1.getParamCount() & '\uffff') > 1) {
                this.readShort();
                this.readInt();
                this.readShort();
                this.readInt();
                this.readInt();
            }

            if((cur1.getParamCount() & '\uffff') > 2) {
                this.readShort();
            }

            this.skipTo((int)(4294967295L & (long)cur1.getRecordSize()), start);
        }

        // A parameter count above 2 adds a flag, and when the flag is set another nested record is
        // skipped whole.
        if((this.m_record.getContext().getParamCount() & '\uffff') > 2) {
            if(this.readBoolean()) {
                ActionState cur0 = new ActionState();
                cur0.attach(this);
                int next = (int)this.getChannel().getPosition();
                this.skipTo((int)(4294967295L & (long)cur0.getRecordSize()), next);
            }
        }

        this.m_commands.appendChild(path);
    }

    /**
     * The first argument is the target length and the second a start position. Bytes consumed so
     * far are position minus start; with start 100, position 110 and length 16, six more bytes are
     * read, and nothing is read once the length is reached.
     */
    void skipTo(int actionStartPos, int readDelta) throws Exception {
        int fillerSize = (int)this.getChannel().getPosition() - readDelta;
        if(actionStartPos > fillerSize) {
            this.readBytes(actionStartPos - fillerSize);
        }
    }

    void restoreState() {
        // An empty stack leaves the pen as it is; a restored pen is built fresh from the color
        // alone.
        if(this.m_stateStack.size() > 0) {
            ArgbColor state = (ArgbColor)this.m_stateStack.pop();
            this.m_pen = new FillRecord(state);
        }
    }

    void addRegion() throws Exception {
        // Bounds are read first, then two ints packed as a pair.
        ContentNode path = CurveBuilder.roundedRect(this.readBounds(), FloatBits.pack(this.readInt(), this.readInt()));
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    void addFilledRect() throws Exception {
        ContentNode path = CurveBuilder.ofRectArc(this.readBounds(), this.readLong(), this.readLong());
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    /**
     * Valid only after parse has read the header.
     */
    public final int getHeight() {
        return this.m_header.getFieldC();
    }

    void addLine() throws Exception {
        ContentNode path = ContentNode.fromPoints(this.readLong(), this.readLong());
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    public final int getWidth() {
        return this.m_header.getFieldA();
    }

    void addText() throws Exception {
        long curPoint = this.readLong();
        // The text uses the code-page string form, not the 16-bit form used by drawText.
        String text = this.readString();
        StyledTextItem terminal = new StyledTextItem(this.m_font, this.m_fill.getBrush(), curPoint, text);
        CompositeNode2 paragraph = new ContentNode();
        paragraph.appendChild(terminal);
        this.m_commands.appendChild(paragraph);
    }

    void readFill() throws Exception {
        this.m_fill = new FillRecord(this.readColor());
    }

    void readPolyPolygons() throws Exception {
        // Each of the unsigned count of polygons carries its own point list, and all of them go
        // into one path.
        int count = this.readShort() & '\uffff';
        long[][] polygons = new long[count][];

        for(int i = 0; i < count; ++i) {
            polygons[i] = this.readPoints();
        }

        ContentNode path = CurveBuilder.ofWordSets(polygons, false);
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }

    void addPolyline() throws Exception {
        // Built the same way as addPolygon but without reading any trailing nested records.
        ContentNode path = CurveBuilder.ofWordsClosed(this.readPoints(), false);
        path.setPen(this.m_pen);
        path.setBrush(this.m_brush);
        this.m_commands.appendChild(path);
    }
}
