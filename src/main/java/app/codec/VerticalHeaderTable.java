/*
 * Parses a 32-bit version and then sixteen short fields from an InputReader, and serialize writes
 * the same fields back in the same order. The format is positional, so the read and write
 * sequences must stay in step: adding or moving a field in one without the other shifts every
 * later value.
 */
package app.codec;

final class VerticalHeaderTable extends Serializer {
    int version;
    short ascender;
    short descender;
    short lineGap;
    short advanceHeightMax;
    short minTopSideBearing;
    short minBottomSideBearing;
    short yMaxExtent;
    short caretSlopeRise;
    short caretSlopeRun;
    short caretOffset;
    short reserved1;
    short reserved2;
    short reserved3;
    short reserved4;
    short metricDataFormat;
    short numberOfVMetrics;

    VerticalHeaderTable(InputReader input) throws Exception {
        int i = input.readInt();
        version = i;
        // 0x00010000 and 0x00011000: table versions 1.0 and 1.1
        if (i == 65536 || i == 69632) {
            ascender = input.readShortBE();
            descender = input.readShortBE();
            lineGap = input.readShortBE();
            advanceHeightMax = input.readShortBE();
            minTopSideBearing = input.readShortBE();
            minBottomSideBearing = input.readShortBE();
            yMaxExtent = input.readShortBE();
            caretSlopeRise = input.readShortBE();
            caretSlopeRun = input.readShortBE();
            caretOffset = input.readShortBE();
            // The four reserved fields are kept only so serialize can write them back unchanged.
            reserved1 = input.readShortBE();
            reserved2 = input.readShortBE();
            reserved3 = input.readShortBE();
            reserved4 = input.readShortBE();
            metricDataFormat = input.readShortBE();
            numberOfVMetrics = input.readShortBE();
            return;
        }
        // Any other version stops construction with this exception, so no table object is ever
        // returned for it.
        throw new UnsupportedOperationException("Unsupported font vertical header version.");
    }

    @Override
    final void serialize(DataWriter output) throws Exception {
        output.writeFixed32(version);
        output.writeShortBE(ascender);
        output.writeShortBE(descender);
        output.writeShortBE(lineGap);
        // The mask writes this short as an unsigned 16-bit value, so a stored -1 becomes 65535,
        // while the fields without a mask are widened with their sign.
        output.writeShortBE(advanceHeightMax & 65535);
        output.writeShortBE(minTopSideBearing);
        output.writeShortBE(minBottomSideBearing);
        output.writeShortBE(yMaxExtent);
        output.writeShortBE(caretSlopeRise);
        output.writeShortBE(caretSlopeRun);
        output.writeShortBE(caretOffset);
        output.writeShortBE(reserved1);
        output.writeShortBE(reserved2);
        output.writeShortBE(reserved3);
        output.writeShortBE(reserved4);
        output.writeShortBE(metricDataFormat);
        output.writeShortBE(numberOfVMetrics & 65535);
    }
}
