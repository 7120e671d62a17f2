/*
 * Decodes a fixed-order metrics record from an InputReader in the constructor, and serialize
 * writes the fields back in the same order. The constructor reads the 78-byte base and rejects
 * records whose winAscent and winDescent sum to zero. It then uses the unsigned version to decide
 * how much more to read: the 8-byte code-page pair from version 1 up, and the five trailing shorts
 * from version 2 up. serialize applies the same thresholds. styleFlagBits and usesTypoMetrics
 * derive their answers from fsSelection alone.
 */
package app.codec;

/**
 * Fixed-layout record whose fields are read and written in the same order. The first 78 bytes are
 * always present: 24 shorts, a 10-byte block, four ints and a 4-byte payload. version decides
 * how much follows.
 */
final class FontMetrics extends Serializer {

    short version;
    short xAvgCharWidth;
    short weightClass;
    short widthClass;
    short fsType;
    short subscriptXSize;
    short subscriptYSize;
    short subscriptXOffset;
    short subscriptYOffset;
    short superscriptXSize;
    short superscriptYSize;
    short superscriptXOffset;
    short superscriptYOffset;
    short strikeoutSize;
    short strikeoutPosition;
    short familyClass;

    /**
     * Holds the 10 bytes read right after familyClass; serialize writes them back through
     * getBytes.
     */
    ByteArrayWrapper2 panose;
    /**
     * Built from the four ints read in order, and written back as word0 to word3 in that same
     * order.
     */
    UnicodeRangeSet unicodeRanges;
    /**
     * Holds exactly the 4 bytes that follow the unicode range words.
     */
    byte[] vendorId;

    short fsSelection;
    short firstCharIndex;
    short lastCharIndex;
    short typoAscender;
    short typoDescender;
    short typoLineGap;
    short winAscent;
    short winDescent;

    /**
     * Stays EMPTY when version is 0, because the constructor then returns before reading it.
     */
    BitMask2 codePageRanges = BitMask2.EMPTY;

    /**
     * xHeight through maxContext are filled only when the unsigned version is 2 or more. Otherwise
     * they keep Java's default 0, and serialize leaves them out.
     */
    short xHeight;
    short capHeight;
    short defaultChar;
    short breakChar;
    short maxContext;

    FontMetrics(InputReader reader) throws Exception {
        // The read order below is the record's layout, so moving a line shifts every later field.
        this.version = reader.readShort();
        this.xAvgCharWidth = reader.readShortBE();
        this.weightClass = reader.readShort();
        this.widthClass = reader.readShort();
        this.fsType = reader.readShort();
        this.subscriptXSize = reader.readShortBE();
        this.subscriptYSize = reader.readShortBE();
        this.subscriptXOffset = reader.readShortBE();
        this.subscriptYOffset = reader.readShortBE();
        this.superscriptXSize = reader.readShortBE();
        this.superscriptYSize = reader.readShortBE();
        this.superscriptXOffset = reader.readShortBE();
        this.superscriptYOffset = reader.readShortBE();
        this.strikeoutSize = reader.readShortBE();
        this.strikeoutPosition = reader.readShortBE();
        this.familyClass = reader.readShortBE();
        this.panose = new ByteArrayWrapper2(reader.readBytes(10));
        int word0 = reader.readInt();
        int word1 = reader.readInt();
        int word2 = reader.readInt();
        int word3 = reader.readInt();
        this.unicodeRanges = new UnicodeRangeSet(word0, word1, word2, word3);
        this.vendorId = reader.readBytes(4);
        this.fsSelection = reader.readShort();
        this.firstCharIndex = reader.readShort();
        this.lastCharIndex = reader.readShort();
        this.typoAscender = reader.readShortBE();
        this.typoDescender = reader.readShortBE();
        this.typoLineGap = reader.readShortBE();
        this.winAscent = reader.readShortBE();
        this.winDescent = reader.readShortBE();
        // The shorts widen to int before adding, so this throws for 0 and 0 and also for pairs
        // such as 100 and -100. The check runs before any version-dependent bytes are read.
        if(this.winAscent + this.winDescent == 0) {
            throw new IllegalStateException("Invalid font metrics.");
        } else if((this.version & '\uffff') <= 0) {
            return;
        } else {
            // Version 1 and above add two ints, kept as the low and high words of codePageRanges.
            int low = reader.readInt();
            int high = reader.readInt();
            this.codePageRanges = new BitMask2(low, high);
            if((this.version & '\uffff') <= 1) {
                return;
            } else {
                this.xHeight = reader.readShortBE();
                this.capHeight = reader.readShortBE();
                this.defaultChar = reader.readShort();
                this.breakChar = reader.readShort();
                this.maxContext = reader.readShort();
            }
        }
    }

    // Maps the fsSelection bits 0, 1, 4, 5 onto the bits 2, 4, 8 and 1.
    final int styleFlagBits() {
        // Example: fsSelection 0x21 has bits 0 and 5 set, so bits starts at 2 and the increment
        // makes it 3. The increment acts as setting bit 0 because no earlier step sets that bit.
        short flags = this.fsSelection;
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
        // Fields read with readShort are written with writeShort, and fields read with
        // readShortBE with writeShortBE. Keep that pairing when adding fields.
        writer.writeShort(this.version & '\uffff');
        writer.writeShortBE(this.xAvgCharWidth);
        writer.writeShort(this.weightClass & '\uffff');
        writer.writeShort(this.widthClass & '\uffff');
        writer.writeShort(this.fsType & '\uffff');
        writer.writeShortBE(this.subscriptXSize);
        writer.writeShortBE(this.subscriptYSize);
        writer.writeShortBE(this.subscriptXOffset);
        writer.writeShortBE(this.subscriptYOffset);
        writer.writeShortBE(this.superscriptXSize);
        writer.writeShortBE(this.superscriptYSize);
        writer.writeShortBE(this.superscriptXOffset);
        writer.writeShortBE(this.superscriptYOffset);
        writer.writeShortBE(this.strikeoutSize);
        writer.writeShortBE(this.strikeoutPosition);
        writer.writeShortBE(this.familyClass);
        writer.writeBytes(this.panose.getBytes());
        writer.writeFixed32(this.unicodeRanges.getWord0());
        writer.writeFixed32(this.unicodeRanges.getWord1());
        writer.writeFixed32(this.unicodeRanges.getWord2());
        writer.writeFixed32(this.unicodeRanges.getWord3());
        writer.writeBytes(this.vendorId);
        writer.writeShort(this.fsSelection & '\uffff');
        writer.writeShort(this.firstCharIndex & '\uffff');
        writer.writeShort(this.lastCharIndex & '\uffff');
        writer.writeShortBE(this.typoAscender);
        writer.writeShortBE(this.typoDescender);
        writer.writeShortBE(this.typoLineGap);
        writer.writeShortBE(this.winAscent);
        writer.writeShortBE(this.winDescent);
        // Uses the same unsigned version thresholds as the constructor, so the output length
        // matches what was read.
        if((this.version & '\uffff') <= 0) {
            return;
        } else {
            writer.writeFixed32(this.codePageRanges.getLow());
            writer.writeFixed32(this.codePageRanges.getHigh());
            if((this.version & '\uffff') <= 1) {
                return;
            } else {
                writer.writeShortBE(this.xHeight);
                writer.writeShortBE(this.capHeight);
                writer.writeShort(this.defaultChar & '\uffff');
                writer.writeShort(this.breakChar & '\uffff');
                writer.writeShort(this.maxContext & '\uffff');
            }
        }
    }

    final boolean usesTypoMetrics() {
        // Tests only bit 7 of fsSelection, passing 128 as a one-bit mask.
        return BitUtils.hasAnyShortBit(this.fsSelection, (short)128);
    }
}
