package app.codec;

/**
 * One era of an era-based calendar (Japanese, Taiwan, Korean, Thai Buddhist): its id, its first
 * day, the number added to an era year to give the Gregorian year, and the era years it spans.
 */
final class EraInfo {
    final int era;
    final long ticks;
    final int yearOffset;
    final int minEraYear;
    final int maxEraYear;

    EraInfo(int era, int startYear, int startMonth, int startDay, int yearOffset, int minEraYear, int maxEraYear) {
        this.era = era;
        this.ticks = new CalendarDate(startYear, startMonth, startDay).getTicksValue();
        this.yearOffset = yearOffset;
        this.minEraYear = minEraYear;
        this.maxEraYear = maxEraYear;
    }
}
