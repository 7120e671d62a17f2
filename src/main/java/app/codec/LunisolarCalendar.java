/*
 * Converts between CalendarDate ticks and a lunisolar year, month and day, for Gregorian years
 * 1583 to 2239. yearInfo holds one pair per Gregorian year: a code for the lunisolar month and day
 * on which 1 January falls, and a row index into monthLengths, which lists each month's length for
 * that kind of year. getPart reads a date's parts by loading that pair and walking forward from 1
 * January, and createDate goes the other way by counting signed days from the same anchor. Era,
 * year, month, day and tick range are checked before conversion, and failures throw
 * IllegalArgumentException.
 */
package app.codec;

/**
 * 太陰太陽暦
 */
public final class LunisolarCalendar extends AbstractCalendar {


    /**
     * Rows are chosen by the second value of a yearInfo pair and columns by month; column 0 is
     * unused and 0 marks a month the year lacks, so rows 1 to 3 hold 12 months, rows 4 to 6 hold
     * 13 and row 0 holds none.
     */
    private static int[][] monthLengths = new int[][] {
        new int[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0},
        new int[] {0,30,29,29,29,30,29,30,29,30,29,30,29,0},
        new int[] {0,30,29,30,29,30,29,30,29,30,29,30,29,0},
        new int[] {0,30,30,30,29,30,29,30,29,30,29,30,29,0},
        new int[] {0,30,29,29,29,30,30,29,30,29,30,29,30,29}, // leap month
        new int[] {0,30,29,30,29,30,30,29,30,29,30,29,30,29}, // leap month
        new int[] {0,30,30,30,29,30,30,29,30,29,30,29,30,29}  // leap month
    };

    /**
     * Two ints per Gregorian year from 1583, so year y's pair starts at (y - 1583) * 2;
     * loadYearInfo decodes the first value and the second is a monthLengths row.
     */
    private static int[] yearInfo = new int[] {
        7, 3, 17, 3, 0, 4, 11, 2, 21, 6, 1, 3, 13, 2, 25, 4, 5, 3, 16, 2, 27, 6, 9, 1,
        20, 2, 0, 6, 11, 3, 23, 4, 4, 2, 14, 3, 27, 4, 8, 2, 18, 3, 28, 6, 11, 1, 22, 5, 2, 3, 12, 3, 25, 4, 6, 2,
        16, 3, 26, 6, 8, 2, 20, 1, 0, 6, 11, 2, 24, 4, 4, 3, 15, 2, 25, 6, 8, 1, 19, 2, 29, 6, 9, 3, 22, 4, 3, 2,
        13, 3, 25, 4, 6, 3, 17, 2, 27, 6, 7, 3, 19, 2, 31, 4, 11, 3, 23, 4, 5, 2, 15, 3, 25, 6, 6, 2, 19, 1, 29, 6,
        10, 2, 22, 4, 3, 3, 14, 2, 24, 6, 6, 1, 17, 3, 28, 5, 8, 3, 20, 1, 32, 5, 12, 3, 22, 6, 4, 1, 16, 2, 26, 6,
        6, 3, 17, 2, 0, 4, 10, 3, 22, 4, 3, 2, 14, 3, 24, 6, 5, 2, 17, 1, 28, 6, 9, 2, 19, 3, 31, 4, 13, 2, 23, 6,
        3, 3, 15, 1, 27, 5, 7, 3, 17, 3, 29, 4, 11, 2, 21, 6, 3, 1, 14, 2, 25, 6, 5, 3, 16, 2, 28, 4, 9, 3, 20, 2,
        0, 6, 12, 1, 23, 6, 4, 2, 14, 3, 26, 4, 8, 2, 18, 3, 0, 4, 10, 3, 21, 5, 1, 3, 13, 1, 24, 5, 5, 3, 15, 3,
        27, 4, 8, 2, 19, 3, 29, 6, 10, 2, 22, 4, 3, 3, 14, 2, 26, 4, 6, 3, 18, 2, 28, 6, 10, 1, 20, 6, 2, 2, 12, 3,
        24, 4, 5, 2, 16, 3, 28, 4, 8, 3, 19, 2, 0, 6, 12, 1, 23, 5, 3, 3, 14, 3, 26, 4, 7, 2, 17, 3, 28, 6, 9, 2,
        21, 4, 1, 3, 13, 2, 25, 4, 5, 3, 16, 2, 27, 6, 9, 1, 19, 3, 0, 5, 11, 3, 23, 4, 4, 2, 14, 3, 25, 6, 7, 1,
        18, 2, 28, 6, 9, 3, 21, 4, 2, 2, 12, 3, 25, 4, 6, 2, 16, 3, 26, 6, 8, 2, 20, 1, 0, 6, 11, 2, 22, 6, 4, 1,
        15, 2, 25, 6, 6, 3, 18, 1, 29, 5, 9, 3, 22, 4, 2, 3, 13, 2, 23, 6, 4, 3, 15, 2, 27, 4, 7, 3, 19, 2, 31, 4,
        11, 3, 21, 6, 3, 2, 15, 1, 25, 6, 6, 2, 17, 3, 29, 4, 10, 2, 20, 6, 3, 1, 13, 3, 24, 5, 4, 3, 16, 1, 27, 5,
        7, 3, 17, 3, 0, 4, 11, 2, 21, 6, 1, 3, 13, 2, 25, 4, 5, 3, 16, 2, 29, 4, 9, 3, 19, 6, 30, 2, 13, 1, 23, 6,
        4, 2, 14, 3, 27, 4, 8, 2, 18, 3, 0, 4, 11, 3, 22, 5, 2, 3, 14, 1, 26, 5, 6, 3, 16, 3, 28, 4, 10, 2, 20, 6,
        30, 3, 11, 2, 24, 4, 4, 3, 15, 2, 25, 6, 8, 1, 19, 2, 29, 6, 9, 3, 22, 4, 3, 2, 13, 3, 25, 4, 7, 2, 17, 3,
        27, 6, 9, 1, 21, 5, 1, 3, 11, 3, 23, 4, 5, 2, 15, 3, 25, 6, 6, 2, 19, 1, 29, 6, 10, 2, 22, 4, 3, 3, 14, 2,
        24, 6, 6, 1, 18, 2, 28, 6, 8, 3, 20, 4, 2, 2, 12, 3, 24, 4, 4, 3, 16, 2, 26, 6, 6, 3, 17, 2, 0, 4, 10, 3,
        22, 4, 3, 2, 14, 3, 24, 6, 5, 2, 17, 1, 28, 6, 9, 2, 21, 4, 1, 3, 13, 2, 23, 6, 5, 1, 15, 3, 27, 5, 7, 3,
        19, 1, 0, 5, 10, 3, 22, 4, 2, 3, 13, 2, 24, 6, 4, 3, 15, 2, 27, 4, 8, 3, 20, 4, 1, 2, 11, 3, 22, 6, 3, 2,
        15, 1, 25, 6, 7, 2, 17, 3, 29, 4, 10, 2, 21, 6, 1, 3, 13, 1, 24, 5, 5, 3, 15, 3, 27, 4, 8, 2, 19, 6, 1, 1,
        12, 2, 22, 6, 3, 3, 14, 2, 26, 4, 6, 3, 18, 2, 28, 6, 10, 1, 20, 6, 2, 2, 12, 3, 24, 4, 5, 2, 16, 3, 28, 4,
        9, 2, 19, 6, 30, 3, 12, 1, 23, 5, 3, 3, 14, 3, 26, 4, 7, 2, 17, 3, 28, 6, 9, 2, 21, 4, 1, 3, 13, 2, 25, 4,
        5, 3, 16, 2, 27, 6, 9, 1, 19, 6, 30, 2, 11, 3, 23, 4, 4, 2, 14, 3, 27, 4, 7, 3, 18, 2, 28, 6, 11, 1, 22, 5,
        2, 3, 12, 3, 25, 4, 6, 2, 16, 3, 26, 6, 8, 2, 20, 4, 30, 3, 11, 2, 24, 4, 4, 3, 15, 2, 25, 6, 8, 1, 18, 3,
        29, 5, 9, 3, 22, 4, 3, 2, 13, 3, 23, 6, 6, 1, 17, 2, 27, 6, 7, 3, 20, 4, 1, 2, 11, 3, 23, 4, 5, 2, 15, 3,
        25, 6, 6, 2, 19, 1, 29, 6, 10, 2, 20, 6, 3, 1, 14, 2, 24, 6, 4, 3, 17, 1, 28, 5, 8, 3, 20, 4, 1, 3, 12, 2,
        22, 6, 2, 3, 14, 2, 26, 4, 6, 3, 17, 2, 0, 4, 10, 3, 20, 6, 1, 2, 14, 1, 24, 6, 5, 2, 15, 3, 28, 4, 9, 2,
        19, 6, 1, 1, 12, 3, 23, 5, 3, 3, 15, 1, 27, 5, 7, 3, 17, 3, 29, 4, 11, 2, 21, 6, 1, 3, 12, 2, 25, 4, 5, 3,
        16, 2, 28, 4, 9, 3, 19, 6, 30, 2, 12, 1, 23, 6, 4, 2, 14, 3, 26, 4, 8, 2, 18, 3, 0, 4, 10, 3, 22, 5, 2, 3,
        14, 1, 25, 5, 6, 3, 16, 3, 28, 4, 9, 2, 20, 6, 30, 3, 11, 2, 23, 4, 4, 3, 15, 2, 27, 4, 7, 3, 19, 2, 29, 6,
        11, 1, 21, 6, 3, 2, 13, 3, 25, 4, 6, 2, 17, 3, 27, 6, 9, 1, 20, 5, 30, 3, 10, 3, 22, 4, 3, 2, 14, 3, 24, 6,
        5, 2, 17, 1, 28, 6, 9, 2, 21, 4, 1, 3, 13, 2, 23, 6, 5, 1, 16, 2, 27, 6, 7, 3, 19, 4, 30, 2, 11, 3, 23, 4,
        3, 3, 14, 2, 25, 6, 5, 3, 16, 2, 28, 4, 9, 3, 21, 4, 2, 2, 12, 3, 23, 6, 4, 2, 16, 1, 26, 6, 8, 2, 20, 4,
        30, 3, 11, 2, 22, 6, 4, 1, 14, 3, 25, 5, 6, 3, 18, 1, 29, 5, 9, 3, 22, 4, 2, 3, 13, 2, 23, 6, 4, 3, 15, 2,
        27, 4, 7, 3, 20, 4, 1, 2, 11, 3, 21, 6, 3, 2, 15, 1, 25, 6, 6, 2, 17, 3, 29, 4, 10, 2, 20, 6, 3, 1, 13, 3,
        24, 5, 4, 3, 17, 1, 28, 5, 8, 3, 18, 6, 1, 1, 12, 2, 22, 6, 2, 3, 14, 2, 26, 4, 6, 3, 17, 2, 28, 6, 10, 1,
        20, 6, 1, 2, 12, 3, 24, 4, 5, 2, 15, 3, 28, 4, 9, 2, 19, 6, 33, 3, 12, 1, 23, 5, 3, 3, 13, 3, 25, 4, 6, 2,
        16, 3, 26, 6, 8, 2, 20, 4, 30, 3, 11, 2, 24, 4, 4, 3, 15, 2, 25, 6, 8, 1, 18, 6, 33, 2, 9, 3, 22, 4, 3, 2,
        13, 3, 25, 4, 6, 3, 17, 2, 27, 6, 9, 1, 21, 5, 1, 3, 11, 3, 23, 4, 5, 2, 15, 3, 25, 6, 6, 2, 19, 4, 33, 3,
        10, 2, 22, 4, 3, 3, 14, 2, 24, 6, 6, 1
    };


    static CalendarDate minDate = new CalendarDate(1583, 1, 1);
    /**
     * The upper bound is the last listed millisecond plus 0x270F ticks, so ticks falling later
     * within that millisecond still pass checkTicks.
     */
    static CalendarDate maxDate = new CalendarDate(new CalendarDate(2239, 9, 29, 23, 59, 59, 999).getTicksValue() + 0x270F);

    @Override
    final public CalendarDate getMaxSupportedDate() {
        return maxDate;
    }

    @Override
    final public int getEra(CalendarDate time) {
        // Only one era exists, so any date reports maxEra.
        return maxEra;
    }

    @Override
    final public int[] getEras() {
        return new int[] { maxEra };
    }

    @Override
    final public int getIdValue() {
        return 8;
    }

    @Override
    final public boolean isLeapYear(int year, int era) {
        checkYearAndEra(year, era);
        // A year has 13 months when (1 + 7 * year) mod 19 is below 7; for 5784, 40489 mod 19 is 0,
        // so it is a leap year, while 5783 gives 12 and is not.
        return (1 + (7 * (long)year)) % 19 < 7;
    }

    @Override
    final public CalendarDate getMinSupportedDate() {
        return minDate;
    }

    @Override
    final public int getDayOfMonth(CalendarDate time) {
        return getPart(time.getTicksValue(), 3);
    }

    @Override
    final public int getDayOfWeek(CalendarDate time) {
        // Whole days since tick zero, found with the same per-day tick constant that createDate
        // multiplies by, are shifted by one and reduced mod 7.
        return (int)((int)((time.getTicksValue() / 0xC92A69C000L) + 1) % 7);
    }

    @Override
    final public int getMonth(CalendarDate time) {
        return getPart(time.getTicksValue(), 2);
    }


    @Override
    final public int getYear(CalendarDate time) {
        return getPart(time.getTicksValue(), 0);
    }

    @Override
    final public CalendarDate toDateTime(int year, int month, int day, int hour, int minute, int second, int era) {
        checkYearAndEra(year, era);
        checkDayOfMonth(year, month, era);
        checkEra(era);

        checkYearAndEra(year, era);
        // The year minus 3760 is the Gregorian year, so this reads the same pair that loadYearInfo
        // reads; year 5343, for example, reads yearInfo[1].
        int row = yearInfo[((year - 3760) - 1583) * 2 + 1];
        checkDayOfMonth(year, month, era);
        int monthLength = monthLengths[row][month];
        // A zero length means the year's row has no such month, even when checkDayOfMonth allowed
        // it.
        if (monthLength == 0) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Month");
        }
        if ((day <= 0) || (day > monthLength)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        }
        CalendarDate time = createDate(year, month, day, hour, minute, second);
        // A valid lunisolar date can still convert to ticks outside minDate..maxDate, so the
        // result is range-checked again.
        checkTicks(time.getTicksValue());
        return time;
    }

    final private void checkDayOfMonth(int year, int month, int er) {
        // Accepts months 1 to 12, or 1 to 13 in a leap year.
        int num = isLeapYear(year, er)? 13 : 12;
        if ((month <= 0) || (month > num)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        }
    }

    final private static void checkYearAndEra(int year, int era)  {
        checkEra(era);
        // Lunisolar years 0x14DF to 0x176F (5343 to 5999) map, after subtracting 0xEB0 (3760), to
        // Gregorian 1583 to 2239, the span that yearInfo covers.
        if ((year > 0x176F) || (year < 0x14DF)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_Range");
        }
    }

    final private static void checkTicks(long ticks) {
        // Both bounds are inclusive.
        if ((ticks < minDate.getTicksValue()) || (ticks > maxDate.getTicksValue())) {
            throw new IllegalArgumentException("ArgumentOutOfRange_CalendarRange");
        }
    }

    final private static void checkEra(int era) {
        // Era 0 is accepted as well as maxEra; because maxEra is public and non-final, assigning
        // it elsewhere changes what passes here and what getEra returns.
        if ((era != 0) && (era != maxEra)) {
            throw new IllegalArgumentException("ArgumentOutOfRange_InvalidEraValue");
        }
    }

    final private static int loadYearInfo(int gregorianYear, DateState result) {
        // Fills result's month and day with the lunisolar date of 1 January of gregorianYear and
        // returns that year's monthLengths row; it leaves result.year untouched, and indexes 0 to
        // 0x290 cover 1583 to 2239.
        int index = gregorianYear - 1583;
        if ((index < 0) || (index > 0x290)) {
            throw new IllegalArgumentException("Parameter name: gregorianYear");
        }
        index = index * 2;
        result.day = yearInfo[index];
        int row = yearInfo[index + 1];
        // Codes 0, 31 and 32 mean month 5 days 1, 2 and 3, code 30 means month 3 day 30 and code
        // 33 means month 3 day 29; any other value is a day in month 4.
        switch (result.day) {
            case 0:
                result.month = 5;
                result.day = 1;
                break;
            case 30:
                result.month = 3;
                break;
            case 31:
                result.month = 5;
                result.day = 2;
                break;
            case 32:
                result.month = 5;
                result.day = 3;
                break;
            case 33:
                result.month = 3;
                result.day = 29;
                break;
            default:
                result.month = 4;
                break;
        }
        return row;
    }

    final private static int getPart(long ticks, int part) {
        checkTicks(ticks);
        CalendarDate time = new CalendarDate(ticks);
        int gregorianYear = time.getYear();
        int gregorianMonth = time.getMonth();
        int gregorianDay = time.getDay();
        DateState result = new DateState();
        // Adding 0xEB0 (3760) to the Gregorian year gives the lunisolar year in force on 1
        // January.
        result.year = gregorianYear + 0xEB0;
        int row = loadYearInfo(gregorianYear, result);
        DateState destination = new DateState();
        destination.year = result.year;
        destination.month = result.month;
        destination.day = result.day;
        long days = GregorianCalendar.dateToDays(gregorianYear, gregorianMonth, gregorianDay);
        if ((gregorianMonth == 1) && (gregorianDay == 1)) {
            // 1 January is the anchor itself, so no walking is needed.
            return getDatePart(destination, part);
        }
        long dayCount = days - GregorianCalendar.dateToDays(gregorianYear, 1, 1);
        // The date stays in the anchor month when it fits; with the anchor at month 4 day 7 in row
        // 1, 10 January gives dayCount 9, and 7 + 9 = 16 ≤ 29, so the result is day 16.
        if ((destination.day + dayCount) <= monthLengths[row][result.month]) {
            destination.day += (int) dayCount;
            return getDatePart(destination, part);
        }
        destination.month++;
        destination.day = 1;
        // The remaining count becomes days into the following month: for 30 January, dayCount 29
        // minus (29 - 7) leaves 7, which ends as month 5 day 7.
        dayCount = dayCount - (((long) monthLengths[row][result.month]) - ((long) result.day));
        if (dayCount > 1) {
            // Whole months are skipped; once the month passes 13 or reaches a zero-length column,
            // the lunisolar year rolls over and the next Gregorian year's row is used.
            while (dayCount > monthLengths[row][destination.month]) {
                int month = destination.month;
                dayCount -= monthLengths[row][month];
                destination.month = month + 1;
                if ((destination.month <= 13) && (monthLengths[row][destination.month] != 0)) {
                    continue;
                }
                destination.year++;
                row = yearInfo[((gregorianYear - 1583) + 1) * 2 + 1];
                destination.month = 1;
            }
            // The day starts at 1, so one is taken from the count.
            destination.day += (int) (dayCount - 1L);
        }
        return getDatePart(destination, part);
    }

    final private static int getDatePart(DateState date, int part) {
        // Part 0 is the year, 2 the month and 3 the day; any other value throws.
        switch (part) {
            case 0: {
                return date.year;
            }
            case 2: {
                return date.month;
            }
            case 3: {
                return date.day;
            }
        }
        throw new IllegalStateException("InvalidOperation_DateTimeParsing");
    }

    final private static CalendarDate createDate(int year, int month, int day, int hour, int minute, int second) {
        // Computes the signed number of days from 1 January of the matching Gregorian year (the
        // anchor) to the requested date, then adds that many days of ticks plus the time of day.
        int gregorianYear = year - 0xEB0;
        int direction;
        DateState result = new DateState();
        int row = loadYearInfo(gregorianYear, result);
        if ((month != result.month) || (day != result.day)) {
            if (month == result.month) {
                // Same month as the anchor: the offset is just the day difference.
                direction = day - result.day;
            }
            else {
                boolean forward = month > result.month;
                if (forward) {
                    // swap so that the days are always counted from the earlier date to the later one
                    int swap = day;
                    day = result.day;
                    result.day = swap;
                    swap = result.month;
                    result.month = month;
                    month = swap;
                }
                // Counts the days left in the earlier month, then adds the full months between and
                // the later day; in row 1, from anchor month 4 day 7 to month 5 day 7 this gives
                // 22 + 7 = 29, which is 30 January.
                int num = monthLengths[row][month] - day;
                for (int i = month + 1; i < result.month; i++) {
                    num += monthLengths[row][i];
                }
                direction = num + result.day;
                if (!forward) {
                    // A target before the anchor gives a negative offset; month 3 day 20 against
                    // anchor month 4 day 7 in row 1 gives 9 + 7 = 16, so -16, which is 16 December
                    // of the previous Gregorian year.
                    direction = -direction;
                }
            }
            CalendarDate time = new CalendarDate(gregorianYear, 1, 1);
            // The long constant makes the multiplication long, so large day offsets do not wrap as
            // int.
            long num4 = time.getTicksValue() + (direction * 0xc92a69c000L) + AbstractCalendar.toEpochOffset(hour, minute, second);
            return new CalendarDate(num4);
        }
        // The date is the anchor itself, so it is built directly with the time of day and zero
        // milliseconds.
        return new CalendarDate(gregorianYear, 1, 1, hour, minute, second, 0);
    }



    /**
     * The single era value that getEra returns and checkEra accepts besides 0.
     */
    public static int maxEra = 1;


    /**
     * A mutable holder for a lunisolar date that loadYearInfo fills and getPart steps through; no
     * field is validated.
     */
    static final class DateState {
        int year;
        int day;
        int month;
    }


}
