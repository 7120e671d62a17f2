package app.codec;

/**
 * Value holder whose fields are all set once in the constructor. Nothing here changes them
 * afterwards, as there are no setters.
 */
public class TextStyle
{
	private ColorSource source;

	private String fullName;

	private String familyName;

	private DefaultFieldSetup fullNames;

	private DefaultFieldSetup familyNames;

	private int styleFlags;

	private boolean inCollection;

	private boolean cff;

	private int index;

	private String version;

	private ByteArrayWrapper2 panose;

	private UnicodeRangeSet unicodeRanges;

	private BitMask2 codePageRanges;

	/**
	 * 构造函数。
	 *
	 * @param source
	 *            {@link #source}
	 * @param fullName
	 *            {@link #fullName}
	 * @param familyName
	 *            {@link #familyName}
	 * @param fullNames
	 *            {@link #fullNames}
	 * @param familyNames
	 *            {@link #familyNames}
	 * @param styleFlags
	 *            {@link #styleFlags}
	 * @param inCollection
	 *            {@link #inCollection}
	 * @param cff
	 *            {@link #cff}
	 * @param index
	 *            {@link #index}
	 * @param version
	 *            {@link #version}
	 * @param panose
	 *            {@link #panose}
	 * @param unicodeRanges
	 *            {@link #unicodeRanges}
	 * @param codePageRanges
	 *            {@link #codePageRanges}
	 */
	public TextStyle(ColorSource source, String fullName, String familyName, DefaultFieldSetup fullNames, DefaultFieldSetup familyNames, int styleFlags, boolean inCollection, boolean cff, int index, String version, ByteArrayWrapper2 panose, UnicodeRangeSet unicodeRanges, BitMask2 codePageRanges)
	{
		// Arguments are stored as given, without null checks or copies. If a passed object is
		// mutable, later changes to it show through the getters, which return the same references.
		this.source = source;
		this.fullName = fullName;
		this.familyName = familyName;
		this.fullNames = fullNames;
		this.familyNames = familyNames;
		// styleFlags and index are kept as is. No range is enforced here, so negative values pass
		// through.
		this.styleFlags = styleFlags;
		this.inCollection = inCollection;
		this.cff = cff;
		this.index = index;
		this.version = version;
		this.panose = panose;
		this.unicodeRanges = unicodeRanges;
		this.codePageRanges = codePageRanges;
	}

	/**
	 * 获取 {@link #familyName}
	 *
	 * @return {@link #familyName}
	 */
	public final String getFamilyName()
	{
		return this.familyName;
	}

	/**
	 * 获取 {@link #inCollection}
	 *
	 * @return {@link #inCollection}
	 */
	public final boolean isInCollection()
	{
		return this.inCollection;
	}

	/**
	 * 获取 {@link #unicodeRanges}
	 *
	 * @return {@link #unicodeRanges}
	 */
	public final UnicodeRangeSet getUnicodeRanges()
	{
		return this.unicodeRanges;
	}

	/**
	 * 获取 {@link #familyNames}
	 *
	 * @return {@link #familyNames}
	 */
	public final DefaultFieldSetup getFamilyNames()
	{
		return this.familyNames;
	}

	/**
	 * 获取 {@link #cff}
	 *
	 * @return {@link #cff}
	 */
	public final boolean isCff()
	{
		return this.cff;
	}

	/**
	 * 获取 {@link #panose}
	 *
	 * @return {@link #panose}
	 */
	public final ByteArrayWrapper2 getPanose()
	{
		return this.panose;
	}

	/**
	 * 获取 {@link #fullNames}
	 *
	 * @return {@link #fullNames}
	 */
	public final DefaultFieldSetup getFullNames()
	{
		return this.fullNames;
	}

	/**
	 * 获取 {@link #styleFlags}
	 *
	 * @return {@link #styleFlags}
	 */
	public final int getStyleFlags()
	{
		return this.styleFlags;
	}

	/**
	 * 获取 {@link #source}
	 *
	 * @return {@link #source}
	 */
	public final ColorSource getSource()
	{
		return this.source;
	}

	/**
	 * 获取 {@link #codePageRanges}
	 *
	 * @return {@link #codePageRanges}
	 */
	public final BitMask2 getCodePageRanges()
	{
		return this.codePageRanges;
	}

	/**
	 * 获取 {@link #index}
	 *
	 * @return {@link #index}
	 */
	public final int getIndex()
	{
		return this.index;
	}

	/**
	 * 获取 {@link #fullName}
	 *
	 * @return {@link #fullName}
	 */
	public final String getFullName()
	{
		return this.fullName;
	}
}
