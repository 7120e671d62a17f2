/*
 * Builds static tables once, at class load, that map document font faces to families, to aliases
 * and to per-family default platform faces, choosing the defaults by Android SDK level.
 * getFontMatches walks every family's faces and pairs each face with its fallback names: its alias
 * target if it has one, then its family's default. No method changes the tables after the static
 * block, so results depend only on the SDK level.
 */
package app.codec;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FontRegistry
{
	/**
	 * Maps each family to the set of faces it covers. getFontMatches iterates it, so its entries
	 * decide which faces get matches.
	 */
	private static final Map<FontFamily, Set<String>> familyFonts;
	/**
	 * Maps a face to the face it stands in for. It is consulted only for faces that also appear in
	 * familyFonts.
	 */
	private static final Map<String, String> aliases;
	/**
	 * Maps each family to the platform face used as its last fallback. It is filled from the four
	 * name fields after the SDK check.
	 */
	private static final Map<FontFamily, String> defaultFamilies;
	/**
	 * Maps each family to a size factor, from 0.85 for serif up to 1.0 for sans-serif.
	 */
	private static final Map<FontFamily, Float> familyScales;
	private static float scale;
	/**
	 * These default face names are set first to the newest values, then overwritten for older SDKs
	 * before being copied into defaultFamilies.
	 */
	private static String sansSerifName;
	private static String serifName;
	private static String monospaceName;
	private static String cambriaName;

	static
	{
		familyFonts = new HashMap<FontFamily, Set<String>>();
		aliases = new HashMap<String, String>();
		defaultFamilies = new HashMap<FontFamily, String>();
		familyScales = new HashMap<FontFamily, Float>();
		FontRegistry.scale = 1.0f;
		FontRegistry.aliases.put("Arabic Transparent", "Arial");
		FontRegistry.aliases.put("Arial Baltic", "Arial");
		FontRegistry.aliases.put("Arial CE", "Arial");
		FontRegistry.aliases.put("Arial Cyr", "Arial");
		FontRegistry.aliases.put("Arial Greek", "Arial");
		FontRegistry.aliases.put("Arial TUR", "Arial");
		FontRegistry.aliases.put("TakaoPGothic", "Arial");
		FontRegistry.aliases.put("Courier New Baltic", "Courier New");
		FontRegistry.aliases.put("Courier New CE", "Courier New");
		FontRegistry.aliases.put("Courier New Cyr", "Courier New");
		FontRegistry.aliases.put("Courier New Greek", "Courier New");
		FontRegistry.aliases.put("Courier New TUR", "Courier New");
		FontRegistry.aliases.put("Courier", "Courier New");
		FontRegistry.aliases.put("David Transparent", "David");
		FontRegistry.aliases.put("FangSong_GB2312", "FangSong");
		FontRegistry.aliases.put("Fixed Miriam Transparent", "Miriam Fixed");
		FontRegistry.aliases.put("Helvetica", "Arial");
		FontRegistry.aliases.put("KaiTi_GB2312", "KaiTi");
		FontRegistry.aliases.put("Miriam Transparent", "Miriam");
		FontRegistry.aliases.put("MS Shell Dlg", "Microsoft Sans Serif");
		FontRegistry.aliases.put("MS Shell Dlg 2", "Tahoma");
		FontRegistry.aliases.put("Rod Transparent", "Rod");
		FontRegistry.aliases.put("Tahoma Armenian", "Tahoma");
		FontRegistry.aliases.put("Times", "Times New Roman");
		FontRegistry.aliases.put("Times New Roman Baltic", "Times New Roman");
		FontRegistry.aliases.put("Times New Roman CE", "Times New Roman");
		FontRegistry.aliases.put("Times New Roman Cyr", "Times New Roman");
		FontRegistry.aliases.put("Times New Roman Greek", "Times New Roman");
		FontRegistry.aliases.put("Times New Roman TUR", "Times New Roman");
		FontRegistry.sansSerifName = "Roboto Regular";
		FontRegistry.serifName = "Noto Serif";
		FontRegistry.monospaceName = "Droid Sans Mono";
		FontRegistry.cambriaName = "Roboto Light";
		final int sdk = Build.VERSION.SDK_INT;
		// Below SDK 14 all four defaults change. From 14 to 20 only the serif default changes. SDK
		// 21 and above keep the initial names.
		if (sdk < 14)
		{
			FontRegistry.sansSerifName = "Droid Sans";
			FontRegistry.serifName = "Droid Serif";
			FontRegistry.monospaceName = "Droid Sans Mono";
			FontRegistry.cambriaName = "Droid Sans Fallback";
		}
		else if (sdk >= 14 && sdk < 21)
		{
			FontRegistry.serifName = "Droid Serif";
		}
		// These puts must follow the SDK branch, since they copy the final values of the name
		// fields.
		FontRegistry.defaultFamilies.put(FontFamily.SANS_SERIF, FontRegistry.sansSerifName);
		FontRegistry.defaultFamilies.put(FontFamily.SERIF, FontRegistry.serifName);
		FontRegistry.defaultFamilies.put(FontFamily.MONOSPACE, FontRegistry.monospaceName);
		FontRegistry.defaultFamilies.put(FontFamily.CAMBRIA, FontRegistry.cambriaName);
		FontRegistry.familyFonts.put(FontFamily.SANS_SERIF, new HashSet<String>() {
			{
				this.add("Arial");
				this.add("Arial Baltic");
				this.add("Arial CE");
				this.add("Arial Cyr");
				this.add("Arial Greek");
				this.add("Arial TUR");
				this.add("Arial Unicode MS");
				this.add("TakaoPGothic");
				this.add("Helvetica");
				this.add("Tahoma");
				this.add("Verdana");
				this.add("MS PGothic");
				this.add("MS UI Gothic");
				this.add("PMingLiU-ExtB");
				this.add("Calibri");
				this.add("MS Shell Dlg");
				this.add("MS Shell Dlg 2");
				this.add("David Transparent");
				this.add("FangSong_GB2312");
				this.add("Fixed Miriam Transparent");
				this.add("KaiTi_GB2312");
				this.add("Rod Transparent");
			}
		});
		FontRegistry.familyFonts.put(FontFamily.SERIF, new HashSet<String>() {
			{
				this.add("Times");
				this.add("Times New Roman");
				this.add("Times New Roman Baltic");
				this.add("Times New Roman CE");
				this.add("Times New Roman Cyr");
				this.add("Times New Roman Greek");
				this.add("Times New Roman TUR");
				this.add("Palatino");
				this.add("Georgia");
				this.add("Baskerville");
				this.add("Goudy");
				this.add("Fantasy");
				this.add("ITC Stone Serif");
				this.add("Tahoma Armenian");
			}
		});
		FontRegistry.familyFonts.put(FontFamily.MONOSPACE, new HashSet<String>() {
			{
				this.add("Courier");
				this.add("Courier New");
				this.add("Courier New Baltic");
				this.add("Courier New CE");
				this.add("Courier New Cyr");
				this.add("Courier New Greek");
				this.add("Courier New TUR");
			}
		});
		FontRegistry.familyFonts.put(FontFamily.CAMBRIA, new HashSet<String>() {
			{
				this.add("Cambria Math");
			}
		});
		FontRegistry.familyScales.put(FontFamily.SANS_SERIF, 1.0f);
		FontRegistry.familyScales.put(FontFamily.MONOSPACE, 0.95f);
		FontRegistry.familyScales.put(FontFamily.CAMBRIA, 0.95f);
		FontRegistry.familyScales.put(FontFamily.SERIF, 0.85f);
	}

	/**
	 * Each face yields one FontMatch. The list order follows HashMap iteration, so callers should
	 * not rely on it.
	 */
	public static List<FontMatch> getFontMatches()
	{
		final List<String> fallbacks = new ArrayList<>();
		final List<FontMatch> result = new ArrayList<FontMatch>();
		for (final Map.Entry<FontFamily, Set<String>> family : FontRegistry.familyFonts
				.entrySet())
			for (final String face : family.getValue())
			{
				fallbacks.clear();
				// A face with an alias gets two fallbacks, the alias target first and then the
				// family default. The single CAMBRIA face has no alias and gets one.
				if (FontRegistry.aliases.containsKey(face))
					fallbacks.add(FontRegistry.aliases.get(face));
				fallbacks.add(FontRegistry.defaultFamilies.get(family.getKey()));
				// toArray fills a new array on each pass, so clearing the shared list for the next
				// face leaves earlier matches intact.
				result.add(new FontMatch(face, fallbacks.toArray(new String[fallbacks.size()])));
			}
		return result;
	}

	/**
	 * Font groupings, each carrying a CSS-style family name. CAMBRIA is built by the no-argument
	 * constructor and has none.
	 */
	public enum FontFamily
	{
		SANS_SERIF("sans-serif"),
		SERIF("serif"),
		MONOSPACE("serif-monospace"),
		CAMBRIA;

		private final String cssName;

		private FontFamily(final String css)
		{
			this.cssName = css;
		}

		private FontFamily()
		{
			this.cssName = null;
		}
	}

	/**
	 * A face name paired with its fallback names in priority order.
	 */
	public static final class FontMatch
	{
		private String name;
		private String[] fallbacks;

		private FontMatch(final String name, final String... fallbacks)
		{
			this.name = name;
			this.fallbacks = fallbacks;
		}

		/**
		 * Returns the stored array itself, so changes made through it show in this match.
		 */
		public final String[] getFallbacks()
		{
			return this.fallbacks;
		}

		public final String getName()
		{
			return this.name;
		}
	}
}
