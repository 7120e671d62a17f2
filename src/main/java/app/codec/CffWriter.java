/*
 * Loads the private dictionary and optional local subroutines of a non-CID CFF font at
 * construction, then writes the whole font back out with recalculated offsets. The constructor
 * seeks the reader to the private offset named by the top dictionary, decodes the private
 * dictionary, and, when it names a Subrs offset, reads the local subroutine index. writeFont first
 * patches the encoding, charset, CharStrings and private offsets in the top dictionary. It then
 * writes the sections in the same order the offsets were summed, so the write order and the
 * arithmetic must change together.
 */
package app.codec;

final class CffWriter extends CffFont {

    private ValueCodec encoding;
    private ConfigAccessor privateDict;
    private LookupTable localSubrs;

    public CffWriter(OffsetReader reader, TableBlock header, LookupTable nameIndex, ConfigAccessor topDict,
            LookupTable stringIndex, LookupTable globalSubrIndex, LookupTable charStrings, CffCharsetParser charset,
            ValueCodec encoding) throws Exception {
        super(header, nameIndex, topDict, stringIndex, globalSubrIndex, charStrings, charset);
        this.encoding = encoding;
        // Without a private offset the private dictionary cannot be located, so construction
        // fails.
        if (topDict.getPrivateOffset() == 0) {
            throw new IllegalStateException("Invalid CFF data.");
        }
        reader.seek(topDict.getPrivateOffset());
        privateDict = CffDictCodec.decode(reader.readBytes(topDict.getPrivateSize()));
        if (privateDict.getSubrs() != 0) {
            // The Subrs value is relative to the start of the private dictionary, hence the sum of
            // the two offsets.
            reader.seek(topDict.getPrivateOffset() + privateDict.getSubrs());
            localSubrs = LookupTable.read(reader);
        }
    }

    @Override
    public final void writeFont(DataWriter out) throws Exception {
        ConfigAccessor topDictNow;

        topDictNow = this.topDict;
        topDictNow.setEncoding(0);
        if (getCharset() == null) {
            topDictNow.clearCharset();
        }
        if (localSubrs == null) {
            privateDict.clearPrivate();
        }
        // First calculate the locations that data is put to.
        int topDictIndexSize = LookupTable.computeSize(1, topDictNow.toBytes().length);
        // Example: header 4, name index 10, top dictionary index 40, string index 20 and global
        // subroutines 5 give 79, where the encoding begins.
        int charStringOff = header.getLength() + nameIndex.getSize() + topDictIndexSize + stringIndex.getSize()
                + globalSubrIndex.getSize();
        topDictNow.setEncoding(encoding.encodedLength(charStringOff));
        charStringOff += encoding.size();
        int charsetLength = 0;
        if (getCharset() != null) {
            topDictNow.setCharset(charStringOff);
            charsetLength = getCharset().getDataLength();
        }
        // The CharStrings data starts after the charset, or directly after the encoding when there
        // is no charset.
        topDictNow.setCharStrings(charStringOff + charsetLength);
        // The private dictionary follows the CharStrings index directly, e.g. CharStrings at 200
        // with size 500 puts it at 700.
        topDictNow.setPrivateOffset(topDictNow.getCharStrings() + charStrings.getSize());
        topDictNow.setPrivateSize(privateDict.toBytes().length);
        if (localSubrs != null) {
            // Local subroutines are written right after the private dictionary, so their offset
            // relative to it equals the private dictionary's size.
            privateDict.setSubrs(topDictNow.getPrivateSize());
        }

        CffWriteContext context = new CffWriteContext(out);
        this.header.writeTo(context);
        this.nameIndex.write(context);
        this.writeTopDict(context);
        this.stringIndex.write(context);
        this.globalSubrIndex.write(context);
        this.encoding.write(context);
        if (getCharset() != null) {
            getCharset().writeTo(context);
        }
        this.charStrings.write(context);
        CffDictCodec.encode(out, privateDict);
        if (localSubrs != null) {
            localSubrs.write(context);
        }
    }

    @Override public final boolean isCid() {
        return false;
    }
}
