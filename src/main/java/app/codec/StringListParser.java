package app.codec;

import java.util.ArrayList;

final class StringListParser extends WmfRecordReader
{
	private StringListParser(byte[] arr)
	  throws Exception
	{
		super(new MetafileReader(arr), new ParserOptions(null));
	}

	static ArrayList<String> parseStrings(byte[] arr)
	  throws Exception
	{
		StringListParser parser = new StringListParser(arr);
		// Set before process so that executeRecord can add to it during the record walk.
		parser.strings = new ArrayList<>();
		parser.process(false, true);
		return parser.strings;
	}

	protected final boolean executeRecord()
	  throws Exception
	{
		if (getRecordHeader().getType() == 1574)
		{
			short size = getInput().readShort();
			// META_ESCAPE: escape function, then a 16-bit byte count.
			int num = getInput().readUnsignedShort();

			if (size == 15)
			{
				String s = Charset2.getAscii().decodeAll(getInput().readBytes(num));
				// Drops the final character of the decoded text.
				ArrayListUtil.addReturnIndex(strings, s.substring(0, Math.max(0, s.length() - 1)));
			}

		}
		else if (getRecordHeader().getType() == 2610)
		{
			// META_EXTTEXTOUT: y and x, the 16-bit string length, then the options; nonzero
			// options mean an 8-byte rectangle precedes the string.
			getInput().skip(4);
			int num = getInput().readUnsignedShort();

			if (getInput().readShort() != 0)
			{
				getInput().skip(8);
			}

			// A zero count adds nothing, so this record type never adds an empty string.
			if (num != 0)
			{
				ArrayListUtil.addReturnIndex(strings, Charset2.getAscii().decodeAll(getInput().readBytes(num)));
			}
		}

		return true;
	}

	private ArrayList<String> strings;
}
