package app.codec;

/**
 * Mutable holder for per-call formatting state, exposed through plain getters and setters with no
 * checks. As a BitSink its only behaviour is close, which passes the call on to the callback.
 */
final class DateFormatContext implements BitSink
{
	private SegmentHolder calendar;

	public final FillRecord getCulture()
	{
		return culture;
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

	public final void setZoneData(SizedFont value)
	{
		zoneData = value;
	}

	public final int getHour()
	{
		return hour;
	}

	public final void setClock(StrokeStyle value)
	{
		clock = value;
	}

	public final int getMinute()
	{
		return minute;
	}

	public final void setTimeZone(LogicalFont value)
	{
		timeZone = value;
	}

	public final ArgbColor getNames()
	{
		return this.names;
	}

	public final void setCulture(FillRecord value)
	{
		culture = value;
	}

	public final void setNames(ArgbColor value)
	{
		names = value;
	}

	public final void setSecond(int value)
	{
		second = value;
	}

	public final AbstractHandle getOffset()
	{
		return offset;
	}

	public final void setCallback(ResourcePair value)
	{
		callback = value;
	}

	@Override
	public final void close()
	{
		// The callback is optional. When it was never set, or was set to null, close does nothing.
		if (callback != null)
		{
			this.callback.close();
		}
	}

	public final LogicalFont getTimeZone()
	{
		return timeZone;
	}

	public final SizedFont getZoneData()
	{
		return zoneData;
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

	public final StrokeStyle getClock()
	{
		return clock;
	}

	public final void setOffset(AbstractHandle value)
	{
		offset = value;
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

	private FillRecord culture;

	private LogicalFont timeZone;

	private int hour;

	private StrokeStyle clock;

	private int minute;

	private ArgbColor names;

	private int second;

	private AbstractHandle offset;

	private ResourcePair callback;

	private SizedFont zoneData;

	private ArgbColor altNames;

	private int index;

	private Span settings;

	/**
	 * Starts at 0. The int fields also start at 0 by default, so an unset time reads as midnight.
	 */
	private long tickCount = 0;

	private int millis;
}
