/*
 * Maps a font face name to an ordered list of substitute names and resolves a request by trying
 * those substitutes through a FontFinder2. The constructor fills the table for the current
 * platform. Linux maps common faces to locally named families, Android takes its pairs from
 * FontRegistry, and any other system maps regional or legacy variants onto a base face.
 * addFallback merges into an existing list, while removeAlias deletes or replaces an entry
 * outright.
 */
package app.codec;

import java.util.ArrayList;

public final class FontSubstitutions
{	
	private StringKeyMap aliasTable;
	/**
	 * These arrays go into the table as they are, because a varargs call given an array passes
	 * that array itself, so several face names share one array object.
	 */
	private static String[] serifFallbacks= new String[]{"FreeSerif", "Liberation Serif", "DejaVu Serif"};
	private static String[] sansFallbacks= new String[]{"Garuda", "FreeSans", "Liberation Sans", "DejaVu Sans"};
	private static String[] monoFallbacks= new String[]{"FreeMono", "Liberation Mono", "DejaVu Sans Mono"};
	
	public
	FontSubstitutions()
	{
		aliasTable= new StringKeyMap(false);
		
		// Only one branch runs, so the fallbacks a name gets depend on the detected system.
		if(OperatingSystem.isLinux())
		{
			addFallback("Arial", sansFallbacks);
			addFallback("Charcoal", "FreeSerif");
			addFallback("Comic Sans MS", "DejaVu Sans");
			addFallback("Courier New", monoFallbacks);
			addFallback("Georgia", "Norasi");
			addFallback("Helvetica", "FreeSans");
			addFallback("Lucida Grande", "Garuda");
			addFallback("Lucida Sans Unicode", "Garuda");
			addFallback("Lucida Console", "Garuda");
			addFallback("New York", "DejaVu Serif");
			addFallback("Tahoma", "Kalimati");
			addFallback("Times New Roman", serifFallbacks);
			addFallback("Palatino Linotype", "FreeSerif");
			addFallback("Verdana", "DejaVu Sans");
			addFallback("Trebuchet MS", "Garuda");
			addFallback("Impact", "Rekha");
			addFallback("Arabic Transparent", "KacstArt");
			addFallback("Arial Baltic", sansFallbacks);
			addFallback("Arial CE", sansFallbacks);
			addFallback("Arial Cyr", sansFallbacks);
			addFallback("Arial Greek", sansFallbacks);
			addFallback("Arial TUR", sansFallbacks);
			addFallback("Courier New Baltic", monoFallbacks);
			addFallback("Courier New CE", monoFallbacks);
			addFallback("Courier New Cyr", monoFallbacks);
			addFallback("Courier New Greek", monoFallbacks);
			addFallback("Courier New TUR", monoFallbacks);
			addFallback("Courier", monoFallbacks);
			addFallback("Tahoma Armenian", "Garuda");
			addFallback("Times", serifFallbacks);
			addFallback("Times New Roman Baltic", serifFallbacks);
			addFallback("Times New Roman CE", serifFallbacks);
			addFallback("Times New Roman Cyr", serifFallbacks);
			addFallback("Times New Roman Greek", serifFallbacks);
			addFallback("Times New Roman TUR", serifFallbacks);
			addFallback("Microsoft Sans Serif", "DejaVu Sans");
			addFallback("MS UI Gothic", "TakaoPGothic");
			addFallback("PMingLiU-ExtB", "FreeSerif");
			
			addFallback("Cambria Math", "FreeSerif Italic");
			
			addFallback("Calibri", "Liberation Sans");
			addFallback("MS PGothic", "TakaoPGothic");
			
			addFallback("Arial Unicode MS", "TakaoPGothic");
			
			addFallback("Microsoft YaHei", "MSungGB18030C-Medium");

		}
		else if(OperatingSystem.isAndroid())
		{
			for(FontRegistry.FontMatch match: FontRegistry.getFontMatches())
				addFallback(match.getName(), match.getFallbacks());

		}
		
		else
		{
			addFallback("Arabic Transparent", "Arial");
			addFallback("Arial Baltic", "Arial");
			addFallback("Arial CE", "Arial");
			addFallback("Arial Cyr", "Arial");
			addFallback("Arial Greek", "Arial");
			addFallback("Arial TUR", "Arial");
			addFallback("TakaoPGothic", "Arial");
			addFallback("Courier New Baltic", "Courier New");
			addFallback("Courier New CE", "Courier New");
			addFallback("Courier New Cyr", "Courier New");
			addFallback("Courier New Greek", "Courier New");
			addFallback("Courier New TUR", "Courier New");
			addFallback("Courier", "Courier New");
			addFallback("David Transparent", "David");
			addFallback("FangSong_GB2312", "FangSong");
			addFallback("Fixed Miriam Transparent", "Miriam Fixed");
			addFallback("Helvetica", "Arial");
			addFallback("KaiTi_GB2312", "KaiTi");
			addFallback("Miriam Transparent", "Miriam");
			addFallback("MS Shell Dlg", "Microsoft Sans Serif");
			addFallback("MS Shell Dlg 2", "Tahoma");
			addFallback("Rod Transparent", "Rod");
			addFallback("Tahoma Armenian", "Tahoma");
			addFallback("Times", "Times New Roman");
			addFallback("Times New Roman Baltic", "Times New Roman");
			addFallback("Times New Roman CE", "Times New Roman");
			addFallback("Times New Roman Cyr", "Times New Roman");
			addFallback("Times New Roman Greek", "Times New Roman");
			addFallback("Times New Roman TUR", "Times New Roman");
		}
		
	}
	
	public final void 
	removeAlias(String faceName, String... fallbacks)
	{
		// A null or empty list deletes the entry; any other list replaces the old one without
		// merging, unlike addFallback.
		if(fallbacks==null||fallbacks.length==0)
			aliasTable.remove(faceName);
		else aliasTable.put(faceName, fallbacks);
	}//removeAlias
		
	public final void 
	addFallback(String faceName, String... fallbacks)
	{
		// Null or empty input changes nothing, so this method never removes an entry.
		if(fallbacks==null||fallbacks.length==0)return;
		String[] existing= (String[])aliasTable.get(faceName);
		// A new name stores the given array itself; the merge path below builds a fresh array
		// instead.
		if(existing==null||existing.length==0)
		{
			aliasTable.put(faceName, fallbacks);
		}
		else 
		{
			// Existing names come first in their order, then the new ones, and repeats are skipped
			// in both passes. For example, {"FreeSans", "Garuda"} plus ("Garuda", "DejaVu Sans")
			// gives {"FreeSans", "Garuda", "DejaVu Sans"}.
			ArrayList<String> merged= new ArrayList<>(existing.length+fallbacks.length);
			for(String fallback: existing)if(!merged.contains(fallback))
			{
				ArrayListUtil.addReturnIndex(merged, fallback);
			}
			for(String fallback: fallbacks)if(!merged.contains(fallback))
			{
				ArrayListUtil.addReturnIndex(merged, fallback);
			}
			aliasTable.put(faceName, ArrayListUtil.toTypedArray(merged, String.class));
		}
	}//addFallback
	
	public final FontFile
	findFont(String fontName, int fontStyle, 
	FontFinder2 finder)
	{
		// Candidates are tried in stored order, and the first one the finder returns is marked
		// dirty and returned. No entry, or no hit for any candidate, yields null; the requested
		// name itself is not tried here.
		String[] candidates= (String[])aliasTable.get(fontName);
		if(candidates!=null) for(String candidate: candidates)
		{
			FontFile substitute= finder.lookup(candidate, fontStyle);
			if(substitute!=null)
			{
				substitute.markDirty();
				return substitute;
			}
		} 
		return null;
	}
	public final String[] 
	getFallbacks(String fontName)
	{
		// Returns null for an unknown name. Otherwise it returns the array held in the table, so
		// writing to it changes later lookups, and for a shared static list it changes them for
		// every name that uses that list.
		return (String[])aliasTable.get(fontName);
	}
}//class FontSubstitutions
