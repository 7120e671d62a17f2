/*
 * Parses a font naming table from an InputReader into chosen family, subfamily, full, version and
 * PostScript names plus lists of family and full names. parse sorts records by name ID into lists,
 * then pickName chooses one string per list by trying platforms 3, 1 and 0 with a preferred
 * language, and pickNames takes all strings of the first of those platforms that has any.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class NameTable2
{
	private String versionName;
	private ArrayList familyNames;
	private ArrayList fullNames;
	private String subfamilyName;
	private String familyName;
	private String fullName;
	private String postScriptName;

	public static NameTable2 parse(InputReader reader) throws Exception
	{
		long offset;
		NameTableEntry entry;
		int nameId;
		// Table start position, passed with the third short to NameTableEntry.read for each
		// record.
		offset = reader.getStream().getPosition();
		if (reader.readShort() != 0)
		{
			throw new IllegalStateException("Unsupported Name table format.");
		}
		short flag = reader.readShort();
		short size = reader.readShort();
		NameTable2 table = new NameTable2();
		ArrayList ncList = new ArrayList();
		ArrayList nfList = new ArrayList();
		ArrayList nlList = new ArrayList();
		ArrayList namesFromId5 = new ArrayList();
		ArrayList namesFromId6 = new ArrayList();
		// Masking treats the stored count as unsigned, so a short of -1 means 65535 records.
		for (int i = 0; i < (flag & '\uFFFF'); ++i)
		{
			entry = NameTableEntry.read(reader, offset, size & '\uFFFF');
			// Null records are skipped, and IDs other than 1, 2, 4, 5 and 6 are dropped.
			if (entry != null)
			{
				nameId = entry.getNameId();
				switch (nameId)
				{
					case 1:
						ArrayListUtil.addReturnIndex(ncList, entry);
						break;
					case 2:
						ArrayListUtil.addReturnIndex(nfList, entry);
						break;
					case 4:
						ArrayListUtil.addReturnIndex(nlList, entry);
						break;
					case 3:
					default:
						break;
					case 5:
						ArrayListUtil.addReturnIndex(namesFromId5, entry);
						break;
					case 6:
						ArrayListUtil.addReturnIndex(namesFromId6, entry);
				}
			}
		}
		table.familyName = pickName(ncList);
		table.subfamilyName = pickName(nfList);
		table.fullName = pickName(nlList);
		table.postScriptName = pickName(namesFromId6);
		table.versionName = pickName(namesFromId5);
		table.familyNames = pickNames(ncList);
		table.fullNames = pickNames(nlList);
		// Only the family, subfamily and full names are required; version and PostScript names may
		// stay null.
		if (table.familyName == null || table.subfamilyName == null || table.fullName == null)
		{
			throw new IllegalStateException("Font do not have required names.");
		}
		else
		{
			return table;
		}
	}

	/**
	 * Returns the value of the first entry with the given language ID, or null if none has it.
	 */
	private static String findNameById(ArrayList entries, int languageId)
	{
		Iterator iter = entries.iterator();
		NameTableEntry entry = null;
		while (iter.hasNext())
		{
			entry = (NameTableEntry) iter.next();
			if (entry.getLanguageId() == languageId)
			{
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * Gathers, in list order, the values of entries on the given platform; the list is empty when
	 * none match.
	 */
	private static ArrayList collectNameById(ArrayList entries, int platformId)
	{
		ArrayList names = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext())
		{
			NameTableEntry entry = (NameTableEntry) iter.next();
			if (entry.getPlatformId() == platformId)
			{
				ArrayListUtil.addReturnIndex(names, entry.getValue());
			}
		}
		return names;
	}

	private static String pickNameForPlatform(ArrayList entries, int platformId)
	{
		// The platform only decides whether to go on and which language to look for; the filtered
		// list below still holds entries of any platform.
		int count = collectNameById(entries, platformId).size();
		String value = null;
		if (count == 0)
		{
			return null;
		}

		ArrayList filtered = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext())
		{
			NameTableEntry entry = (NameTableEntry) iter.next();
			int entryPlatformId = entry.getPlatformId();
			int encodingId = entry.getEncodingId();
			// entries with platform 3 and encoding 3 are left out
			if (!(entryPlatformId == 3 && encodingId == 3))
			{
				ArrayListUtil.addReturnIndex(filtered, entry);
			}
		}

		// If every entry was left out, the unfiltered list is used instead.
		if (filtered.size() == 0)
		{
			filtered = entries;
		}

		if (filtered.size() == 0)
		{
			return null;
		}

		if (platformId == 3)
		{
			// Windows, English (United States)
			value = findNameById(filtered, 1033);
		}
		else if (platformId == 1)
		{
			// Macintosh, English
			value = findNameById(filtered, 0);
		}

		// Without a language match the first kept entry wins; e.g. for platform 1 with no language
		// 0 entry, the earliest kept record's value is returned.
		if (value == null)
		{
			NameTableEntry first = (NameTableEntry) filtered.get(0);
			value = first.getValue();
		}

		return value;
	}

	private static String pickName(ArrayList entries)
	{
		String value = pickNameForPlatform(entries, 3);
		if (value == null)
		{
			value = pickNameForPlatform(entries, 1);
		}
		if (value == null)
		{
			value = pickNameForPlatform(entries, 0);
		}
		return value;
	}

	/**
	 * Takes the first non-empty platform list in the order 3, 1, 0, and may return an empty list.
	 */
	private static ArrayList pickNames(ArrayList entries)
	{
		ArrayList list = collectNameById(entries, 3);
		if (list.size() == 0)
		{
			list = collectNameById(entries, 1);
		}
		if (list.size() == 0)
		{
			list = collectNameById(entries, 0);
		}
		return list;
	}

	public final String getVersion()
	{
		return versionName;
	}

	public final String getFamilyName()
	{
		return familyName;
	}

	public final String getFullName()
	{
		return fullName;
	}

	public final ArrayList getFamilyNames()
	{
		return familyNames;
	}

	public final ArrayList getFullNames()
	{
		return fullNames;
	}

	public final String getPostScriptName()
	{
		return postScriptName;
	}

	public final String getSubfamilyName()
	{
		return subfamilyName;
	}
}
