/*
 * Holds the fields of a font head table. read parses them in a fixed order from an InputReader,
 * and serialize writes them back in the same order to a DataWriter, so the two methods must change
 * together.
 */
package app.codec;

final class FontHeadTable extends Serializer {

    int version;
    int fontRevision;
    int checksumAdjustment;
    int magicNumber;
    short flags;
    short unitsPerEm;
    long created;
    long modified;
    short xMin;
    short yMin;
    short xMax;
    short yMax;
    short macStyle;
    short lowestRecPPEM;
    short fontDirectionHint;
    short indexToLocFormat;
    short glyphDataFormat;

    /**
     * Stops with UnsupportedOperationException when the version or magic value differs from the
     * single constant each accepts, so only that layout is parsed.
     */
    static FontHeadTable read(InputReader in) throws Exception {
        FontHeadTable result = new FontHeadTable();
        result.version = in.readInt();
        if (result.version != 65536) {
            throw new UnsupportedOperationException("Unsupported font head version.");
        }
        result.fontRevision = in.readInt();
        result.checksumAdjustment = in.readInt();
        result.magicNumber = in.readInt();
        if (result.magicNumber != 1594834165) {
            throw new UnsupportedOperationException("Unsupported font head magic number.");
        }
        result.flags = in.readShort();
        result.unitsPerEm = in.readShort();
        result.created = in.readLong();
        result.modified = in.readLong();
        // The bounds and the last three fields use readShortBE while the others use readShort;
        // serialize mirrors the same split field by field.
        result.xMin = in.readShortBE();
        result.yMin = in.readShortBE();
        result.xMax = in.readShortBE();
        result.yMax = in.readShortBE();
        result.macStyle = in.readShort();
        result.lowestRecPPEM = in.readShort();
        result.fontDirectionHint = in.readShortBE();
        result.indexToLocFormat = in.readShortBE();
        result.glyphDataFormat = in.readShortBE();
        return result;
    }

    /**
     * True only when indexToLocFormat is 0; every other value, including unexpected ones, counts
     * as long offsets.
     */
    final boolean usesShortOffsets() {
        return indexToLocFormat == 0;
    }

    @Override
    final void serialize(DataWriter out) throws Exception {
        out.writeFixed32(version);
        out.writeFixed32(fontRevision);
        out.writeFixed32(checksumAdjustment);
        out.writeFixed32(magicNumber);
        // Masking with 0xFFFF passes the short as its unsigned 16-bit value, e.g. flags of -1
        // becomes 65535.
        out.writeShort(flags & 0xFFFF);
        out.writeShort(unitsPerEm & 0xFFFF);
        out.writeLong(created);
        out.writeLong(modified);
        out.writeShortBE(xMin);
        out.writeShortBE(yMin);
        out.writeShortBE(xMax);
        out.writeShortBE(yMax);
        out.writeShort(macStyle & 0xFFFF);
        out.writeShort(lowestRecPPEM & 0xFFFF);
        out.writeShortBE(fontDirectionHint);
        out.writeShortBE(indexToLocFormat);
        out.writeShortBE(glyphDataFormat);
    }
}
