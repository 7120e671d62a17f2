/*
 * Supplies the Croatian words and spelling rules that NumberWordWriter uses to write numbers as
 * cardinal or ordinal text. The static tables hold cardinal and ordinal words for 1 to 19 and for
 * the tens 20 to 90, and the getter overrides hand them to the base class. The append hooks decide
 * which form of the hundreds, tens and units words each three-digit group emits. formatGroup names
 * the scale of a group: index 1 is thousands, 2 millions and 3 milliards.
 */
package app.codec;

final class CroatianNumberWords extends NumberWordWriter {

    private static String[] units;
    private static String[] teens;
    private static String[] tens;
    private static String[] ordinalTens;

    /**
     * For 3 tens in a cardinal group of an ordinal, the joined form "tridest" replaces the table
     * word; every other case uses getTensWord.
     */
    private String tensPrefix(int tens, boolean cardinal, boolean cardinalNumber) {
        if (cardinal && !cardinalNumber && tens == 3) {
            return "tridest";
        }
        return getTensWord(tens, cardinal);
    }

    @Override
    protected final String[] getCardinalTens() {
        return tens;
    }

    @Override
    protected final String[] getOrdinalUnits() {
        return teens;
    }

    /**
     * Picks the scale word for a group. For thousands, the grammatical form follows the group's
     * last digits: 1 and 21 give "tisuću", 2 to 4 and 22 give "tisuće", and 5, 25 or a teen such
     * as 12 give "tisuća". A round hundred looks at the hundreds digit instead, so 300 gives
     * "tisuće" and 500 gives "tisuća".
     */
    @Override
    final String formatGroup(int index, boolean isFirst, int lastDigit, IntList numbers) {
        switch (index) {
            case 1:
                // The ordinal "tisućiti" is chosen when isFirst is false and
                // NumberWordWriter.allZero holds for numbers at this index.
                if (!isFirst && NumberWordWriter.allZero(numbers, index)) {
                    return "tisućiti";
                }
                int lastTwo = lastDigit % 100;
                // check stays -1 for endings 10 to 19, which fall through to the default "tisuća".
                int check = -1;
                if (lastTwo == 0) {
                    check = lastDigit / 100;
                } else if (lastTwo < 10 || lastTwo >= 20) {
                    check = lastDigit % 10;
                }
                switch (check) {
                    case 0:
                    case 1:
                        return "tisuću";
                    case 2:
                    case 3:
                    case 4:
                        return "tisuće";
                    default:
                        return "tisuća";
                }
            case 2:
                return "milijun";
            case 3:
                return "milijarda";
        }
        // Any index other than 1, 2 or 3 has no scale word and is rejected.
        throw new IllegalArgumentException("Parameter name: thousandIndex");
    }

    @Override
    protected final void appendCompound(StringBuilder builder, int tens, int unit, int hundreds,
                                        boolean cardinal, boolean hasPrevious, boolean notLowestGroup,
                                        boolean cardinalNumber, IntList numbers, int index) {

        // The tens word, the getSpace separator and the unit word are joined into one string
        // first, so the pair is appended as a single separated piece.
        NumberWordWriter.appendSeparated(builder,
                tensPrefix(tens, cardinal, cardinalNumber) +
                getSpace() +
                getUnitWord(unit, cardinal),
                true,
                getSpace());
    }

    @Override
    protected final String[] getCardinalUnits() {
        return units;
    }

    @Override
    protected final void appendUnits(StringBuilder builder, int unit, int hundreds, boolean cardinal,
                                     boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber,
                                     IntList numbers, int index) {

        String word;
        // Groups above index 0 use the forms "jedna" and "dvije" for 1 and 2 when cardinal; index
        // 0 always uses the table word.
        if (cardinal && index != 0) {
            if (unit == 1) {
                word = "jedna";
            }
            else if (unit == 2) {
                word = "dvije";
            }
            else {
                word = getUnitWord(unit, cardinal);
            }
        }
        else {
            word = getUnitWord(unit, cardinal);
        }
        NumberWordWriter.appendSeparated(builder, word, true, getSpace());
    }

    @Override
    protected final String[] getOrdinalTens() {
        return ordinalTens;
    }

    @Override
    protected final void appendTens(StringBuilder builder, int tens, int hundreds, boolean cardinal,
                                    boolean hasPrevious, boolean notLowestGroup, boolean cardinalNumber,
                                    IntList numbers, int index) {

        // A tens value with no unit also goes through tensPrefix, so the joined "tridest" applies
        // here as well as in compounds.
        appendWord(builder, tensPrefix(tens, cardinal, cardinalNumber), true);
    }

    @Override
    final void appendGroup(StringBuilder builder, int hundreds, boolean cardinal, boolean hasRest,
                           boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList numbers, int index) {

        // The hundreds digit prefixes the hundred word. 1 has no prefix, 2 and 6 have special
        // stems, and the rest take the cardinal unit word, so 300 becomes "tri" followed by
        // "sto".
        switch (hundreds) {
            case 1:
                break;
            case 2:
                appendWord(builder, "dvje", true);
                break;
            case 6:
                append6(builder, cardinal, hasRest);
                break;
            default:
                appendWord(builder, getUnitWord(hundreds, true), true);
                break;
        }
        // The hundred word is written after any prefix, including for 1, where nothing precedes
        // it.
        append100(builder, hundreds, cardinal, hasRest);
    }

    private void append100(StringBuilder builder, int hundreds, boolean cardinal, boolean hasRest) {
        String word;
        // "sto" is used when the group is cardinal or a rest follows, otherwise the ordinal "stoti".
        if (cardinal || hasRest) {
            word = "sto";
        }
        else {
            word = "stoti";
        }
        // The last flag passed to appendWord is true only for 100, the one case where no prefix
        // word was appended before.
        appendWord(builder, word, hundreds == 1);
    }

    private void append6(StringBuilder builder, boolean cardinal, boolean hasRest) {
        String word;
        // The stem "še" replaces "šest" before the hundred word when the group is cardinal or a rest follows.
        if (cardinal || hasRest) {
            word = "še";
        }
        else {
            // An ordinal group with no rest uses the cardinal word for 6 from getUnitWord before
            // "stoti".
            word = getUnitWord(6, true);
        }
        appendWord(builder, word, true);
    }

    @Override
    final String getZeroWord(boolean cardinal) {
        if (cardinal) {
            return "nula";
        }
        else {
            return "nulti";
        }
    }

    @Override
    protected final String getHyphen() {
        // Whatever the base class joins with getHyphen comes out separated by a space.
        return " ";
    }

    @Override
    final boolean writesOneBeforeGroup() {
        return false;
    }

    @Override
    final String getConjunction() {
        return "i";
    }

    @Override
    protected final String getOrdinalSuffix() {
        return "";
    }

    static {
        // Each table is ordered by value: slot 0 of the units and ordinal unit tables holds 1, and
        // slot 0 of both tens tables holds 20.
        units = new String[] {
                "jedan",     //  1
                "dva",       //  2
                "tri",       //  3
                "četiri",    //  4
                "pet",       //  5
                "šest",      //  6
                "sedam",     //  7
                "osam",      //  8
                "devet",     //  9
                "deset",     // 10
                "jedanaest", // 11
                "dvanaest",  // 12
                "trinaest",  // 13
                "četrnaest", // 14
                "petnaest",  // 15
                "šesnaest",  // 16
                "sedamnaest",// 17
                "osamnaest", // 18
                "devetnaest" // 19
        };
        teens = new String[] {
                "prvi",       //  1
                "drugi",      //  2
                "treći",      //  3
                "četvrti",    //  4
                "peti",       //  5
                "šesti",      //  6
                "sedmi",      //  7
                "osmi",       //  8
                "deveti",     //  9
                "deseti",     // 10
                "jedanaesti", // 11
                "dvanaesti",  // 12
                "trinaesti",  // 13
                "četrnaesti", // 14
                "petnaesti",  // 15
                "šesnaesti",  // 16
                "sedamnaesti",// 17
                "osamnaesti", // 18
                "devetnaesti" // 19
        };
        tens = new String[] {
                "dvadeset",   // 20
                "trideset",   // 30
                "četrdeset",  // 40
                "pedeset",    // 50
                "šezdeset",   // 60
                "sedamdeset", // 70
                "osamdeset",  // 80
                "devedeset",  // 90
        };
        ordinalTens = new String[] {
                "dvadeseti", // 20
                "trideseti", // 30
                "četrdeseti",// 40
                "pedeseti",  // 50
                "šezdeseti", // 60
                "sedamdeseti",// 70
                "osamdeseti",// 80
                "devedeseti",// 90
        };
    }
}
