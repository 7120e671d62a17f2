/*
 * Stores per-call formatting state: hour, minute, second, millis, index and tickCount, alongside
 * font, pen, brush, colour, calendar-segment and span references. No field is computed from
 * another, so each getter returns whatever its setter last stored, or the Java default if it was
 * never set. Setters keep the reference they are given, so later changes to that object show
 * through the getter.
 */
package app.codec;

/**
 * Mutable holder for per-call formatting state, exposed through plain getters and setters with no
 * checks. As a BitSink its only behaviour is close, which passes the call on to the callback.
 */
final class DateFormatContext implements BitSink
{
	/**
	 * Stays null until setCalendar is called, as every reference field here does.
	 */
	private SegmentHolder calendar;

	public final FillRecord getPenCache()
	{
		return penCache;
	}

	public final void setHour(int value)
	{
		hour = value;
	}

	public final SegmentHolder getCalendar()
	{
		return calendar;
	}

	public final Span getSettings()
	{
		return settings;
	}

	public final int getIndex()
	{
		return index;
	}

	public final void setFontCache(SizedFont value)
	{
		fontCache = value;
	}

	public final int getHour()
	{
		return hour;
	}

	public final void setPen(StrokeStyle value)
	{
		pen = value;
	}

	public final int getMinute()
	{
		return minute;
	}

	public final void setFont(LogicalFont value)
	{
		font = value;
	}

	public final ArgbColor getNames()
	{
		return this.names;
	}

	public final void setPenCache(FillRecord value)
	{
		penCache = value;
	}

	public final void setNames(ArgbColor value)
	{
		names = value;
	}

	public final void setSecond(int value)
	{
		second = value;
	}

	public final AbstractHandle getBrush()
	{
		return brush;
	}

	public final void setCallback(ResourcePair value)
	{
		callback = value;
	}

	/**
	 * The only method that uses a field for more than get or set; it reads callback at the moment
	 * close is called.
	 */
	@Override
	public final void close()
	{
		// The callback is optional. When it was never set, or was set to null, close does nothing.
		if (callback != null)
		{
			this.callback.close();
		}
	}

	public final LogicalFont getFont()
	{
		return font;
	}

	public final SizedFont getFontCache()
	{
		return fontCache;
	}

	public final void setMinute(int value)
	{
		minute = value;
	}

	public final void setTickCount(long value)
	{
		tickCount = value;
	}

	public final int getMillis()
	{
		return millis;
	}

	public final ResourcePair getCallback()
	{
		return callback;
	}

	public final void setIndex(int value)
	{
		index = value;
	}

	public final void setAltNames(ArgbColor value)
	{
		altNames = value;
	}

	public final void setSettings(Span value)
	{
		settings = value;
	}

	public final void setCalendar(SegmentHolder value)
	{
		calendar = value;
	}

	public final StrokeStyle getPen()
	{
		return pen;
	}

	public final void setBrush(AbstractHandle value)
	{
		brush = value;
	}

	public final long getTickCount()
	{
		return tickCount;
	}

	public final void setMillis(int value)
	{
		millis = value;
	}

	public final ArgbColor getAltNames()
	{
		return altNames;
	}

	public final int getSecond()
	{
		return second;
	}

	private FillRecord penCache;

	private LogicalFont font;

	private int hour;

	private StrokeStyle pen;

	private int minute;

	private ArgbColor names;

	private int second;

	private AbstractHandle brush;

	/**
	 * The only field the class's own behaviour depends on, through close; replacing it after setup
	 * changes what close affects.
	 */
	private ResourcePair callback;

	private SizedFont fontCache;

	private ArgbColor altNames;

	private int index;

	private Span settings;

	/**
	 * Starts at 0, the same value the int fields reach by default, so a fresh context reports zero
	 * for every numeric field.
	 */
	private long tickCount = 0;

	private int millis;
}
