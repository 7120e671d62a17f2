package app.codec;

import com.aspose.words.net.System.Data.IDataReader;

final class DataReaderAdapterFactory implements ObjectConverter
{
	///////////////////////////////////////////////////////////////////////////
	//	Singleton Pattern
	///////////////////////////////////////////////////////////////////////////

	// The single instance of this class.
	static DataReaderAdapterFactory INSTANCE = new DataReaderAdapterFactory();
	
	// Don't allow the class to be constructed externally.
	// All external calls should reference DataReaderAdapterFactory.INSTANCE.
	private DataReaderAdapterFactory()
	{
	
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	ObjectConverter Interface
	///////////////////////////////////////////////////////////////////////////

	// @param javaClass the class to convert.
	// @return true if the class is an IDataReader.
	@Override
	public final boolean supports(Class javaClass)
	{
		// True for IDataReader itself and for any class that implements or extends it.
		return IDataReader.class.isAssignableFrom (javaClass);
	}
	
	// @param from the object to convert... must be an IDataReader.
	// @return the converted object.
	@Override
	public final Object convertFrom(Object from)
	{
       // An argument that is not an IDataReader throws ClassCastException, so check supports
       // first.
       return new DataReaderAdapter((IDataReader) from);
	}
	
	// @param to the object to convert.
	// @return the same object.
	@Override
	public final Object convertTo(Object to)
	{
	  // No reverse conversion is done, and the object is returned unchanged.
	  return to;
	}
}
