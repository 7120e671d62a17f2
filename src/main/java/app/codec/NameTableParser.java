/*
 * Extracts strings from a byte table by running the AtomParser entry loop over it and keeping one
 * string per entry of type 70. Only readNames creates the parser, and results come back through
 * the names list, since buildResult yields null.
 */
package app.codec;

import java.util.ArrayList;

final class NameTableParser extends AtomParser
{
	private ArrayList<String> names;

	private
	NameTableParser(byte[] nameTable)
	throws Exception
	{
		super(new MetafileReader(nameTable), new ParserOptions(null));
	}//NameTableParser
	
	static ArrayList<String>
	readNames(byte[] nameTable)
	throws Exception
	{
		NameTableParser parser= new NameTableParser(nameTable);
		// names must exist before process runs, because processEntry appends to it.
		parser.names= new ArrayList<String>();
		parser.process(false, true);
		return parser.names;
	}//readNames
	
	
	@Override
	protected final void 
	processEntry() throws Exception
	{
		if(entry.getType() == 70)
		{
			// The int read here is used as the byte count of the string that follows; for an empty
			// decoded string, Math.max keeps the substring end at 0.
			int leadingSpaces= reader.readInt();
			String usImageName= Charset2.getUnicode().decodeAll(reader.readBytes(leadingSpaces));
			// the last character is dropped
			ArrayListUtil.addReturnIndex(names, usImageName.substring(0, Math.max(0, usImageName.length()-1)));
		}
	}

	@Override
	protected final void initialize(){}
	@Override
	protected final AttributedNode buildResult(){return null;}
}//NameTableParser
