/*
 * Supplies Spanish words to NumberWordWriter: tables for units, tens, hundreds and large groups in
 * cardinal and ordinal form, plus the rules for the part of a group below one hundred.
 * appendNumber writes the tens and units of a group and appendGroup its hundreds digit, each
 * choosing cardinal or ordinal tables by the flag passed in. formatGroup returns the same scale
 * word either way.
 */
package app.codec;

final class SpanishNumerals extends NumberWordWriter {
    /**
     * Cardinal words for 1 to 19 in order, starting with uno.
     */
    private static String[] UNITS = {"uno", "dos", "tres", "cuatro", "cinco", "seis", "siete",
            "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "diecis\u00e9is",
            "diecisiete", "dieciocho", "diecinueve"};

    private static String[] ORDINALS = {"primero", "segundo", "tercero", "cuarto", "quinto",
            "sexto", "s\u00e9ptimo", "octavo", "noveno", "d\u00e9cimo", "und\u00e9cimo",
            "duod\u00e9cimo", "decimotercero", "decimocuarto", "decimoquinto",
            "decimosexto", "decimos\u00e9ptimo", "decimoctavo", "decimonoveno"};

    private static String[] TENS = {"veinte", "treinta", "cuarenta", "cincuenta", "sesenta",
            "setenta", "ochenta", "noventa"};

    /**
     * Single-word cardinals 21 to 29; appendNumber indexes them by value - 20 - 1, so 23 maps to
     * index 2, veintitrés.
     */
    private static String[] TWENTY_ONES = {"veintiuno", "veintid\u00f3s", "veintitr\u00e9s", "veinticuatro",
            "veinticinco", "veintis\u00e9is", "veintisiete", "veintiocho", "veintinueve"};

    private static String[] ORDINAL_TENS = {"vig\u00e9simo", "trig\u00e9simo", "cuadrag\u00e9simo",
            "quincuag\u00e9simo", "sexag\u00e9simo", "septuag\u00e9simo", "octog\u00e9simo", "nonag\u00e9simo"};

    private static String[] HUNDREDS = {"ciento", "doscientos", "trescientos", "cuatrocientos",
            "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"};

    private static String[] ORDINAL_HUNDREDS = {"cent\u00e9simo", "ducent\u00e9simo", "tricent\u00e9simo", "cuadringent\u00e9simo",
            "quingent\u00e9simo", "sexcent\u00e9simo", "septingent\u00e9simo", "octingent\u00e9simo", "noningent\u00e9simo"};

    private static String[] LARGE_UNITS = {"mil", "mill\u00f3n", "mil millones"};

    @Override
    protected final String[] getCardinalTens() {
        return TENS;
    }

    @Override
    protected final String[] getOrdinalUnits() {
        return ORDINALS;
    }

    @Override
    final String formatGroup(int group, boolean isCardinal, int power, IntList groups) {
        // Returns LARGE_UNITS[group - 1] whatever the other arguments are: group 1 gives mil, 2
        // gives millón, 3 gives mil millones.
        return LARGE_UNITS[group - 1];
    }

    @Override
    protected final String[] getCardinalUnits() {
        return UNITS;
    }

    @Override
    protected final String[] getOrdinalTens() {
        return ORDINAL_TENS;
    }

    @Override
    final void appendGroup(StringBuilder sb, int hundreds, boolean cardinal, boolean hasRest, boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // hundreds is a digit from 1 to 9. Cardinal mode gives ciento, doscientos and so on;
        // otherwise the ordinal centésimo series is used.
        appendWord(sb, cardinal
                ? HUNDREDS[hundreds - 1]
                : ORDINAL_HUNDREDS[hundreds - 1], true);
    }

    @Override
    final void appendNumber(StringBuilder sb, int value, int hundreds, boolean cardinal, boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber, IntList values, int groupIndex) {
        // Exactly 20 fails both this test and the 21 to 29 range, so it takes the general tens
        // path with units 0 and comes out as the tens word alone; 0 appends nothing.
        if (value < 20) {
            if (value > 0) {
                appendWord(sb, getUnitWord(value, cardinal), true);
            }
        } else {
            // Cardinal 21 to 29 are single words from TWENTY_ONES; ordinals are built from the
            // tens word for 2, a space and the ordinal unit word.
            if (value > 20 && value < 30) {
                value -= 20;
                if (cardinal) {
                    appendWord(sb, TWENTY_ONES[value - 1], true);
                } else {
                    appendWord(sb, getTensWord(2, false) + getSpace() + getUnitWord(value, false), true);
                }
            } else {
                // General case, for example 45: tens 4 and units 5 are joined with " y " in
                // cardinal mode (cuarenta y cinco) or with getSpace in ordinal mode, while 30
                // yields the tens word alone.
                int tens = value / 10;
                int units = value - (tens * 10);
                if (units == 0) {
                    appendWord(sb, getTensWord(tens, cardinal), true);
                } else {
                    appendWord(sb, getTensWord(tens, cardinal) + (cardinal ? " y "
                            : getSpace()) + getUnitWord(units, cardinal), true);
                }
            }
        }
    }

    @Override
    final String getZeroWord(boolean cardinal) {
        // The same word serves cardinal and ordinal mode, so the flag is ignored.
        return "cero";
    }

    @Override
    protected final String getHyphen() {
        return " y ";
    }

    @Override
    final boolean writesOneBeforeGroup() {
        return false;
    }

    @Override
    final String getConjunction() {
        return "con";
    }

    @Override
    protected final String getOrdinalSuffix() {
        return "\u00e9simo";
    }

    @Override
    final boolean isSingular() {
        return true;
    }
}
