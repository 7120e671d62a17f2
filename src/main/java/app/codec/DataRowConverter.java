package app.codec;

import com.aspose.words.net.System.Data.DataRow;

/**
Special-case implementation for {@link ChildRowIterable}.
*/
final class DataRowConverter extends AbstractDataRowSource 
{
	/**
	 * Shared instance; the constructor is private.
	 */
	static DataRowConverter INSTANCE = new DataRowConverter();
	
	private DataRowConverter()
	{
	}

	/**
	Determines if objects of the specified type can be converted to a data row.
	*/
	@Override
	public final boolean supports(Class forType)
	{
		// Only the exact class matches, not its subclasses.
		return forType == ChildRowIterable.class;
	}

	@Override
	protected final DataRow toRow(Object sourceObject)
	{
		return ((ChildRowIterable)sourceObject).getRelatedRow();
	}

	@Override
	protected final Object tableOf(Object sourceObject)
	{
		return ((ChildRowIterable)sourceObject).getRelatedTable();
	}
}
