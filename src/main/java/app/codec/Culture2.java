/*
 * Holds one culture's names, format patterns, list separator, LCID and calendar ids. Registry
 * entries are built by fromData, and the public constructors copy such an entry by name or LCID.
 * The static lookups all delegate to CultureRegistry. Calendars are created from the numeric ids
 * by createCalendar: the main calendar is built once per instance, and the optional ones are
 * rebuilt on each request. getCachedInstance keeps one LocaleCacheEntry per Culture2 object in a
 * static map.
 */
package app.codec;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Culture data: names, format patterns, LCID and calendar ids. Instances come from
 * CultureRegistry or copy a registry entry.
 */
public final class Culture2 implements FormatProvider {
	
	/**
	 * Each instance starts with its own Separator; fromData writes the list separator into it, and
	 * the copy constructor replaces it with the registry entry's object.
	 */
	private Separator textInfo = new Separator();
	
	private Locale locale;
    private String name;
    private String displayName;
    private String parentTag;
    private String dateFormat;
    private String timeFormat;
    private String numberFormat;
    private String currencyFormat;
    private String percentFormat;
    private String dayNames;
    private String monthNames;
    private String amPmNames;
    private String eraNames;
    private String shortDateFormat;
    private String longDateFormat;
    private String shortTimeFormat;
    private String longTimeFormat;
    private int lcid;

    private int calendarId;
    /**
     * Filled only by parseOptionalCalendarIds or by copying, so an instance made by neither path
     * has a null array here, and getOptionalCalendars would fail on it.
     */
    private int[] optionalCalendarIds;
    
    private boolean readOnly;

	/**
	 * Shared across all instances and keyed by the Culture2 object itself.
	 */
	private static final Map<Culture2, LocaleCacheEntry> CACHE =
			new ConcurrentHashMap<Culture2, LocaleCacheEntry>(10);

	private Culture2() {
	}

	public static Culture2 getDefault() {
		return LocaleProvider.current();
	}

	/**
	 * The tag is the language plus "-" and the country when a country is present, for example fr
	 * and CA give "fr-CA", and a bare de gives "de".
	 */
	public static Culture2 forLocale(Locale locale) {
		String jre = locale.getCountry();
		String postfix = StringUtils5.isNullOrEmpty(jre) ? "" : "-" + jre;
		return CultureRegistry.getByName(locale.getLanguage() + postfix);
	}

	private static AbstractCalendar createCalendar(int calendarId) {
		// Unknown ids fall back to the default Gregorian calendar, so an id such as 13 gives the
		// same result as id 1. Ids 2 and 9 to 12 pass the id into the Gregorian constructor.
		switch (calendarId) {
		case 1:
			return new GregorianCalendar();
		case 2:
		case 9:
		case 10:
		case 11:
		case 12:
			return new GregorianCalendar(calendarId);
		case 3:
			return new JapaneseChronology();
		case 4:
			return new CalendarSystem();
		case 5:
			return new CurrencyHandler();
		case 6:
			return new HijriCalendar();
		case 7:
			return new MonthHandler();
		case 8:
			return new LunisolarCalendar();
		case 14:
			return new EraHandler();
		case 15:
			return new AmPmHandler();
		case 20:
			return new TimeHandler();
		case 21:
			return new DurationHandler();
		case 22:
			return new PersianCalendar();
		case 23:
			return new LongDateHandler();
		default:
			return new GregorianCalendar();
		}
	}

	public static Culture2 forLcid(int lcid) {
		return CultureRegistry.getByName(CultureRegistry.getNameForLcid(lcid));
	}

	public static Culture2 getInvariant() {
		return CultureRegistry.getInvariant();
	}

	public final Locale getLocale() {
		return locale;
	}

	public final AbstractCalendar[] getOptionalCalendars() {
		// Builds new calendar instances on every call, in the order of optionalCalendarIds.
		AbstractCalendar[] result = new AbstractCalendar[optionalCalendarIds.length];
		for (int i = 0; i < result.length; i++)
			result[i] = createCalendar(optionalCalendarIds[i]);
		return result;
	}

	public final Separator getTextInfo() {
		return textInfo;
	}

	public final String getDateFormat() {
		return dateFormat;
	}

	public final Integer getLcid() {
		return lcid;
	}

	public final String getLongDateFormat() {
		return longDateFormat;
	}

	public final String getShortDateFormat() {
		return shortDateFormat;
	}

	public final String getShortTimeFormat() {
		return shortTimeFormat;
	}

	public final String getDayNames() {
		return dayNames;
	}

	public final AbstractCalendar getCalendar() {
		// Created on the first call and reused afterwards, unlike getOptionalCalendars.
		if (cachedCalendar == null) {
			AbstractCalendar result = createCalendar(calendarId);
			// Freezing follows readOnly at creation time; a later change to readOnly does not
			// affect the cached calendar.
			result.setFrozen(readOnly);
			cachedCalendar = result;
		}
		return cachedCalendar;
	}

	public final String getPercentFormat() {
		return percentFormat;
	}

	@Override
	public final String toString() {
		return name;
	}

	public final String getEraNames() {
		return eraNames;
	}

	public final String getLongTimeFormat() {
		return longTimeFormat;
	}

	public final String getCurrencyFormat() {
		return currencyFormat;
	}

	public final String getAmPmNames() {
		return amPmNames;
	}

	public final String getName() {
		return name;
	}

	public final String getNumberFormat() {
		return numberFormat;
	}

	public final String getTimeFormat() {
		return timeFormat;
	}

	public final String getMonthNames() {
		return monthNames;
	}

	public final String getParentTag() {
		return parentTag;
	}

	public final LocaleCacheEntry getCachedInstance() {
		// Holding the lock across the get and the put means two threads asking for the same
		// culture get the same entry instead of each storing their own.
		synchronized (CACHE) {
			LocaleCacheEntry info = CACHE.get(this);
			if (info == null) {
				info = new LocaleCacheEntry(this);
				CACHE.put(this, info);
			}
			return info;
		}
	}

	private AbstractCalendar cachedCalendar;

	/**
	 * An unknown name does not fail: the instance silently takes the invariant culture's data
	 * instead. cachedCalendar is not copied, so this instance builds its own calendar on first
	 * use.
	 */
	public Culture2(String name) {
		this();
		Culture2 info = CultureRegistry.getByName(name);
		if (info == null)
			info = CultureRegistry.getInvariant();
		this.locale = info.locale;
		this.name = info.name;
		this.displayName = info.displayName;
		this.parentTag = info.parentTag;
		this.dateFormat = info.dateFormat;
		this.timeFormat = info.timeFormat;
		this.numberFormat = info.numberFormat;
		this.currencyFormat = info.currencyFormat;
		this.percentFormat = info.percentFormat;
		this.dayNames = info.dayNames;
		this.monthNames = info.monthNames;
		this.amPmNames = info.amPmNames;
		this.eraNames = info.eraNames;
		this.shortDateFormat = info.shortDateFormat;
		this.longDateFormat = info.longDateFormat;
		this.shortTimeFormat = info.shortTimeFormat;
		this.longTimeFormat = info.longTimeFormat;
		// textInfo and optionalCalendarIds are shared references, not copies. A change through
		// getTextInfo is visible on the registry entry too.
		this.textInfo = info.textInfo;
		this.lcid = info.lcid;
		this.calendarId = info.calendarId;
		this.optionalCalendarIds = info.optionalCalendarIds;
	}

	public Culture2(int lcid) {
		this(CultureRegistry.getNameForLcid(lcid));
	}

	/**
	 * Builds a registry entry directly from raw strings and ids, bypassing the copy constructor.
	 */
	static Culture2 fromData(String name, String displayName, String parentName, String dateFormat, String timeFormat,
			String numericFormat, String monetaryFormat, String percentFormat, String dayNames, String monthNames,
			String amPmNames, String eraNames, String shortDateFormat, String longDateFormat, String shortTimeFormat,
			String longTimeFormat, String listSeparator, Integer lcid, Integer calendarId, String optionalCalendarIds) {
		String normalPart = name;
		Culture2 result = new Culture2();
		// An empty name leaves locale null. "Invariant" takes its Locale from "en-US" but keeps
		// "Invariant" as its name. Only the first two dash-separated parts become the language and
		// country.
		if (!"".equals(name)) {
			if ("Invariant".equals(name))
				normalPart = "en-US";
			String[] parts = normalPart.split("-");
			if (parts.length > 1)
				result.locale = new Locale(parts[0], parts[1]);
			else if (parts.length == 1)
				result.locale = new Locale(parts[0]);
		}
		result.name = name;
		result.displayName = displayName;
		result.parentTag = parentName;
		result.dateFormat = dateFormat;
		result.timeFormat = timeFormat;
		result.numberFormat = numericFormat;
		result.currencyFormat = monetaryFormat;
		result.percentFormat = percentFormat;
		result.dayNames = dayNames;
		result.monthNames = monthNames;
		result.amPmNames = amPmNames;
		result.eraNames = eraNames;
		result.shortDateFormat = shortDateFormat;
		result.longDateFormat = longDateFormat;
		result.shortTimeFormat = shortTimeFormat;
		result.longTimeFormat = longTimeFormat;
		result.textInfo.setListSeparator(listSeparator);
		// lcid and calendarId are unboxed here, so passing null for either throws a
		// NullPointerException.
		result.lcid = lcid;
		result.calendarId = calendarId;
		result.parseOptionalCalendarIds(optionalCalendarIds);
		return result;
	}

	// Parses a ';'-separated list of decimal calendar ids
	private void parseOptionalCalendarIds(String optionalCalendarIds) {
		// For "1;2" this yields {1, 2}. An empty string splits into one empty part, and parseInt
		// then throws a NumberFormatException; a null list throws a NullPointerException.
		String[] parts = optionalCalendarIds.split(";");
		this.optionalCalendarIds = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
			this.optionalCalendarIds[i] = Integer.parseInt(parts[i], 10);
	}

	public static Culture2 forName(String name) {
		return CultureRegistry.getByName(name);
	}

	public static Culture2 forTag(String tag) {
		return CultureRegistry.getByName(tag);
	}

}
