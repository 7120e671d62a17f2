package app.codec;

/**
 * Generates Polish words for numbers.
 */
final class PolishNumeralWords extends NumberWordWriter {

    /**
     * Nineteen entries for 1 to 19, read with value - 1 by the stem table below; zero has no entry
     * here.
     */
    private static String cardinalUnits[] = { "jeden","dwa","trzy","cztery","pięć","sześć","siedem",
            "osiem","dziewięć","dziesięć","jedenaście","dwanaście","trzynaście","czternaście",
            "piętnaście","szesnaście","siedemnaście","osiemnaście","dziewiętnaście" };
    private static String ordinalUnits[] = { "pierwszy","drugi","trzeci","czwarty","piąty","szósty",
            "siódmy","ósmy","dziewiąty","dziesiąty","jedenasty","dwunasty","trzynasty","czternasty",
            "piętnasty","szesnasty","siedemnasty","osiemnasty","dziewiętnasty" };
    /**
     * Eight entries, twenty to ninety; ten and the teens come from the unit tables.
     */
    private static String cardinalTens[] = { "dwadzieścia","trzydzieści","czterdzieści","pięćdziesiąt",
            "sześćdziesiąt","siedemdziesiąt","osiemdziesiąt","dziewięćdziesiąt" };
    private static String ordinalTens[] = { "dwudziesty","trzydziesty","czterdziesty","pięćdziesiąty",
            "sześćdziesiąty","siedemdziesiąty","osiemdziesiąty","dziewięćdziesiąty" };
    /**
     * Unlike cardinalTens, this table starts at ten and is read with value - 1, so a tens digit of
     * 2 selects "dwudziesto".
     */
    private static String tensStems[] = { "dziesiącio","dwudziesto","trzydziesto","czterdziesto",
            "pięćdziesiącio","sześćdziesiącio","siedemdziesiącio","osiemdziesiącio",
            "dziewięćdziesiącio" };
    /**
     * Read with value - 1 for values 1 to 19, only when getUnitForm picks a stem.
     */
    private static String unitStems[] = { "jedno","dwu","trzy","cztero","piącio","szeącio","siedmio",
            "óąmio","dziewiącio","dziesiącio","jedenasto","dwunasto","trzynasto","czternasto",
            "piętnasto","szesnasto","siedemnasto","osiemnasto","dziewiętnasto" };

    /** Return the unit word, or its stem when it is joined to a following group word. */
    private String getUnitForm(int value,boolean cardinalNumber,IntList digits,int thousandIndex) {
        // A stem is returned only in an ordinal number, when the group is above the lowest and
        // allZero holds for it; otherwise the full word is used.
        if (cardinalNumber) return getUnitWord(value,true);
        if (thousandIndex == 0) return getUnitWord(value,false);
        if (!allZero(digits,thousandIndex)) return getUnitWord(value,true);
        return unitStems[value - 1];
    }

    /** Return whether a conjunction may follow, judging by the next higher group. */
    private static boolean allowsConjunction(boolean doCardinal,boolean hasPrevious,IntList digits,
            int thousandIndex) {
        // Only an ordinal with words before it checks the next higher group. A conjunction is
        // refused when that group's last two digits are 20 or more and end in 0, e.g. 30 or 120,
        // but not 110 or 125.
        if (!doCardinal && hasPrevious) {
            int next = thousandIndex + 1;
            if (digits.get(next) % 100 >= 20 && digits.get(next) % 10 == 0) {
                return false;
            }
        }
        return true;
    }

    /** Return the tens word, or its stem when it is joined to a following group word. */
    private String getTensForm(int value,boolean cardinalNumber,IntList digits,int thousandIndex) {
        if (cardinalNumber) return getTensWord(value,true);
        if (thousandIndex == 0) return getTensWord(value,false);
        if (!allZero(digits,thousandIndex)) return getTensWord(value,true);
        return tensStems[value - 1];
    }

    /** Return whether a separator must go before the words about to be appended. */
    private static boolean needsConjunction(int hundreds,boolean doCardinal,boolean hasPrevious,
            boolean cardinalNumber,IntList digits,int thousandIndex) {
        // No separator goes before a stem, because the second clause is the negation of the stem test
        // in getUnitForm and getTensForm.
        return (hundreds != 0 || allowsConjunction(doCardinal,hasPrevious,digits,thousandIndex))
                && (cardinalNumber || thousandIndex == 0 || !allZero(digits,thousandIndex));
    }

    /** Return the ordinal unit names. */
    @Override
    protected final String[] getOrdinalUnits() { return ordinalUnits; }

    /** Return the ordinal tens names. */
    @Override
    protected final String[] getOrdinalTens() { return ordinalTens; }

    /** Return the cardinal unit names. */
    @Override
    protected final String[] getCardinalUnits() { return cardinalUnits; }

    /** Return the cardinal tens names. */
    @Override
    protected final String[] getCardinalTens() { return cardinalTens; }

    /**
     * Return the hyphen character to use.
     */
    @Override
    protected final String getHyphen() { return " "; }

    /**
     * Return the empty string.
     */
    @Override
    protected final String getOrdinalSuffix() { return ""; }

    /**
     * Return whether a group word has the count one written before it.
     */
    @Override
    final boolean writesOneBeforeGroup() { return false; }

    /**
     * Return the conjunction word.
     */
    @Override
    final String getConjunction() { return "i"; }

    /**
     * Return the Polish word representing a power of 1000.
     */
    @Override
    final String formatGroup(int thousandIndex,boolean doCardinal,int val,IntList digits) {
        // Index 1 is thousands, 2 millions and 3 billions; any other index throws.
        switch (thousandIndex) {
            case 1 :
                if (val == 1) {
                    // The ordinal thousand form is used only when the lowest group is zero, so
                    // ordinal 1000 ends in "tysiączny" while 1001 keeps "tysiąc".
                    if (!doCardinal && digits.get(0)==0) return "tysiączny";
                    return "tysiąc";
                }
                if (!doCardinal && digits.get(0)==0) return "tysięczny";
                else {
                    // A last digit of 2 to 4, except 12 to 14, takes "tysiące", e.g. 3, 22, 104.
                    // Everything else takes "tysięcy", e.g. 5, 13, 21.
                    int count = val % 10;
                    if (count == 2 || count == 3 || count==4) {
                        count = val % 100;
                        if (count < 10 || count > 20) return "tysiące";
                    }
                    return "tysięcy";
                }
            case 2 :    return doCardinal? "milion": "milionowy";
            case 3 :    return doCardinal? "miliard": "miliardowy";
            default :   throw new IllegalArgumentException("Parameter name: thousandIndex");
        }
    }

    /**
     * Return true if the specified group may be omitted.
     */
    @Override
    final boolean isOptional(boolean doCardinal,int number,IntList digits,int thousandIndex) {
        // An ordinal group may be dropped only where allZero is false for it; cardinals defer to
        // the base rule alone.
        if (!super.isOptional(doCardinal,number,digits,thousandIndex)) return false;
        return doCardinal || !allZero(digits,thousandIndex);
    }

    /**
     * Return the word for zero, cardinal or ordinal.
     */
    @Override
    final String getZeroWord(boolean cardinal) { return cardinal? "zero": "zerowy"; }

    /** Append the tens and units words of a group. */
    @Override
    protected final void appendCompound(StringBuilder buffer,int tens,int units,int hundreds,
            boolean doCardinal,boolean hasPrevious,boolean notLowestGroup,boolean cardinalNumber,
            IntList digits,int thousandIndex) {
        boolean needConj = needsConjunction(hundreds,doCardinal,hasPrevious,cardinalNumber,digits,thousandIndex);
        // No separator for an ordinal above the lowest group, or when both words are stems,
        // so tens and units fuse into one word.
        String separator = !doCardinal && notLowestGroup
                || !cardinalNumber && thousandIndex != 0 && allZero(digits,thousandIndex) ? "" : getSeparator();
        // The separator before the words is added only when needsConjunction allowed it.
        appendSeparated(buffer,getTensForm(tens,cardinalNumber,digits,thousandIndex) + separator
                + getUnitForm(units,cardinalNumber,digits,thousandIndex),true,needConj? getSeparator() : "");
    }

    /** Append the units word of a group. */
    @Override
    protected final void appendUnits(StringBuilder buffer,int units,int hundreds,boolean doCardinal,
            boolean hasPrevious,boolean notLowestGroup,boolean cardinalNumber,IntList digits,int thousandIndex) {
        boolean needConj = needsConjunction(hundreds,doCardinal,hasPrevious,cardinalNumber,digits,thousandIndex);
        appendSeparated(buffer,getUnitForm(units,cardinalNumber,digits,thousandIndex),true,
                needConj? getSeparator() : "");
    }

    /** Append the tens word of a group. */
    @Override
    protected final void appendTens(StringBuilder buffer,int tens,int hundreds,boolean doCardinal,
            boolean hasPrevious,boolean notLowestGroup,boolean cardinalNumber,IntList digits,int thousandIndex) {
        boolean needConj = needsConjunction(hundreds,doCardinal,hasPrevious,cardinalNumber,digits,thousandIndex);
        appendWord(buffer,getTensForm(tens,cardinalNumber,digits,thousandIndex),needConj);
    }

    /** Append the hundreds of a digit group. */
    @Override
    final void appendGroup(StringBuilder buffer,int value,boolean doCardinal,boolean hasRest,
            boolean afterHigherGroup,boolean notLowestGroup,boolean cardinalNumber,IntList digits,int thousandIndex) {
        // Computed once so the multiplier and the hundreds word use the same rule.
        boolean needConj = allowsConjunction(doCardinal,afterHigherGroup,digits,thousandIndex);
        // Append the multiplier of the hundreds if necessary
        if (value != 1) {
            // A value of 2 keeps "dwu" only in the stem case, or in the lowest group when
            // hasRest is false; every other path uses "dwie".
            String name = "dwu";
            if ( cardinalNumber) {
                if (value != 2) name=getUnitWord(value,true);
                else name="dwie";
            } else if ( 0 == thousandIndex ) {
                if (value != 2) name=getUnitWord(value,true);
                else if (hasRest) name="dwie";
            } else if ( allZero(digits, thousandIndex) ) {
                if (value != 2) {
                    if (value != 6) name=getUnitWord(value,true);
                    else name="szeuść";
                }
            } else {
                if (value != 2) name=getUnitWord(value,true);
                else name="dwie";
            }
            appendWord(buffer,name,needConj);
        }

        String dim = "set";
        // In an ordinal, a lowest group with no rest, or a higher group where allZero holds, take the
        // ordinal or stem ending. Values of 5 or more in a higher group keep "set".
        if ( !cardinalNumber && (0 != thousandIndex || !hasRest)
                && (0 == thousandIndex || allZero(digits, thousandIndex)) ) {
            if (0 == thousandIndex) dim = "setny";
            else if (value<5) dim = "stu";
        } else {
            // Cardinal endings follow the multiplier: 1 gives "sto", 2 gives "ście", 3 and 4 give
            // "sta", 5 to 9 give "set".
            switch(value) {
                case 1 : dim = "sto"; break;
                case 2 : dim = "ście"; break;
                case 3 : case 4:   dim = "sta"; break;
                default: break;
            }
        }
        // When a multiplier was written it already took needConj, so the flag is passed here only
        // for a value of 1.
        appendWord(buffer,dim,value == 1 && needConj);
    }

}
