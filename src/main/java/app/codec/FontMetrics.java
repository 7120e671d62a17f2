package app.codec;

/**
 * Fixed-layout record whose fields are read and written in the same order. The first 78 bytes are
 * always present: 24 shorts, a 10-byte block, four ints and a 4-byte payload. levelCount decides
 * how much follows.
 */
final class FontMetrics extends Serializer {

    short levelCount;
    short baseSize;
    short minAdvance;
    short maxAdvance;
    short averageWidth;
    short ascent;
    short descent;
    short lineGap;
    short capHeight;
    short xHeight;
    short underlinePos;
    short underlineThick;
    short strikeoutPos;
    short strikeoutThick;
    short slant;
    short kerning;

    ByteArrayWrapper2 coordinates;
    UnicodeRangeSet bounds;
    byte[] payload;

    short styleFlags;
    short sampleCount;
    short colorDepth;
    short cellWidth;
    short cellHeight;
    short cellDepth;
    short spacing;
    short pitch;

    /**
     * Stays EMPTY when levelCount is 0, because the constructor then returns before reading it.
     */
    BitMask2 extraInfo = BitMask2.EMPTY;

    short gamma;
    short offsetX;
    short offsetY;
    short threshold;
    short margin;

    FontMetrics(InputReader reader) throws Exception {
        // Byte order differs per field, and writeTo must use the matching order for each one, or a
        // round trip will change the values.
        this.levelCount = reader.readShortLE();
        this.baseSize = reader.readShortBE();
        this.minAdvance = reader.readShortLE();
        this.maxAdvance = reader.readShortLE();
        this.averageWidth = reader.readShortLE();
        this.ascent = reader.readShortBE();
        this.descent = reader.readShortBE();
        this.lineGap = reader.readShortBE();
        this.capHeight = reader.readShortBE();
        this.xHeight = reader.readShortBE();
        this.underlinePos = reader.readShortBE();
        this.underlineThick = reader.readShortBE();
        this.strikeoutPos = reader.readShortBE();
        this.strikeoutThick = reader.readShortBE();
        this.slant = reader.readShortBE();
        this.kerning = reader.readShortBE();
        this.coordinates = new ByteArrayWrapper2(reader.readBytes(10));
        int word0 = reader.readInt();
        int word1 = reader.readInt();
        int word2 = reader.readInt();
        int word3 = reader.readInt();
        this.bounds = new UnicodeRangeSet(word0, word1, word2, word3);
        this.payload = reader.readBytes(4);
        this.styleFlags = reader.readShortLE();
        this.sampleCount = reader.readShortLE();
        this.colorDepth = reader.readShortLE();
        this.cellWidth = reader.readShortBE();
        this.cellHeight = reader.readShortBE();
        this.cellDepth = reader.readShortBE();
        this.spacing = reader.readShortBE();
        this.pitch = reader.readShortBE();
        // The two shorts are summed as ints. So both zero, or pairs like 5 and -5, are rejected
        // before any level-dependent data is read.
        if(this.spacing + this.pitch == 0) {
            throw new IllegalStateException("Invalid font metrics.");
        } else if((this.levelCount & '\uffff') <= 0) {
            return;
        } else {
            // Level 1 and above add 8 bytes, for 86 in total.
            int low = reader.readInt();
            int high = reader.readInt();
            this.extraInfo = new BitMask2(low, high);
            if((this.levelCount & '\uffff') <= 1) {
                return;
            } else {
                // Level 2 and above add five more shorts, for 96 bytes in total. Fields left
                // unread stay 0.
                this.gamma = reader.readShortBE();
                this.offsetX = reader.readShortBE();
                this.offsetY = reader.readShortLE();
                this.threshold = reader.readShortLE();
                this.margin = reader.readShortLE();
            }
        }
    }

    // Maps the stored style flags (bits 0, 1, 4, 5) onto the bits 2, 4, 8 and 1.
    final int styleFlagBits() {
        short flags = this.styleFlags;
        // For example, flags 0x33 (bits 0, 1, 4 and 5 set) gives 2|4|8|1 = 15. Other bits,
        // including 128, are dropped.
        int bits = ((flags & '\uffff') & 1) != 0 ? 2 : 0;
        if(((flags & '\uffff') & 2) != 0) {
            bits |= 4;
        }

        if(((flags & '\uffff') & 16) != 0) {
            bits |= 8;
        }

        if(((flags & '\uffff') & 32) != 0) {
            ++bits;
        }

        return bits;
    }

    @Override
    final void serialize(DataWriter writer) throws Exception {
        // Fields read with readShortLE are written with writeShort, and fields read with
        // readShortBE with writeShortBE. Keep that pairing when adding fields.
        writer.writeShort(this.levelCount & '\uffff');
        writer.writeShortBE(this.baseSize);
        writer.writeShort(this.minAdvance & '\uffff');
        writer.writeShort(this.maxAdvance & '\uffff');
        writer.writeShort(this.averageWidth & '\uffff');
        writer.writeShortBE(this.ascent);
        writer.writeShortBE(this.descent);
        writer.writeShortBE(this.lineGap);
        writer.writeShortBE(this.capHeight);
        writer.writeShortBE(this.xHeight);
        writer.writeShortBE(this.underlinePos);
        writer.writeShortBE(this.underlineThick);
        writer.writeShortBE(this.strikeoutPos);
        writer.writeShortBE(this.strikeoutThick);
        writer.writeShortBE(this.slant);
        writer.writeShortBE(this.kerning);
        writer.writeBytes(this.coordinates.getBytes());
        writer.writeFixed32(this.bounds.getWord0());
        writer.writeFixed32(this.bounds.getWord1());
        writer.writeFixed32(this.bounds.getWord2());
        writer.writeFixed32(this.bounds.getWord3());
        writer.writeBytes(this.payload);
        writer.writeShort(this.styleFlags & '\uffff');
        writer.writeShort(this.sampleCount & '\uffff');
        writer.writeShort(this.colorDepth & '\uffff');
        writer.writeShortBE(this.cellWidth);
        writer.writeShortBE(this.cellHeight);
        writer.writeShortBE(this.cellDepth);
        writer.writeShortBE(this.spacing);
        writer.writeShortBE(this.pitch);
        // Uses the same unsigned levelCount thresholds as the constructor, so the output length
        // matches what was read.
        if((this.levelCount & '\uffff') <= 0) {
            return;
        } else {
            writer.writeFixed32(this.extraInfo.getLow());
            writer.writeFixed32(this.extraInfo.getHigh());
            if((this.levelCount & '\uffff') <= 1) {
                return;
            } else {
                writer.writeShortBE(this.gamma);
                writer.writeShortBE(this.offsetX);
                writer.writeShort(this.offsetY & '\uffff');
                writer.writeShort(this.threshold & '\uffff');
                writer.writeShort(this.margin & '\uffff');
            }
        }
    }

    /**
     * Tests mask 128 (bit 7) of styleFlags, which styleFlagBits does not carry over.
     */
    final boolean hasHinting() {
        return BitUtils.hasAnyShortBit(this.styleFlags, (short)128);
    }
}
