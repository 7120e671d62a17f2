/*
 * Reads one name-table record of six 16-bit fields, decodes its string from the string storage
 * area using a charset chosen by platform and encoding, and keeps the fields and text. read
 * returns null when no charset matches or the decoded text is blank.
 */
package app.codec;

final class NameTableEntry
{
	private String value;
	private int encodingId, platformId, languageId, nameId;
	
	public static NameTableEntry read(InputReader reader, long nameTableOffset, int stringOffset) throws Exception
	{		
		// Masking with 65535 turns each signed short into its unsigned value from 0 to 65535.
		int platformId = (int)reader.readShort() & 65535;
		int encodingId = (int)reader.readShort() & 65535;
		int languageId = (int)reader.readShort() & 65535;
		int nameId = (int)reader.readShort() & 65535;
		int strLen = (int)reader.readShort() & 65535;
		int strOffset = (int)reader.readShort() & 65535;
		
		Charset2 charset = CharsetResolver.lookupCodePage(platformId, encodingId);
		String value = null;
		if (charset != null)
		{
			// The read position is saved and restored around the jump to the string data, so the
			// next call continues with the following record.
			int oldPos = (int)reader.getStream().getPosition();
			reader.getStream().seek(nameTableOffset + stringOffset + strOffset);
			value = charset.decodeAll(reader.readBytes(strLen));
			reader.getStream().seek(oldPos);
		}
		if (!StringUtils4.isNotBlank(value))
			return null;
		
		NameTableEntry result = new NameTableEntry();
		
		result.platformId = platformId;
		result.encodingId = encodingId;
		result.languageId = languageId;
		result.nameId = nameId;
		result.value = value;
		
		return result;
		
	}

	public final String getValue() {
		return value;
	}

	public final int getLanguageId() {
		return languageId;
	}

	public final int getNameId() {
		return nameId;
	}

	public final int getEncodingId() {
		return encodingId;
	}

	public final int getPlatformId()
	{
		return platformId;
	}
}
