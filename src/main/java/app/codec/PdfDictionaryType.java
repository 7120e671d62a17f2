package app.codec;

/**
 * Only fixes the type code; all other behaviour is inherited from PdfType.
 */
public final class PdfDictionaryType extends PdfType
{

	@Override
	public final int getType()
	{
		return StructureType.CODE_28;
	}

}
