package app.codec;

final class PathEntry {
    int kind;
    CalendarDate args;

    /**
     * The three integer arguments are kept together as one CalendarDate, in the order a0, a1, a2.
     */
    PathEntry(int type, int a0, int a1, int a2) {
        this.kind = type;
        this.args = new CalendarDate(a0, a1, a2);
    }
}
