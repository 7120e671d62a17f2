package app.codec;

import java.util.Date;

/**
 * Date values of kind CODE_19. The reported size is 0.
 */
public final class DateDataType extends DefaultObjectType
{
	@Override
	public final int getTypeCode()
	{
		return StructureType.CODE_19;
	}

	@Override
	public final int getTokenizedType()
	{
		return 0;
	}

	@Override
	public final Class getValueClass()
	{
		return Date.class;
	}
}
