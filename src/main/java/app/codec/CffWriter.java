package app.codec;

/**
 * Writes a non-CID CFF font. Every offset stored in the top dict is computed before anything is
 * written, so the layout computed in writeFont must follow the same order as the writes that
 * follow it.
 */
final class CffWriter extends CffFont {

    private ValueCodec charStringsIndex;
    private ConfigAccessor privateDict;
    private LookupTable localSubrs;

    public CffWriter(OffsetReader reader, TableBlock header, LookupTable stringIndex, ConfigAccessor topDict,
            LookupTable charStrings, LookupTable globalSubrIndex, LookupTable nameIndex, CffCharsetParser charset,
            ValueCodec charStringsIndex) throws Exception {
        super(header, stringIndex, topDict, charStrings, globalSubrIndex, nameIndex, charset);
        this.charStringsIndex = charStringsIndex;
        // An offset of zero would leave the private dict with no location to read from, so such
        // input is rejected.
        if (topDict.getSlot18Item1() == 0) {
            throw new IllegalStateException("Invalid CFF data.");
        }
        reader.seek(topDict.getSlot18Item1());
        // The private dict is read from the top dict's stored offset, with the stored size as its
        // byte length.
        privateDict = CffDictCodec.decode(reader.readBytes(topDict.getSlot18Item0()));
        if (privateDict.getSlot19() != 0) {
            // The local subrs offset is relative to the start of the private dict, not to the
            // start of the font.
            reader.seek(topDict.getSlot18Item1() + privateDict.getSlot19());
            localSubrs = LookupTable.read(reader);
        }
    }

    @Override
    public final void writeFont(DataWriter out) throws Exception {
        ConfigAccessor topDictNow;

        topDictNow = this.topDict;
        topDictNow.setSlot16(0);
        if (getEncoding() == null) {
            topDictNow.clearSlot15();
        }
        if (localSubrs == null) {
            // This is cleared before the private dict is measured below, so the measured length
            // matches what is encoded.
            privateDict.clearSlot18();
        }
        // First calculate the locations that data is put to.
        int localing = LookupTable.computeSize(1, topDictNow.toBytes().length);
        // This sum must add the sections in the order they are written below, from the header
        // through the global subrs.
        int charStringOff = header.getLength() + nameIndex.getSize() + localing + stringIndex.getSize()
                + globalSubrIndex.getSize();
        topDictNow.setSlot16(charStringsIndex.encodedLength(charStringOff));
        charStringOff += charStringsIndex.size();
        int encOffset = 0;
        if (getEncoding() != null) {
            topDictNow.setSlot15(charStringOff);
            encOffset = getEncoding().getDataLength();
        }
        // The slot17 data starts after the encoding, or directly after charStringsIndex when there
        // is no encoding.
        topDictNow.setSlot17(charStringOff + encOffset);
        topDictNow.setSlot18Item1(topDictNow.getSlot17() + charStrings.getSize());
        topDictNow.setSlot18Item0(privateDict.toBytes().length);
        if (localSubrs != null) {
            // Local subrs are written right after the private dict, so their relative offset
            // equals the private dict's length.
            privateDict.setSlot19(topDictNow.getSlot18Item0());
        }

        CffWriteContext context = new CffWriteContext(out);
        this.header.writeTo(context);
        this.nameIndex.write(context);
        this.writeCharStrings(context);
        this.stringIndex.write(context);
        this.globalSubrIndex.write(context);
        this.charStringsIndex.write(context);
        if (getEncoding() != null) {
            getEncoding().writeTo(context);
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
