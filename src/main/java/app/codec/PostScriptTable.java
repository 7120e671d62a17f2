/*
 * Parses, rewrites and re-emits a PostScript table, in which format 0x00020000 adds a per-glyph
 * name index and a list of custom glyph names. The constructor reads the fixed header and, for
 * that format, the index and names. remapGlyphs rebuilds the index and name list for a chosen set
 * of glyphs, and serialize writes the header and the format 2 data back in the order they were
 * read. Any format other than 0x00010000, 0x00020000 or 0x00030000 makes each of the three methods
 * throw.
 */
package app.codec;

import java.util.ArrayList;

final class PostScriptTable extends Serializer {

    int formatVersion;
    int italicAngle;
    short underlinePosition;
    short underlineThickness;
    int fixedPitch;
    int minMemType42;
    int maxMemType42;
    int minMemType1;
    int maxMemType1;
    int numGlyphs;
    int[] glyphNameIndex;
    ArrayList glyphNames;

    PostScriptTable(InputReader reader, long length) throws Exception {
        // Recorded so that name reading stops at the table's end (startOffset plus length) rather
        // than at the end of the stream.
        long startOffset = reader.getStream().getPosition();

        formatVersion = reader.readInt32();
        italicAngle = reader.readInt32();
        underlinePosition = reader.readShortBE();
        underlineThickness = reader.readShortBE();
        fixedPitch = reader.readInt32();
        minMemType42 = reader.readInt32();
        maxMemType42 = reader.readInt32();
        minMemType1 = reader.readInt32();
        maxMemType1 = reader.readInt32();

        switch (formatVersion) {
            case 0x00010000:
             break;

            case 0x00020000:
            // Counts and indexes are unsigned 16-bit values, so masking turns a read of -1 into
            // 65535.
            numGlyphs = reader.readShort() & 0xFFFF;
            glyphNameIndex = new int[numGlyphs];

            int maximum = 0;
            for (int i = 0; i < glyphNameIndex.length; i++) {
                glyphNameIndex[i] = reader.readShort() & 0xFFFF;
                // Only indexes in 0..32767 can raise maximum; because stored names start at 258,
                // maximum ends as the highest custom name index, or stays below 258 when no custom
                // name is used.
                if (glyphNameIndex[i] <= 32767)
                    maximum = Math.max(glyphNameIndex[i], maximum);
            }

            // Capacity is maximum minus 257 names: a maximum of 260 gives 3 (for 258, 259 and
            // 260), while a maximum below 258 gives 0 and the loop below never runs.
            glyphNames = new ArrayList((maximum - 258 + 1 >= 0) ? maximum - 258 + 1 : 0);
            // The loop also stops when the table's bytes run out, so glyphNames can end up shorter
            // than maximum minus 257; remapGlyphs tolerates the missing entries.
            for (int i = 258; i <= maximum && reader.getStream().getPosition() < startOffset + length; i++) {
                // Each name is stored as one unsigned length byte followed by that many ASCII
                // bytes.
                int nameLength = reader.readNextByte() & 0xFF;
                // Clamp the name to the data left in the stream
                if (reader.getStream().getPosition() + nameLength > reader.getStream().getLength())
                    nameLength = (int)(reader.getStream().getLength() - reader.getStream().getPosition());
                ArrayListUtil.addReturnIndex(glyphNames, Charset2.getAscii().decodeAll(reader.readBytes(nameLength)));
            }
            break;

            case 0x00030000:
            break;

            default:
            throw new IllegalStateException("Unexpected PostScript table version.");
        }
    }

    final void remapGlyphs(SparseArray2 remapper) {
        // All four memory fields are zeroed before the format is checked, so formats 1 and 3 also
        // lose their original values.
        minMemType42 = minMemType1 = 0;
        maxMemType42 = maxMemType1 = 0;

        switch (formatVersion) {
            case 0x00010000:
            break;

            case 0x00020000:
            {
                // Each remapper entry maps an old glyph index (key) to a new one (value); keys
                // must be valid old indexes and values must lie in 0..count-1, or the array
                // accesses throw.
                int[] glyphNameIndex = new int[remapper.getCount()];
                ArrayList glyphNames = new ArrayList();
                
                for (int i = 0; i < remapper.getCount(); i++) {
                    int mappedIndex = remapper.getKey(i);
                    int newIndex = (int)remapper.getValue(i);
                    int index = this.glyphNameIndex[mappedIndex];
                    // Indexes below 258 and above 32767 are copied as they are; the cast followed
                    // by the mask keeps the low 16 bits, which leaves any value in 0..65535
                    // unchanged.
                    if (index < 258 || index > 32767)
                        glyphNameIndex[newIndex] = (short)index & 0xFFFF;
                    else {
                        // Custom names are rebased: only the names of kept glyphs are copied, in
                        // remapper order, and each new index is the name's position in the new
                        // list plus 258, so the first copied name gets 258.
                        index -= 258;
                        // A custom index with no name read by the constructor falls back to index
                        // 0.
                        if (index >= this.glyphNames.size())
                            glyphNameIndex[newIndex] = 0;
                        else
                            glyphNameIndex[newIndex] = (short)(ArrayListUtil.addReturnIndex(glyphNames, (String)this.glyphNames.get(index)) + 258) & 0xFFFF;
                    }
                }

                // Keeps the low 16 bits of the count, matching the unsigned 16-bit width that
                // serialize writes.
                numGlyphs = (short)remapper.getCount() & 0xFFFF;
                this.glyphNameIndex = glyphNameIndex;
                this.glyphNames = glyphNames;
            }
            break;

            case 0x00030000:
            break;

            default:
            throw new IllegalStateException("Unexpected PostScript table version.");
        }
    }

    @Override
    final void serialize(DataWriter writer) throws Exception {
        // Header fields are written in the same order and widths in which the constructor read
        // them.
        writer.writeFixed32(formatVersion);
        writer.writeFixed32(italicAngle);
        writer.writeShortBE(underlinePosition);
        writer.writeShortBE(underlineThickness);
        writer.writeFixed32(fixedPitch);
        writer.writeFixed32(minMemType42);
        writer.writeFixed32(maxMemType42);
        writer.writeFixed32(minMemType1);
        writer.writeFixed32(maxMemType1);
        switch (formatVersion) {
            case 0x00010000:
            break;

            case 0x00020000:
            writer.writeShortBE(numGlyphs);
            for (int index : glyphNameIndex)
                writer.writeShortBE(index);

            for (int i = 0; i < glyphNames.size(); i++) {
                String name = (String)glyphNames.get(i);
                // The length prefix is a single byte, so a name longer than 255 characters cannot
                // be written.
                if (name.length() > 255)
                    throw new IllegalStateException("The PostScript glyph name is too long.");
                byte[] buffer = Charset2.getAscii().encodeString(name);
                // A length up to 255 is stored in a signed byte, and the constructor's 0xFF mask
                // reads it back as unsigned.
                writer.writeByte((byte)buffer.length);
                writer.writeBytesLength(buffer, buffer.length);
            }
            break;

            case 0x00030000:
            break;

            default:
            throw new IllegalStateException("Unexpected PostScript table version.");
        }
    }
}
