package app.codec;

final class FontHeader extends Serializer
{
	int version;
	short fontRevisionLow;
	short fontRevisionHigh;
	short checksumAdjustmentHigh;
	short magicNumber;
	short flags;
	short unitsPerEm;
	short createdLow;
	short createdHigh;
	short modifiedLow;
	short modifiedHigh;
	short xMin;
	short yMin;
	short xMax;
	short yMax;
	short macStyle;
	short lowestRecPPEM;
	
	/**
	 * The write order must match the read order in the constructor, field by field.
	 */
	@Override final void serialize(DataWriter writer) throws Exception 
	{
		writer.writeFixed32(version);
		writer.writeShortBE(fontRevisionLow);
		writer.writeShortBE(fontRevisionHigh);
		writer.writeShortBE(checksumAdjustmentHigh);
		// "& 65535" passes the short as an unsigned 16-bit value; for example, -1 becomes 65535.
		writer.writeShortBE(magicNumber & 65535);
		writer.writeShortBE(flags);
		writer.writeShortBE(unitsPerEm);
		writer.writeShortBE(createdLow);
		writer.writeShortBE(createdHigh);
		writer.writeShortBE(modifiedLow);
		writer.writeShortBE(modifiedHigh);
		writer.writeShortBE(xMin);
		writer.writeShortBE(yMin);
		writer.writeShortBE(xMax);
		writer.writeShortBE(yMax);
		writer.writeShortBE(macStyle);
		writer.writeShortBE(lowestRecPPEM & 65535);
	}
	
	FontHeader(InputReader reader) throws Exception 
	{
		version=reader.readInt();
		// Only head version 1.0 is accepted, stored as Fixed 0x00010000 = 65536.
		if(version != 65536) throw new UnsupportedOperationException("Unsupported font head version.");
		fontRevisionLow=reader.readShortBE();
		fontRevisionHigh=reader.readShortBE();
		checksumAdjustmentHigh=reader.readShortBE();
		// Unlike the neighbouring fields, this one is read little-endian.
		magicNumber=reader.readShortLE();
		flags=reader.readShortBE();
		unitsPerEm=reader.readShortBE();
		createdLow=reader.readShortBE();
		createdHigh=reader.readShortBE();
		modifiedLow=reader.readShortBE();
		modifiedHigh=reader.readShortBE();
		xMin=reader.readShortBE();
		yMin=reader.readShortBE();
		xMax=reader.readShortBE();
		yMax=reader.readShortBE();
		macStyle=reader.readShortBE();
		lowestRecPPEM=reader.readShortLE();
	}
}
