/*
 * Supplies NumberWordWriter with English words and word forms through its overrides; in the parts
 * shown, an ordinal changes only its last word, as in "twenty-first" and "two hundredth".
 */
package app.codec;

/**
 * English number words, the writer used for cultures without their own: "one hundred twenty-one",
 * ordinals such as "one hundred twenty-first".
 */
final class DefaultNumberWords extends NumberWordWriter {
    private static final String[] UNITS = { "one", "two", "three", "four", "five", "six", "seven", "eight",
            "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen",
            "eighteen", "nineteen" };
    private static final String[] ORDINAL_UNITS = { "first", "second", "third", "fourth", "fifth", "sixth",
            "seventh", "eighth", "ninth", "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth",
            "fifteenth", "sixteenth", "seventeenth", "eighteenth", "nineteenth" };
    private static final String[] TENS = { "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty",
            "ninety" };
    private static final String[] ORDINAL_TENS = { "twentieth", "thirtieth", "fortieth", "fiftieth", "sixtieth",
            "seventieth", "eightieth", "ninetieth" };
    /**
     * Indexed from 1 by formatGroup: group 1 is "thousand" and group 3 is "billion".
     */
    private static final String[] GROUPS = { "thousand", "million", "billion" };

    @Override
    String formatGroup(int i, boolean cardinal, int value, IntList values) {
        // The value and cardinal form are ignored, so a group name is always returned in its
        // cardinal form.
        return GROUPS[i - 1];
    }

    @Override
    protected String[] getOrdinalTens() {
        return ORDINAL_TENS;
    }

    @Override
    protected String[] getCardinalTens() {
        return TENS;
    }

    /** Appended to a number whose lowest group is zero to make it ordinal: "thousandth". */
    @Override
    protected String getOrdinalSuffix() {
        return "th";
    }

    @Override
    protected String[] getOrdinalUnits() {
        return ORDINAL_UNITS;
    }

    @Override
    protected String[] getCardinalUnits() {
        return UNITS;
    }

    @Override
    String getZeroWord(boolean cardinal) {
        return cardinal ? "zero" : "zeroth";
    }

    @Override
    String getConjunction() {
        return "and";
    }

    /** "one thousand", not "thousand". */
    @Override
    boolean writesOneBeforeGroup() {
        return true;
    }

    @Override
    void appendGroup(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest,
            boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // The hundreds digit is always cardinal; "hundred" becomes ordinal only when the group is
        // ordinal and nothing follows it, so 200 ordinal ends in "hundredth" while 201 keeps
        // "hundred" before "first".
        appendWord(sb, getUnitWord(hundreds, true), true);
        appendWord(sb, cardinal || hasRest ? "hundred" : "hundredth", true);
    }

    /** Only the unit of a compound is ordinal: "twenty-first". */
    @Override
    protected void appendCompound(StringBuilder sb, int tens, int unit, int hundreds, boolean cardinal,
            boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // The tens word and the unit are joined by getHyphen and appended as one word, so 21 gives
        // a single "twenty-one".
        appendWord(sb, getTensWord(tens, true) + getHyphen() + getUnitWord(unit, cardinal), true);
    }

    @Override
    protected void appendUnits(StringBuilder sb, int unit, int hundreds, boolean cardinal,
            boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // A lone unit takes the group's form, giving "one" or "first".
        appendWord(sb, getUnitWord(unit, cardinal), true);
    }
}
