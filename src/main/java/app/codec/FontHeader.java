/*
 * Holds the horizontal header metrics of a TrueType/OpenType font. The constructor reads them from
 * an InputReader in on-disk order, and serialize writes them back through a DataWriter in that
 * same order, so both sequences must change together. Construction fails unless the version is
 * 1.0.
 */
package app.codec;

final class FontHeader extends Serializer
{
	int version;
	short ascender;
	short descender;
	short lineGap;
	short advanceWidthMax;
	short minLeftSideBearing;
	short minRightSideBearing;
	short xMaxExtent;
	short caretSlopeRise;
	short caretSlopeRun;
	short caretOffset;
	short reserved1;
	short reserved2;
	short reserved3;
	short reserved4;
	short metricDataFormat;
	short numberOfHMetrics;
	
	@Override final void serialize(DataWriter writer) throws Exception 
	{
		writer.writeFixed32(version);
		writer.writeShortBE(ascender);
		writer.writeShortBE(descender);
		writer.writeShortBE(lineGap);
		// Masking with 65535 keeps only the low 16 bits of the sign-extended short, so a stored -1
		// goes out as 65535, which is the same two bytes.
		writer.writeShortBE(advanceWidthMax & 65535);
		writer.writeShortBE(minLeftSideBearing);
		writer.writeShortBE(minRightSideBearing);
		writer.writeShortBE(xMaxExtent);
		writer.writeShortBE(caretSlopeRise);
		writer.writeShortBE(caretSlopeRun);
		writer.writeShortBE(caretOffset);
		writer.writeShortBE(reserved1);
		writer.writeShortBE(reserved2);
		writer.writeShortBE(reserved3);
		writer.writeShortBE(reserved4);
		writer.writeShortBE(metricDataFormat);
		writer.writeShortBE(numberOfHMetrics & 65535);
	}
	
	FontHeader(InputReader reader) throws Exception 
	{
		version=reader.readInt();
		// Only hhea version 1.0 is accepted, stored as Fixed 0x00010000 = 65536.
		if(version != 65536) throw new UnsupportedOperationException("Unsupported font head version.");
		ascender=reader.readShortBE();
		descender=reader.readShortBE();
		lineGap=reader.readShortBE();
		// Unlike its neighbours, this field and numberOfHMetrics are read with readShort, and both
		// are masked on write.
		advanceWidthMax=reader.readShort();
		minLeftSideBearing=reader.readShortBE();
		minRightSideBearing=reader.readShortBE();
		xMaxExtent=reader.readShortBE();
		caretSlopeRise=reader.readShortBE();
		caretSlopeRun=reader.readShortBE();
		caretOffset=reader.readShortBE();
		reserved1=reader.readShortBE();
		reserved2=reader.readShortBE();
		reserved3=reader.readShortBE();
		reserved4=reader.readShortBE();
		metricDataFormat=reader.readShortBE();
		numberOfHMetrics=reader.readShort();
	}
}
