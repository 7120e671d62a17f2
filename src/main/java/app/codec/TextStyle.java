package app.codec;

/**
 * Value holder whose fields are all set once in the constructor. Nothing here changes them
 * afterwards, as there are no setters.
 */
public class TextStyle
{
	private ColorSource fill;

	private String label;

	private String text;

	private DefaultFieldSetup start;

	private DefaultFieldSetup end;

	private int width;

	private boolean dashed;

	private boolean closed;

	private int count;

	private String tag;

	private ByteArrayWrapper2 options;

	private UnicodeRangeSet mode;

	private BitMask2 align;

	/**
	 * 构造函数。
	 *
	 * @param fill
	 *            {@link #fill}
	 * @param label
	 *            {@link #label}
	 * @param text
	 *            {@link #text}
	 * @param start
	 *            {@link #start}
	 * @param end
	 *            {@link #end}
	 * @param width
	 *            {@link #width}
	 * @param dashed
	 *            {@link #dashed}
	 * @param closed
	 *            {@link #closed}
	 * @param count
	 *            {@link #count}
	 * @param tag
	 *            {@link #tag}
	 * @param options
	 *            {@link #options}
	 * @param mode
	 *            {@link #mode}
	 * @param align
	 *            {@link #align}
	 */
	public TextStyle(ColorSource fill, String label, String text, DefaultFieldSetup start, DefaultFieldSetup end, int width, boolean dashed, boolean closed, int count, String tag, ByteArrayWrapper2 options, UnicodeRangeSet mode, BitMask2 align)
	{
		// Arguments are stored as given, without null checks or copies. If a passed object is
		// mutable, later changes to it show through the getters, which return the same references.
		this.fill = fill;
		this.label = label;
		this.text = text;
		this.start = start;
		this.end = end;
		// width and count are kept as is. No range is enforced here, so negative values pass
		// through.
		this.width = width;
		this.dashed = dashed;
		this.closed = closed;
		this.count = count;
		this.tag = tag;
		this.options = options;
		this.mode = mode;
		this.align = align;
	}

	/**
	 * 获取 {@link #text}
	 *
	 * @return {@link #text}
	 */
	public final String getText()
	{
		return this.text;
	}

	/**
	 * 获取 {@link #dashed}
	 *
	 * @return {@link #dashed}
	 */
	public final boolean isDashed()
	{
		return this.dashed;
	}

	/**
	 * 获取 {@link #mode}
	 *
	 * @return {@link #mode}
	 */
	public final UnicodeRangeSet getMode()
	{
		return this.mode;
	}

	/**
	 * 获取 {@link #end}
	 *
	 * @return {@link #end}
	 */
	public final DefaultFieldSetup getEnd()
	{
		return this.end;
	}

	/**
	 * 获取 {@link #closed}
	 *
	 * @return {@link #closed}
	 */
	public final boolean isClosed()
	{
		return this.closed;
	}

	/**
	 * 获取 {@link #options}
	 *
	 * @return {@link #options}
	 */
	public final ByteArrayWrapper2 getOptions()
	{
		return this.options;
	}

	/**
	 * 获取 {@link #start}
	 *
	 * @return {@link #start}
	 */
	public final DefaultFieldSetup getStart()
	{
		return this.start;
	}

	/**
	 * 获取 {@link #width}
	 *
	 * @return {@link #width}
	 */
	public final int getWidth()
	{
		return this.width;
	}

	/**
	 * 获取 {@link #fill}
	 *
	 * @return {@link #fill}
	 */
	public final ColorSource getFill()
	{
		return this.fill;
	}

	/**
	 * 获取 {@link #align}
	 *
	 * @return {@link #align}
	 */
	public final BitMask2 getAlign()
	{
		return this.align;
	}

	/**
	 * 获取 {@link #count}
	 *
	 * @return {@link #count}
	 */
	public final int getCount()
	{
		return this.count;
	}

	/**
	 * 获取 {@link #label}
	 *
	 * @return {@link #label}
	 */
	public final String getLabel()
	{
		return this.label;
	}
}
