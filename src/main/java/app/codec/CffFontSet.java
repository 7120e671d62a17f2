package app.codec;

import java.util.ArrayList;

/**
 * CID-keyed variant of CffFont: besides the shared tables it keeps header2 plus one top-level
 * dictionary, one local dictionary and an optional LookupTable per sub-font. isCid always reports
 * true.
 */
final class CffFontSet
        extends CffFont {
    private CffHeader header2;
    private LookupTable[] fontDicts;
    private ConfigAccessor[] localSubrs, charStrings2;

    public CffFontSet(OffsetReader reader, TableBlock name, LookupTable string, ConfigAccessor topDictionary, LookupTable charString, LookupTable globalSubr, LookupTable data, CffCharsetParser charset) throws Exception {
        super(name, string, topDictionary, charString, globalSubr, data, charset);
        // Both offsets must be non-zero, because each one is used as an absolute seek position in
        // the reader.
        if (topDictionary.getSlot1237() == 0 || topDictionary.getSlot1236() == 0) throw new IllegalStateException("Invalid CFF data.");
        reader.seek(topDictionary.getSlot1237());
        header2 = CffHeader.read(reader, data.getCount());
        reader.seek(topDictionary.getSlot1236());
        LookupTable fdLocalSubr = LookupTable.read(reader);
        charStrings2 = new ConfigAccessor[fdLocalSubr.getCount()];
        localSubrs = new ConfigAccessor[fdLocalSubr.getCount()];
        fontDicts = new LookupTable[fdLocalSubr.getCount()];
        for (int i = 0; i < fdLocalSubr.getCount(); i++) {
            ConfigAccessor d = CffDictCodec.decode(fdLocalSubr.getEntry(i));
            charStrings2[i] = d;
            if (d.getSlot18Item1() == 0)
                throw new IllegalStateException("Invalid CFF data.");
            // getSlot18Item1 is the absolute offset of the local dictionary and getSlot18Item0 is
            // its byte length.
            reader.seek(d.getSlot18Item1());
            ConfigAccessor p = CffDictCodec.decode(reader.readBytes(d.getSlot18Item0()));
            localSubrs[i] = p;
            // getSlot19 is relative to the start of the local dictionary, not to the file; zero
            // means this sub-font has no table.
            if (p.getSlot19() != 0) {
                reader.seek(d.getSlot18Item1() + p.getSlot19());
                fontDicts[i] = LookupTable.read(reader);
            } else {
                fontDicts[i] = null;
            }
        }
    }

    @Override
    public final void writeFont(DataWriter writer) throws Exception {
        // Offsets carried over from parsing are cleared before the layout is recomputed. Slot 19
        // is dropped where no table will be written, so no stale offset is emitted.
        topDict.clearSlot16();
        topDict.clearSlot18();
        if (getEncoding() == null) topDict.clearSlot15();
        int i, t, n = 0;
        for (t = 0; t < charStrings2.length; t++) {
            charStrings2[t].clearSlot15();
            charStrings2[t].clearSlot16();
            if (fontDicts[t] == null) localSubrs[t].clearSlot19();
        }
        // Running offset n starts after everything written before the optional encoding and
        // header2.
        n = LookupTable.computeSize(1, topDict.toBytes().length) + header.getLength() + nameIndex.getSize() + stringIndex.getSize() + globalSubrIndex.getSize();
        if (getEncoding() != null) {
            topDict.setSlot15(n);
            n += getEncoding().getDataLength();
        }
        // The offsets set here must follow the write order below: header2, then charStrings, then
        // the dictionary index.
        topDict.setSlot1237(n);
        topDict.setSlot17(topDict.getSlot1237() + header2.getSize());
        topDict.setSlot1236(topDict.getSlot17() + charStrings.getSize());
        int K = 0;
        for (t = 0; t < charStrings2.length; t++)
            K += charStrings2[t].toBytes().length;
        n = topDict.getSlot1236() + LookupTable.computeSize(charStrings2.length, K);
        for (t = 0; t < charStrings2.length; t++) {
            // Each local dictionary is followed by its own table, so slot 19 equals the dictionary
            // length. For example, a 40-byte dictionary with a 100-byte table gets slot 19 = 40,
            // and n advances by 140.
            charStrings2[t].setSlot18Item1(n);
            int fd = localSubrs[t].toBytes().length;
            charStrings2[t].setSlot18Item0(fd);
            if (fontDicts[t] != null) {
                localSubrs[t].setSlot19(fd);
                n += fontDicts[t].getSize();
            }
            n += fd;
        }
        // The write order must match the offsets computed above, or the stored offsets point at
        // the wrong bytes.
        CffWriteContext wctx = new CffWriteContext(writer);
        header.writeTo(wctx);
        nameIndex.write(wctx);
        writeCharStrings(wctx);
        stringIndex.write(wctx);
        globalSubrIndex.write(wctx);
        if (getEncoding() != null)
            getEncoding().writeTo(wctx);
        header2.writeTo(wctx);
        charStrings.write(wctx);
        ArrayList<byte[]> l = new ArrayList<byte[]>();
        for (t = 0; t < charStrings2.length; t++) {
            ArrayListUtil.addReturnIndex(l, charStrings2[t].toBytes());
        }
        new LookupTable(l).write(wctx);
        for (i = 0; i < localSubrs.length; i++) {
            CffDictCodec.encode(writer, localSubrs[i]);
            if (fontDicts[i] != null) fontDicts[i].write(wctx);
        }
    }
    @Override
    public final boolean isCid() {
        return true;
    }
}
