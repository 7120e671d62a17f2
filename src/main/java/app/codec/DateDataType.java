package app.codec;

import java.util.Date;

/**
 * Date values of kind DATE_TIME. The reported size is 0.
 */
public final class DateDataType extends DefaultObjectType
{
	@Override
	public final int getTypeCode()
	{
		return StructureType.DATE_TIME;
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
