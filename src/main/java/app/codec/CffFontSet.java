package app.codec;

import java.util.ArrayList;

/**
 * CID-keyed variant of CffFont: besides the shared tables it keeps header2 plus one top-level
 * dictionary, one private dictionary and an optional LookupTable per sub-font. isCid always reports
 * true.
 */
final class CffFontSet
        extends CffFont {
    private CffHeader header2;
    private LookupTable[] localSubrs;
    private ConfigAccessor[] privateDicts, fontDicts;

    public CffFontSet(OffsetReader reader, TableBlock header, LookupTable nameIndex, ConfigAccessor topDict, LookupTable stringIndex, LookupTable globalSubrIndex, LookupTable charStrings, CffCharsetParser charset) throws Exception {
        super(header, nameIndex, topDict, stringIndex, globalSubrIndex, charStrings, charset);
        // Both offsets must be non-zero, because each one is used as an absolute seek position in
        // the reader.
        if (topDict.getFdSelect() == 0 || topDict.getFdArray() == 0) throw new IllegalStateException("Invalid CFF data.");
        reader.seek(topDict.getFdSelect());
        header2 = CffHeader.read(reader, charStrings.getCount());
        reader.seek(topDict.getFdArray());
        LookupTable fdArray = LookupTable.read(reader);
        fontDicts = new ConfigAccessor[fdArray.getCount()];
        privateDicts = new ConfigAccessor[fdArray.getCount()];
        localSubrs = new LookupTable[fdArray.getCount()];
        for (int i = 0; i < fdArray.getCount(); i++) {
            ConfigAccessor d = CffDictCodec.decode(fdArray.getEntry(i));
            fontDicts[i] = d;
            if (d.getPrivateOffset() == 0)
                throw new IllegalStateException("Invalid CFF data.");
            // getPrivateOffset is the absolute offset of the private dictionary and getPrivateSize is
            // its byte length.
            reader.seek(d.getPrivateOffset());
            ConfigAccessor p = CffDictCodec.decode(reader.readBytes(d.getPrivateSize()));
            privateDicts[i] = p;
            // getSubrs is relative to the start of the private dictionary, not to the file; zero
            // means this sub-font has no table.
            if (p.getSubrs() != 0) {
                reader.seek(d.getPrivateOffset() + p.getSubrs());
                localSubrs[i] = LookupTable.read(reader);
            } else {
                localSubrs[i] = null;
            }
        }
    }

    @Override
    public final void writeFont(DataWriter writer) throws Exception {
        // Offsets carried over from parsing are cleared before the layout is recomputed. Subrs
        // is dropped where no table will be written, so no stale offset is emitted.
        topDict.clearEncoding();
        topDict.clearPrivate();
        if (getCharset() == null) topDict.clearCharset();
        int i, t, n = 0;
        for (t = 0; t < fontDicts.length; t++) {
            fontDicts[t].clearCharset();
            fontDicts[t].clearEncoding();
            if (localSubrs[t] == null) privateDicts[t].clearSubrs();
        }
        // Running offset n starts after everything written before the optional charset and
        // header2.
        n = LookupTable.computeSize(1, topDict.toBytes().length) + header.getLength() + nameIndex.getSize() + stringIndex.getSize() + globalSubrIndex.getSize();
        if (getCharset() != null) {
            topDict.setCharset(n);
            n += getCharset().getDataLength();
        }
        // The offsets set here must follow the write order below: header2, then charStrings, then
        // the dictionary index.
        topDict.setFdSelect(n);
        topDict.setCharStrings(topDict.getFdSelect() + header2.getSize());
        topDict.setFdArray(topDict.getCharStrings() + charStrings.getSize());
        int K = 0;
        for (t = 0; t < fontDicts.length; t++)
            K += fontDicts[t].toBytes().length;
        n = topDict.getFdArray() + LookupTable.computeSize(fontDicts.length, K);
        for (t = 0; t < fontDicts.length; t++) {
            // Each private dictionary is followed by its own table, so Subrs equals the dictionary
            // length. For example, a 40-byte dictionary with a 100-byte table gets Subrs = 40,
            // and n advances by 140.
            fontDicts[t].setPrivateOffset(n);
            int fd = privateDicts[t].toBytes().length;
            fontDicts[t].setPrivateSize(fd);
            if (localSubrs[t] != null) {
                privateDicts[t].setSubrs(fd);
                n += localSubrs[t].getSize();
            }
            n += fd;
        }
        // The write order must match the offsets computed above, or the stored offsets point at
        // the wrong bytes.
        CffWriteContext wctx = new CffWriteContext(writer);
        header.writeTo(wctx);
        nameIndex.write(wctx);
        writeTopDict(wctx);
        stringIndex.write(wctx);
        globalSubrIndex.write(wctx);
        if (getCharset() != null)
            getCharset().writeTo(wctx);
        header2.writeTo(wctx);
        charStrings.write(wctx);
        ArrayList<byte[]> l = new ArrayList<byte[]>();
        for (t = 0; t < fontDicts.length; t++) {
            ArrayListUtil.addReturnIndex(l, fontDicts[t].toBytes());
        }
        new LookupTable(l).write(wctx);
        for (i = 0; i < privateDicts.length; i++) {
            CffDictCodec.encode(writer, privateDicts[i]);
            if (localSubrs[i] != null) localSubrs[i].write(wctx);
        }
    }
    @Override
    public final boolean isCid() {
        return true;
    }
}
