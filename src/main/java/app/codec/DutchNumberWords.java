/*
 * Supplies the Dutch word lists and spelling rules that the NumberWordWriter base class calls
 * while it spells a number in words. Words within a group are joined with an empty hyphen.
 * Hundreds are written as a unit word followed by "honderd", and group names above that come from
 * LARGE_UNITS. A compound puts the unit word before the tens word, joined by "en" or "ën".
 */
package app.codec;

final class DutchNumberWords extends NumberWordWriter {
    /**
     * Nineteen words, from one to nineteen, with index 0 holding one; ORDINALS holds the matching
     * ordinal forms in the same order.
     */
    private static String[] CARDINALS;
    private static String[] ORDINALS;
    /**
     * Eight words, from twenty to ninety. getCardinalTens and getOrdinalTens both return this
     * array, and an ordinal compound gets "ste" added in appendCompound.
     */
    private static String[] TENS;
    /**
     * formatGroup reads this array at n − 1, so n must be 1, 2 or 3 (thousand, million, billion);
     * any other n throws ArrayIndexOutOfBoundsException.
     */
    private static String[] LARGE_UNITS;

    @Override
    protected final String getSpace() {
        return " ";
    }

    @Override
    final boolean writesOneBeforeGroup() {
        return true;
    }

    @Override
    final boolean omitsOneBeforeThousand() {
        return true;
    }

    @Override
    protected final String getOrdinalSuffix() {
        return "ste";
    }

    @Override
    final boolean isOptional(final boolean hasHigh, final int anIndex, final IntList digits, final int n) {
        if ((anIndex > 0 && anIndex <= 19) || (anIndex >= 100 && anIndex <= 119)) {
            return false;
        }
        if (anIndex >= 200) {
            final char charAt = NumberText.formatIntPlainAlt(anIndex).charAt(1);
            if (charAt == '0' || charAt == '1') {
                return false;
            }
        }
        return hasHigh;
    }

    @Override
    final String getZeroWord(final boolean cardinal) {
        return "nul";
    }

    @Override
    final String getConjunction() {
        return "en";
    }

    @Override
    final void appendGroup(final StringBuilder sb, final int hundreds, final boolean cardinal, final boolean hasRest, final boolean afterHigherGroup, final boolean notLowestGroup, final boolean cardinalNumber, final IntList values, final int groupIndex) {
        // The cardinal argument is ignored here, and the hundreds digit always takes its cardinal
        // unit word.
        appendWord(sb, getUnitWord(hundreds, true), false);
        appendWord(sb, "honderd", false);
    }

    @Override
    final String formatGroup(final int n, final boolean b, final int n2, final IntList digitArray) {
        return DutchNumberWords.LARGE_UNITS[n - 1];
    }

    @Override
    protected final void appendUnits(final StringBuilder sb, final int unit, final int hundreds, final boolean cardinal, final boolean hasPrevious, final boolean notLowestGroup, final boolean cardinalNumber, final IntList values, final int groupIndex) {
        appendSeparated(sb, getUnitWord(unit, cardinal), false, "");
    }

    @Override
    protected final void appendTens(final StringBuilder sb, final int tens, final int hundreds, final boolean cardinal, final boolean hasPrevious, final boolean notLowestGroup, final boolean cardinalNumber, final IntList values, final int groupIndex) {
        appendWord(sb, getTensWord(tens, cardinal), false);
    }

    @Override
    protected final void appendCompound(final StringBuilder sb, final int tens, final int unit, final int hundreds, final boolean cardinal, final boolean hasPrevious, final boolean notLowestGroup, final boolean cardinalNumber, final IntList values, final int groupIndex) {
        final String unitWord = getUnitWord(unit, cardinal);
        // Unit word, then a joiner, then the tens word, as in "twee" + "ën" + "twintig". A unit
        // ending in 'e' takes "ën" instead of "en". When cardinal is false, "ste" is appended.
        appendSeparated(sb, unitWord + ((unitWord.charAt(unitWord.length() - 1) == 'e') ? "\u00ebn" : "en") + getTensWord(tens, cardinal) + (cardinal ? "" : "ste"), false, "");
    }

    @Override
    protected final String[] getCardinalUnits() {
        return DutchNumberWords.CARDINALS;
    }

    @Override
    protected final String[] getOrdinalUnits() {
        return DutchNumberWords.ORDINALS;
    }

    @Override
    protected final String[] getOrdinalTens() {
        return DutchNumberWords.TENS;
    }

    @Override
    protected final String[] getCardinalTens() {
        return DutchNumberWords.TENS;
    }

    @Override
    protected final String getHyphen() {
        return "";
    }

    static {
        DutchNumberWords.CARDINALS = new String[] { "\u00e9\u00e9n", "twee", "drie", "vier", "vijf", "zes", "zeven", "acht", "negen", "tien", "elf", "twaalf", "dertien", "veertien", "vijftien", "zestien", "zeventien", "achttien", "negentien" };
        DutchNumberWords.ORDINALS = new String[] { "eerste", "tweede", "derde", "vierde", "vijfde", "zesde", "zevende", "achtste", "negende", "tiende", "elfde", "twaalfde", "dertiende", "veertiende", "vijftiende", "zestiende", "zeventiende", "achttiende", "negentiende" };
        DutchNumberWords.TENS = new String[] { "twintig", "dertig", "veertig", "vijftig", "zestig", "zeventig", "tachtig", "negentig" };
        DutchNumberWords.LARGE_UNITS = new String[] { "duizend", "miljoen", "miljard" };
    }
}
