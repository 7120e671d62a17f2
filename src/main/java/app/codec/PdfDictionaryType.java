/*
 * A builtin type whose type code is the base64-binary structure code.
 */
package app.codec;

public final class PdfDictionaryType extends BuiltinTypes
{

	@Override
	public final int getTypeCode()
	{
		return StructureType.BASE64_BINARY;
	}

}
