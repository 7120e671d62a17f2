/*
 * Resolves a font name to an Attribute entry, searching the entries built from the constructor's
 * StringKeyMap2 before a shared static list of standard fonts. Each static entry pairs a
 * fixed-width, space-padded short name with a readable font name. findFont compares the given name
 * with each entry's getValue() and returns the first match, so a map entry can shadow a standard
 * one with the same value. With no match it returns null. The static list is built once per class
 * load and shared by all instances, while each instance owns its own array.
 */
package app.codec;

import java.util.ArrayList;

final class StandardFontTable
{

	/**
	 * Entries from the constructor's map, in the order its enumerator produced them; searched
	 * before the static list.
	 */
	private Attribute[] fonts;

	/**
	 * Shared by every instance; the capacity 52 equals the number of entries added in the static
	 * block. The index that addReturnIndex returns is not used.
	 */
	private static ArrayList<Attribute> standardFonts = new ArrayList<Attribute>(52);
	static
	{
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Albertus      Xb", "Albertus Extra Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Albertus      Md", "Albertus Medium"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("AntiqOlive      ", "Antique Olive"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("AntiqOlive    Bd", "Antique Olive Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("AntiqOlive    It", "Antique Olive Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Arial           ", "Arial"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Arial         Bd", "Arial Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Arial       BdIt", "Arial Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Arial         It", "Arial Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Omega        ", "CG Omega"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Omega      Bd", "CG Omega Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Omega    BdIt", "CG Omega Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Omega      It", "CG Omega Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Times        ", "CG Times"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Times      Bd", "CG Times Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Times    BdIt", "CG Times Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("CG Times      It", "CG Times Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Clarendon   CdBd", "Clarendon Bold Condensed"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Coronet         ", "Coronet"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Courier         ", "Courier"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Courier       Bd", "Courier Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Courier     BdIt", "Courier Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Courier       It", "Courier Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Garamond Antiqua", "Garamond Antiqua"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Garamond     Hlb", "Garamond Halbfett"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Garamond    Krsv", "Garamond Kursiv"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Garamond KrsvHlb", "Garamond Kursiv Halbfett"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("LetterGothic    ", "Letter Gothic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("LetterGothic  Bd", "Letter Gothic Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("LetterGothic  It", "Letter Gothic Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer  0N", "Line Printer 0N"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer 10U", "Line Printer 10U"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer 11U", "Line Printer 11U"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer 12U", "Line Printer 12U"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer  1U", "Line Printer 1U"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer  2N", "Line Printer 2N"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer  5N", "Line Printer 5N"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Line Printer  8U", "Line Printer 8U"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Marigold        ", "Marigold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Symbol          ", "Symbol"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("TimeNewRmn      ", "Times New Roman"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("TimeNewRmn    Bd", "Times New Roman Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("TimeNewRmn  BdIt", "Times New Roman Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("TimeNewRmn    It", "Times New Roman Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers       Bd", "Univers Bold"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers   CdBdIt", "Univers Bold Condensed Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers     BdIt", "Univers Bold Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers       Md", "Univers Medium"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers     CdMd", "Univers Medium Condensed"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers   CdMdIt", "Univers Medium Condensed Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Univers     MdIt", "Univers Medium Italic"));
		ArrayListUtil.addReturnIndex(standardFonts, new Attribute("Wingdings       ", "Wingdings"));
	}

	final Attribute findFont(String name)
	{
		for (Attribute a : this.fonts)
		{
			if (StringUtils5.equalsNullSafe(a.getValue(), name))
			{
				return a;
			}
		}

		// Reached only when no map entry matched; standard entries are tried in the order they
		// were added.
		for (Attribute a : StandardFontTable.standardFonts)
		{
			if (StringUtils5.equalsNullSafe(a.getValue(), name))
			{
				return a;
			}
		}

		// null means neither the instance entries nor the standard list has an entry whose value
		// equals name.
		return null;
	}

	StandardFontTable(StringKeyMap2 table)
	{
		// Sized from table.size() and filled in enumeration order, one slot per key.
		this.fonts = new Attribute[table.size()];
		StringKeyMap2.KeyEnumerator enumerator = new StringKeyMap2.KeyEnumerator(table);
		int i = 0;
		while (enumerator.moveNext())
		{
			// The map value goes in the first Attribute constructor position and the key in the
			// second, the same positions the static list uses for the padded name and the readable
			// name.
			this.fonts[i] = new Attribute(enumerator.currentValue(), enumerator.currentKey());
			i++;
		}
	}
}
