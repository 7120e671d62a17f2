/*
 * Exercises CalendarDate with Culture2 settings. formatWith expands .NET-style patterns using a
 * culture's names and calendar, parse, tryParse and parseExact read text back, and several
 * calendar classes turn a Gregorian CalendarDate into their own year, month, day and era and back
 * with toDateTime. Expected values are either fixed strings or come from the JDK's DateFormat and
 * java.time chronologies. One test changes the JVM-wide default time zone and restores it in a
 * finally block, because offsets are read from that shared default.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.JapaneseDate;
import java.time.chrono.MinguoDate;
import java.time.chrono.ThaiBuddhistDate;
import java.time.temporal.ChronoField;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Dates in a culture: .NET-style format strings, parsing, and the calendars a culture can use.
 */
public class TextDatesTest {

    /**
     * Tuesday 5 March 2024 at 14:07:09 with a fraction of 123 milliseconds, which the f and o
     * specifiers print below.
     */
    private static final CalendarDate DATE = new CalendarDate(2024, 3, 5, 14, 7, 9, 123);

    private static Culture2 culture(String name) {
        return Culture2.forName(name);
    }

    @Test
    public void formatsDateInCulture() {
        assertEquals("Dienstag, 5. März 2024 14:07", DATE.formatWith("dddd, d. MMMM yyyy HH:mm", culture("de-DE")));
        assertEquals("mardi 5 mars 2024", DATE.formatWith("dddd d MMMM yyyy", culture("fr-FR")));
        // a month name alone takes its standalone form, after a day number its genitive form
        assertEquals("март 2024", DATE.formatWith("MMMM yyyy", culture("ru-RU")));
        assertEquals("5 марта", DATE.formatWith("d MMMM", culture("ru-RU")));
        // the long date pattern comes from the platform's data for the locale
        String jdkLong = DateFormat.getDateInstance(DateFormat.LONG, Locale.FRANCE)
            .format(new GregorianCalendar(2024, 2, 5).getTime());
        // GregorianCalendar counts months from zero, so 2 is March; the D pattern must give
        // exactly what the JDK's long French format gives for that day.
        assertEquals(jdkLong, DATE.formatWith("D", culture("fr-FR")));
    }

    @Test
    public void formatSpecifiersAndLiterals() {
        Culture2 us = culture("en-US");
        assertEquals("2024-03-05T14:07:09", DATE.formatWith("s", us));
        assertEquals("2024-03-05 14:07:09Z", DATE.formatWith("u", us));
        // o writes seven fractional digits, so 123 milliseconds become 1230000.
        assertEquals("2024-03-05T14:07:09.1230000", DATE.formatWith("o", us));
        assertEquals("Tue, 05 Mar 2024 14:07:09 GMT", DATE.formatWith("R", us));
        assertEquals("2:07 PM", DATE.formatWith("h:mm tt", us));
        // At midnight h gives 12 with AM, while the 24-hour H gives 0.
        assertEquals("12:05 AM 0", new CalendarDate(2024, 1, 1, 0, 5, 0).formatWith("h:mm tt H", us));
        assertEquals("Tue 5 Mar 24", DATE.formatWith("ddd d MMM yy", us));
        // The % makes the lone d act as the custom day-of-month specifier, which prints 5 without
        // padding.
        assertEquals("5", DATE.formatWith("%d", us));
        // A backslash escapes one character and quotes enclose a literal, so only the unescaped dd
        // and HH are replaced.
        assertEquals("dd 05 at 14", DATE.formatWith("\\d\\d dd 'at' HH", us));
        // The f specifiers keep the leading one, two or three digits of the fraction: .123 gives
        // 1, 12 and 123, cut off and not rounded.
        assertEquals("123 12 1", DATE.formatWith("fff ff f", us));
        // An unknown single-letter format gives the text DateTime error instead of an exception.
        assertEquals("DateTime error", DATE.formatWith("x", us));
        // Thai culture counts years in the Buddhist era
        assertEquals("2567-03-05", DATE.formatWith("yyyy-MM-dd", culture("th-TH")));
        // r writes the invariant day and month names whatever the culture
        assertEquals("Tue, 05 Mar 2024 14:07:09 GMT", DATE.formatWith("r", culture("de-DE")));
        // the offset's sign comes from the zone; z writes all its hour digits, K of a local date "+00:00" in UTC
        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is shared by the whole JVM, so the saved zone is put back in
            // finally even when an assertion fails.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-10:00"));
            assertEquals("-10|-10|-10:00", DATE.formatWith("z|zz|zzz", us));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            assertEquals("+00:00", new CalendarDate(2024, 3, 5, 14, 7, 9, 2L).formatWith("%K", us));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void parsesDatesInCulture() {
        assertEquals(new CalendarDate(2024, 3, 5, 14, 7, 0), CalendarDate.parse("05.03.2024 14:07", culture("de-DE")));
        assertEquals(new CalendarDate(2024, 3, 5, 14, 7, 0), CalendarDate.parse("Dienstag, 5. März 2024 14:07", culture("de-DE")));
        assertEquals(new CalendarDate(2024, 3, 5, 14, 7, 0), CalendarDate.parse("3/5/2024 2:07 PM", culture("en-US")));
        // en-GB reads the day first, so 5/3/2024 is 5 March, the mirror of the en-US case above.
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parse("5/3/2024", culture("en-GB")));
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parse("Tuesday, March 5, 2024", culture("en-US")));
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parse("5 mars 2024", culture("fr-FR")));
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parse("5 марта 2024", culture("ru-RU")));
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parse("2024年3月5日", culture("ja-JP")));
        assertEquals(new CalendarDate(2024, 3, 5, 14, 7, 9), CalendarDate.parse("2024-03-05T14:07:09", culture("en-US")));
        // a leading four-digit year with a month alone: the first day of that month
        assertEquals(new CalendarDate(2024, 3, 1), CalendarDate.parse("2024/3", culture("en-US")));
        assertEquals(DATE, CalendarDate.parseExact("2024-03-05 14:07:09.123", new String[] {"yyyy-MM-dd HH:mm:ss.fff"}, culture("en-US")));
        // The formats are tried in order: the dotted pattern cannot match 05032024, the second one
        // does.
        assertEquals(new CalendarDate(2024, 3, 5), CalendarDate.parseExact("05032024", new String[] {"dd.MM.yyyy", "ddMMyyyy"}, culture("en-US")));
        assertEquals(new CalendarDate(2024, 3, 5, 14, 7, 9), CalendarDate.parseExact("Tue, 05 Mar 2024 14:07:09 GMT", new String[] {"R"}, culture("en-US")));
    }

    @Test
    public void rejectsWhatIsNoDate() {
        // February has no 31st, there is no month 13, and the last string ends with an offset cut
        // short; each must throw IllegalArgumentException, and fail catches a parse that returns
        // instead.
        for (String bad : new String[] {"not a date", "31/02/2024", "2024-13-01", "14:07 -05:"}) {
            try {
                CalendarDate.parse(bad, culture("en-GB"));
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        // On failure tryParse returns false and still sets the holder to minValue; the same holder
        // then gets the result of the successful parse.
        ParseResultHolder<CalendarDate> result = new ParseResultHolder<CalendarDate>(null);
        assertFalse(CalendarDate.tryParse("garbage", culture("en-US"), result));
        assertEquals(CalendarDate.minValue, result.getValue());
        assertTrue(CalendarDate.tryParse("3/5/2024", culture("en-US"), result));
        assertEquals(new CalendarDate(2024, 3, 5), result.getValue());
    }

    /**
     * Year of era, month and day must match the JDK chronology, day of year and leap year the ISO
     * date, and toDateTime with the calendar's own fields and era must give back the original date
     * and time.
     */
    private static void assertSameDate(AbstractCalendar calendar, ChronoLocalDate expected, CalendarDate date) {
        String what = calendar.getClass().getSimpleName() + " " + date;
        assertEquals(what, expected.get(ChronoField.YEAR_OF_ERA), calendar.getYear(date));
        assertEquals(what, expected.get(ChronoField.MONTH_OF_YEAR), calendar.getMonth(date));
        assertEquals(what, expected.get(ChronoField.DAY_OF_MONTH), calendar.getDayOfMonth(date));
        // these calendars share the Gregorian year's days and leap years
        LocalDate iso = LocalDate.from(expected);
        assertEquals(what, iso.getDayOfYear(), calendar.getDayOfYear(date));
        assertEquals(what, iso.isLeapYear(), calendar.isLeapYear(calendar.getYear(date), calendar.getEra(date)));
        assertEquals(what, date, calendar.toDateTime(calendar.getYear(date), calendar.getMonth(date),
            calendar.getDayOfMonth(date), date.getHour(), date.getMinute(), date.getSecond(), calendar.getEra(date)));
    }

    @Test
    public void calendarsAgreeWithTheJdkChronologies() {
        // The dates lie on both sides of the Japanese era changes of January 1989 and May 2019,
        // and one is the last second of a year.
        CalendarDate[] dates = {new CalendarDate(2024, 3, 5, 14, 7, 9), new CalendarDate(1989, 1, 7), new CalendarDate(1989, 1, 8), new CalendarDate(2019, 4, 30),
            new CalendarDate(2019, 5, 1), new CalendarDate(2023, 12, 31, 23, 59, 59)};
        for (CalendarDate d : dates) {
            LocalDate iso = LocalDate.of(d.getYear(), d.getMonth(), d.getDay());
            assertSameDate(new JapaneseChronology(), JapaneseDate.from(iso), d);
            assertSameDate(new CalendarSystem(), MinguoDate.from(iso), d);
            assertSameDate(new MonthHandler(), ThaiBuddhistDate.from(iso), d);
            // CurrencyHandler's year is expected to be the Gregorian year plus 2333, e.g. 4357 for
            // 2024.
            assertEquals(d.getYear() + 2333, new CurrencyHandler().getYear(d));
        }
        // Japanese eras: Showa (3) to Heisei (4) on 8 January 1989, Reiwa (5) from 1 May 2019
        JapaneseChronology japanese = new JapaneseChronology();
        assertEquals(3, japanese.getEra(new CalendarDate(1989, 1, 7)));
        assertEquals(4, japanese.getEra(new CalendarDate(1989, 1, 8)));
        assertEquals(4, japanese.getEra(new CalendarDate(2019, 4, 30)));
        assertEquals(5, japanese.getEra(DATE));
        // Year 6 in era 5 must give 2024, so year n of that era is 2018 + n.
        assertEquals(new CalendarDate(2024, 3, 5), japanese.toDateTime(6, 3, 5, 0, 0, 0, 5));
    }

    @Test
    public void hebrewAndPersianCalendars() {
        LunisolarCalendar hebrew = new LunisolarCalendar();
        CalendarDate roshHashana = new CalendarDate(2024, 10, 3);
        assertEquals(5785, hebrew.getYear(roshHashana));
        assertEquals(1, hebrew.getMonth(roshHashana));
        assertEquals(1, hebrew.getDayOfMonth(roshHashana));
        // 5784 is a leap year: Adar I is month 6, Adar II month 7
        assertEquals(6, hebrew.getMonth(new CalendarDate(2024, 3, 5)));
        assertEquals(7, hebrew.getMonth(new CalendarDate(2024, 3, 20)));
        // The leap years 5776, 5779, 5782 and 5784 fall at positions 0, 3, 6 and 8 of the 19-year
        // cycle; for example, 5776 = 19 × 304.
        boolean[] leap = {false, true, false, false, true, false, false, true, false, true};
        for (int i = 0; i < leap.length; i++) {
            assertEquals("year " + (5775 + i), leap[i], hebrew.isLeapYear(5775 + i, 1));
        }
        // Era 1 is the only Hebrew era passed; day 1 of month 1 of 5785 must give back 3 October
        // 2024.
        assertEquals(roshHashana, hebrew.toDateTime(5785, 1, 1, 0, 0, 0, 1));

        PersianCalendar persian = new PersianCalendar();
        CalendarDate nowruz = new CalendarDate(2024, 3, 20);
        assertEquals(1403, persian.getYear(nowruz));
        assertEquals(1, persian.getMonth(nowruz));
        assertEquals(1, persian.getDayOfMonth(nowruz));
        // The day before 1 Farvardin 1403 is day 29 of month 12, so month 12 of 1402 has 29 days,
        // which fits 1402 being a common year.
        assertEquals(12, persian.getMonth(new CalendarDate(2024, 3, 19)));
        assertEquals(29, persian.getDayOfMonth(new CalendarDate(2024, 3, 19)));
        assertTrue(persian.isLeapYear(1403, 1));
        assertFalse(persian.isLeapYear(1402, 1));
        // Months 1 to 6 have 31 days, so day 12 of month 7 is day 186 + 12 = 198 of 1403; 197 days
        // after 20 March is 3 October.
        assertEquals(new CalendarDate(2024, 10, 3), persian.toDateTime(1403, 7, 12, 0, 0, 0, 1));
    }
}
