package app.codec;

/**
 * The date and time format data of one culture: standard patterns, month and day names, AM/PM
 * designators, era names and the calendar dates are formatted in. Days count from 0 (Sunday),
 * months from 1.
 */
public class LocaleCacheEntry implements FormatProvider, Cloneable {
    private static LocaleCacheEntry invariantEntry;

    private final Culture2 culture;
    private AbstractCalendar chronology;
    private final String[] dayNames;
    private final String[] monthNames;
    private final String[] designators;
    private final String[] eraNames;

    public LocaleCacheEntry(Culture2 culture) {
        this.culture = culture;
        this.dayNames = split(culture.getDayNames(), 14);
        this.monthNames = split(culture.getMonthNames(), 36);
        this.designators = split(culture.getAmPmNames(), 2);
        this.eraNames = split(culture.getEraNames(), 1);
        this.chronology = culture.getCalendar();
    }

    private static String[] split(String list, int count) {
        String[] parts = list == null ? new String[0] : list.split(";", -1);
        String[] result = new String[Math.max(count, parts.length)];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < parts.length ? parts[i] : "";
        }
        return result;
    }

    // Instances

    /** The entry of a provider: itself, a culture's cached entry, or the current one for null. */
    public static LocaleCacheEntry fromCulture(FormatProvider provider) {
        if (provider instanceof LocaleCacheEntry) {
            return (LocaleCacheEntry) provider;
        }
        if (provider instanceof Culture2) {
            return ((Culture2) provider).getCachedInstance();
        }
        return getCurrent();
    }

    public static synchronized LocaleCacheEntry invariant() {
        if (invariantEntry == null) {
            invariantEntry = new LocaleCacheEntry(Culture2.getInvariant());
        }
        return invariantEntry;
    }

    public static LocaleCacheEntry getCurrent() {
        return LocaleProvider.getCurrent().getCachedInstance();
    }

    /** The currency symbol of the current culture. */
    public static String getCurrentSymbol() {
        return DecimalFormatFactory.currencySymbol();
    }

    /** The date separator of the current culture, taken from its short date pattern. */
    public static String getDateSeparator() {
        return separatorIn(getCurrent().getShortDatePattern(), "dMy", "/");
    }

    /** The time separator of the current culture, taken from its long time pattern. */
    public static String getTimeSeparator() {
        return separatorIn(getCurrent().getLongTimePattern(), "Hhms", ":");
    }

    private static String separatorIn(String pattern, String fields, String fallback) {
        int i = 0;
        while (i < pattern.length() && fields.indexOf(pattern.charAt(i)) < 0) {
            i++;
        }
        while (i < pattern.length() && fields.indexOf(pattern.charAt(i)) >= 0) {
            i++;
        }
        int start = i;
        while (i < pattern.length() && fields.indexOf(pattern.charAt(i)) < 0 && pattern.charAt(i) != '\'') {
            i++;
        }
        return i > start && i < pattern.length() ? pattern.substring(start, i).trim() : fallback;
    }

    public final LocaleCacheEntry copy() {
        try {
            return (LocaleCacheEntry) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    // Culture data

    public final String getLocaleTag() {
        return culture.getName();
    }

    public final AbstractCalendar getChronology() {
        return chronology;
    }

    public final void setChronology(AbstractCalendar chronology) {
        this.chronology = chronology;
    }

    /** Bit 1: long month formats take the genitive names (they differ from the plain ones). */
    public final int getFlags() {
        for (int i = 1; i <= 12; i++) {
            if (!getMonthName(i).equals(getMonthGenitiveName(i))) {
                return 1;
            }
        }
        return 0;
    }

    /** True for the calendars whose years are written with two digits (Japanese, Taiwan). */
    public final boolean isAbbreviatedYear() {
        int id = chronology == null ? 1 : chronology.getIdValue();
        return id == 3 || id == 4;
    }

    public final String getDayName(int dayOfWeek) {
        return dayNames[Math.floorMod(dayOfWeek, 7)];
    }

    public final String getAbbreviatedDayName(int dayOfWeek) {
        return dayNames[7 + Math.floorMod(dayOfWeek, 7)];
    }

    public final String getMonthName(int month) {
        return monthNames[monthIndex(month)];
    }

    public final String getAbbreviatedMonthName(int month) {
        return monthNames[12 + monthIndex(month)];
    }

    public final String getMonthGenitiveName(int month) {
        return monthNames[24 + monthIndex(month)];
    }

    private static int monthIndex(int month) {
        return Math.min(Math.max(month, 1), 12) - 1;
    }

    public final String getAmDesignator() {
        return designators[0];
    }

    public final String getPmDesignator() {
        return designators[1];
    }

    /** The name of an era, counted from 1. */
    public final String getEraName(int era) {
        return era >= 1 && era <= eraNames.length ? eraNames[era - 1] : eraNames[0];
    }

    // Patterns

    public final String getShortDatePattern() {
        return culture.getShortDateFormat();
    }

    public final String getLongDatePattern() {
        return culture.getLongDateFormat();
    }

    public final String getShortTimePattern() {
        return culture.getShortTimeFormat();
    }

    public final String getLongTimePattern() {
        return culture.getLongTimeFormat();
    }

    public final String getMonthDayPattern() {
        return culture.getDateFormat();
    }

    public final String getMonthPattern() {
        return getMonthDayPattern();
    }

    public final String getYearMonthPattern() {
        return culture.getTimeFormat();
    }

    public final String getFullDateTimePattern() {
        return getLongDatePattern() + " " + getLongTimePattern();
    }

    /** The pattern used when no format is given: short date and long time ("G"). */
    public final String getDefaultPattern() {
        return getShortDatePattern() + " " + getLongTimePattern();
    }

    public final String getDatePattern() {
        return getShortDatePattern();
    }

    public final String getTimePattern() {
        return getLongTimePattern();
    }

    public final String getRfc1123Pattern() {
        return "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
    }

    public final String getSortableDateTimePattern() {
        return "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
    }

    public final String getUniversalSortablePattern() {
        return "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
    }

    /** The patterns of a standard format letter (d, D, t, T, y, M, f, F, g, G). */
    public final String[] getPatterns(char format) {
        switch (format) {
            case 'd':
                return new String[] {getShortDatePattern()};
            case 'D':
                return new String[] {getLongDatePattern()};
            case 't':
                return new String[] {getShortTimePattern()};
            case 'T':
                return new String[] {getLongTimePattern()};
            case 'y':
            case 'Y':
                return new String[] {getYearMonthPattern()};
            case 'm':
            case 'M':
                return new String[] {getMonthDayPattern()};
            case 'f':
                return new String[] {getLongDatePattern() + " " + getShortTimePattern()};
            case 'F':
                return new String[] {getFullDateTimePattern()};
            case 'g':
                return new String[] {getShortDatePattern() + " " + getShortTimePattern()};
            case 'G':
                return new String[] {getDefaultPattern()};
            default:
                throw new IllegalArgumentException("Format_BadFormatSpecifier");
        }
    }
}
