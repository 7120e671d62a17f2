package app.codec;

import android.icu.util.IslamicCalendar;

/**
 * Um Al-Qura calendar, calendar id 23: the Islamic calendar of Saudi Arabia, 1318 to 1500 AH
 * (30 April 1900 to 16 November 2077), from ICU's Um Al-Qura table.
 */
public final class LongDateHandler extends HijriCalendar {
    public LongDateHandler() {
        super(IslamicCalendar.CalculationType.ISLAMIC_UMALQURA, new CalendarDate(1900, 4, 30),
                new CalendarDate(new CalendarDate(2077, 11, 16).getTicksValue() + 863999999999L), 23);
    }
}
