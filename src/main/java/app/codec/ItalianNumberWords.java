/*
 * Supplies Czech words and grammar to NumberWordWriter, which builds the full number from them.
 * This class gives the unit, tens and hundreds tables, a space as separator, the zero words and
 * the conjunction "a", and it chooses the group words and the hundreds form. Group names agree
 * with their count through three forms, and in an ordinal the hundreds stay cardinal whenever more
 * words follow, as in "sto dvacátý první".
 */
package app.codec;

/**
 * Czech number words (cs-CZ): "sto dvacet jedna", ordinals such as "sto dvacátý první".
 */
final class ItalianNumberWords extends NumberWordWriter {
    /**
     * Nineteen words for 1 to 19, so teens have their own words and the tens tables start at
     * dvacet for 20.
     */
    private static final String[] UNITS = { "jedna", "dva", "tři", "čtyři", "pět", "šest", "sedm", "osm",
            "devět", "deset", "jedenáct", "dvanáct", "třináct", "čtrnáct", "patnáct", "šestnáct", "sedmnáct",
            "osmnáct", "devatenáct" };
    private static final String[] ORDINAL_UNITS = { "první", "druhý", "třetí", "čtvrtý", "pátý", "šestý",
            "sedmý", "osmý", "devátý", "desátý", "jedenáctý", "dvanáctý", "třináctý", "čtrnáctý", "patnáctý",
            "šestnáctý", "sedmnáctý", "osmnáctý", "devatenáctý" };
    private static final String[] TENS = { "dvacet", "třicet", "čtyřicet", "padesát", "šedesát", "sedmdesát",
            "osmdesát", "devadesát" };
    private static final String[] ORDINAL_TENS = { "dvacátý", "třicátý", "čtyřicátý", "padesátý", "šedesátý",
            "sedmdesátý", "osmdesátý", "devadesátý" };
    /** Hundreds 1..9, cardinal and ordinal. */
    private static final String[] HUNDREDS = { "sto", "dvě stě", "tři sta", "čtyři sta", "pět set", "šest set",
            "sedm set", "osm set", "devět set" };
    /**
     * Ordinal hundreds, taken only when nothing else follows the hundreds, for example 100 as an
     * ordinal gives "stý".
     */
    private static final String[] ORDINAL_HUNDREDS = { "stý", "dvoustý", "třístý", "čtyřstý", "pětistý",
            "šestistý", "sedmistý", "osmistý", "devítistý" };

    /** The group word agrees with its count: 1, 2 to 4, or 5 and more (and the teens). */
    @Override
    String formatGroup(int i, boolean cardinal, int value, IntList values) {
        // In an ordinal where allZero holds for the values at index i, the group word itself
        // becomes ordinal: tisící for index 1, miliontý for 2, miliardtý for anything higher.
        if (!cardinal && allZero(values, i)) {
            return i == 1 ? "tisící" : i == 2 ? "miliontý" : "miliardtý";
        }
        // Teens force form 2 before the last digit is looked at. For example 22 gives form 1 and
        // "tisíce", 12 gives form 2 and "tisíc", 21 also gives form 2, and 1 gives form 0 and
        // "tisíc".
        int form = value % 100 >= 10 && value % 100 < 20 ? 2 : value == 1 ? 0 : value % 10 >= 2 && value % 10 <= 4 ? 1 : 2;
        switch (i) {
        case 1:
            return new String[] { "tisíc", "tisíce", "tisíc" }[form];
        case 2:
            return new String[] { "milion", "miliony", "milionů" }[form];
        default:
            return new String[] { "miliarda", "miliardy", "miliard" }[form];
        }
    }

    @Override
    protected String[] getOrdinalTens() {
        return ORDINAL_TENS;
    }

    @Override
    protected String[] getCardinalTens() {
        return TENS;
    }

    /** Ordinals end in their own words, so nothing is added after a zero group. */
    @Override
    protected String getOrdinalSuffix() {
        return "";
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
    protected String getHyphen() {
        // A space joins the parts, which gives "dvacet jedna" rather than a hyphenated form.
        return " ";
    }

    @Override
    String getZeroWord(boolean cardinal) {
        return cardinal ? "nula" : "nultý";
    }

    @Override
    String getConjunction() {
        return "a";
    }

    @Override
    void appendGroup(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest,
            boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // The hundreds index runs from 1 to 9, so a zero would index outside the table. Either a
        // cardinal number or any following rest keeps the cardinal word: 121 as an ordinal begins
        // with "sto", while 100 gives "stý".
        appendWord(sb, cardinal || hasRest ? HUNDREDS[hundreds - 1] : ORDINAL_HUNDREDS[hundreds - 1], true);
    }
}
