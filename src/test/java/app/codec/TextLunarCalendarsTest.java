/*
 * Checks four lunar or lunisolar calendars, each turning a Gregorian CalendarDate into year, month
 * and day and back through toDateTime, whose last argument is the era. LongDateHandler is compared
 * day by day with java.time HijrahDate. HijriCalendar is compared with a closed-form leap rule,
 * and AmPmHandler and EraHandler with fixed dates.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.chrono.JapaneseDate;
import java.time.temporal.ChronoField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Islamic and Chinese lunisolar calendars, worked out through android.icu.
 */
@RunWith(RobolectricTestRunner.class)
public class TextLunarCalendarsTest {

    @Test
    public void ummAlQuraAgreesWithTheJdk() {
        LongDateHandler ummAlQura = new LongDateHandler();
        LocalDate day = LocalDate.of(2019, 5, 1);
        // Forty steps of 53 days cover 2120 days, a little under six Gregorian years from 1 May
        // 2019.
        for (int i = 0; i < 40; i++, day = day.plusDays(53)) {
            CalendarDate date = new CalendarDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
            HijrahDate hijrah = HijrahDate.from(day);
            int year = hijrah.get(ChronoField.YEAR);
            assertEquals(day.toString(), year, ummAlQura.getYear(date));
            assertEquals(day.toString(), hijrah.get(ChronoField.MONTH_OF_YEAR), ummAlQura.getMonth(date));
            assertEquals(day.toString(), hijrah.get(ChronoField.DAY_OF_MONTH), ummAlQura.getDayOfMonth(date));
            // A leap year here is one of 355 days, so the JDK's year length serves as the expected
            // answer.
            assertEquals(day.toString(), hijrah.lengthOfYear() == 355, ummAlQura.isLeapYear(year, 1));
            assertEquals(date, ummAlQura.toDateTime(year, ummAlQura.getMonth(date), ummAlQura.getDayOfMonth(date), 0, 0, 0, 1));
        }
        assertEquals("1445/08/24", new CalendarDate(2024, 3, 5).formatWith("yyyy/MM/dd", Culture2.forName("ar-SA")));
    }

    @Test
    public void hijriIsTheTabularCalendarFrom18July622() {
        HijriCalendar hijri = new HijriCalendar();
        assertEquals(new CalendarDate(622, 7, 18), hijri.toDateTime(1, 1, 1, 0, 0, 0, 1));
        CalendarDate muharram1446 = new CalendarDate(2024, 7, 7);
        assertEquals(1446, hijri.getYear(muharram1446));
        assertEquals(1, hijri.getMonth(muharram1446));
        assertEquals(1, hijri.getDayOfMonth(muharram1446));
        // 11 leap years of 355 days in each 30-year cycle: 2, 5, 7, 10, 13, 16, 18, 21, 24, 26, 29
        int leapYears = 0;
        for (int year = 1441; year <= 1470; year++) {
            // For 1442, 11 × 1442 + 14 = 15876, and 15876 mod 30 = 6, which is below 11, so 1442
            // is a leap year; 1442 mod 30 = 2 matches the first cycle position listed.
            boolean leap = (14 + 11 * year) % 30 < 11;
            assertEquals("year " + year, leap, hijri.isLeapYear(year, 1));
            leapYears += leap ? 1 : 0;
        }
        assertEquals(11, leapYears);
    }

    @Test
    public void chineseLunisolarCountsTheLeapMonth() {
        AmPmHandler chinese = new AmPmHandler();
        CalendarDate newYear = new CalendarDate(2024, 2, 10);
        assertEquals(2024, chinese.getYear(newYear));
        assertEquals(1, chinese.getMonth(newYear));
        assertEquals(1, chinese.getDayOfMonth(newYear));
        // 2023 has a leap second month (from 22 March): it is month 3, and months after it shift by one
        CalendarDate leapMonth = new CalendarDate(2023, 3, 22);
        assertEquals(3, chinese.getMonth(leapMonth));
        assertEquals(1, chinese.getDayOfMonth(leapMonth));
        assertEquals(4, chinese.getMonth(new CalendarDate(2023, 4, 20)));
        CalendarDate yearEnd = new CalendarDate(2024, 2, 9);
        assertEquals(2023, chinese.getYear(yearEnd));
        assertEquals(13, chinese.getMonth(yearEnd));
        // Lunar 2023 began on 22 January 2023, so 9 February 2024 is day 344 + 40 = 384 of a
        // thirteen-month year.
        assertEquals(384, chinese.getDayOfYear(yearEnd));
        assertTrue(chinese.isLeapYear(2023, 1));
        assertFalse(chinese.isLeapYear(2024, 1));
        assertEquals(leapMonth, chinese.toDateTime(2023, 3, 1, 0, 0, 0, 1));
        // Month 13 of 2023 starts on 11 January 2024, which makes 9 February its thirtieth day.
        assertEquals(new CalendarDate(2024, 1, 11), chinese.toDateTime(2023, 13, 1, 0, 0, 0, 1));
    }

    @Test
    public void japaneseLunisolarCountsItsYearsInTheEraOfTheDay() {
        // the lunar year 2018 runs to 4 February 2019; the era changes on its Gregorian day
        EraHandler japanese = new EraHandler();
        CalendarDate[] days = {new CalendarDate(1989, 1, 7), new CalendarDate(1989, 3, 1), new CalendarDate(2019, 1, 20),
            new CalendarDate(2019, 3, 1), new CalendarDate(2019, 6, 1)};
        int[][] expected = {{63, 11, 30}, {1, 1, 24}, {30, 12, 15}, {31, 1, 25}, {1, 4, 28}};
        for (int i = 0; i < days.length; i++) {
            CalendarDate d = days[i];
            JapaneseDate jdk = JapaneseDate.of(d.getYear(), d.getMonth(), d.getDay());
            // JapaneseEra values are 1 for Showa, 2 for Heisei and 3 for Reiwa, so adding 2 gives
            // the numbering used here, 3 to 5.
            assertEquals(d.toString(), jdk.getEra().getValue() + 2, japanese.getEra(d));
            // 7 January 1989 still lies in lunar year 1988 but is counted in Showa, giving 63; 1
            // March 2019 lies in lunar year 2019 and is counted in Heisei, giving 31.
            assertEquals(d.toString(), expected[i][0], japanese.getYear(d));
            assertEquals(d.toString(), expected[i][1], japanese.getMonth(d));
            assertEquals(d.toString(), expected[i][2], japanese.getDayOfMonth(d));
        }
        assertEquals(new CalendarDate(2019, 6, 1), japanese.toDateTime(1, 4, 28, 0, 0, 0, 5));
    }
}
