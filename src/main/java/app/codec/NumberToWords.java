/*
 * Turns an int into words using a language-specific NumberWordWriter chosen from an LCID's culture
 * name. toWords also renders a double's cents as a two-digit "/100" fraction. appendWords splits
 * the number into three-digit groups and hands each group's count, group word and lowest part to
 * the writer's hooks. convert wraps the result with the writer's prefix, suffix and
 * capitalization.
 */
package app.codec;

public final class NumberToWords {
    /**
     * The switch in forLanguage uses positions in this list as case labels. Inserting, removing or
     * reordering names shifts which writer each locale gets.
     */
    private static final KeywordTable SUPPORTED_LOCALES = new KeywordTable("fr", "fr-BE", "fr-CA", "fr-FR", "fr-LU", "fr-MC", "fr-CH", "fy-NL", "de", "de-AT", "de-DE", "de-LI", "de-LU", "de-CH", "pt", "pt-BR", "pt-PT", "es", "es-AR", "es-BO", "es-CL", "es-CO", "es-CR", "es-DO", "es-EC", "es-SV", "es-GT", "es-HN", "es-MX", "es-NI", "es-PA", "es-PY", "es-PE", "es-PR", "es-ES", "es-ES_tradnl", "es-US", "es-UY", "es-VE", "nl", "nl-NL", "nl-BE", "cs-CZ", "hr-HR", "pl-PL", "ro-RO");
    private NumberWordWriter language;
  
    private NumberToWords(NumberWordWriter language) {
        this.language = language;
    }
  
    private StringBuilder appendWords(int number, boolean cardinal) {
        StringBuilder sb = new StringBuilder();
        // groups of three digits, least significant first
        IntList digits = DigitSplitter.toDigits(number, 3);
        // Index 0, the lowest group, is left for after the loop. For 2,005,017 the groups are [17,
        // 5, 2], so this loop handles 2 and then 5.
        for(int i = digits.size() - 1; i > 0; --i) {
            int n = digits.get(i);
            if(n != 0) {
                // A count of exactly one is left out unless the writer writes it.
                if(n != 1 || this.language.writesOneBeforeGroup()) {
                    // This is true for every group except the highest one written.
                    boolean spacer = i < digits.size() - 1;
                    // When omitsOneBeforeThousand is set, exactly 1000 gets no count in front of the group word.
                    if(!this.language.omitsOneBeforeThousand() || number != 1000)
                        this.appendHundredsGroup(sb, n, true, spacer, true, cardinal, digits, i);
                }
                // The group word is appended even when its count was skipped, so 1000 still gets
                // its thousands word.
                this.language.appendWord(sb, this.language.formatGroup(i, cardinal, n, digits), this.language.isOptional(cardinal, n, digits, i));
            }
        }
        // Only the lowest group is tested here. The ordinal suffix is appended only when cardinal is
        // false.
        boolean lowestGroupZero = digits.get(0) == 0;
        if(lowestGroupZero) {
            if(!cardinal)
                this.language.appendOrdinalSuffix(sb);
        } else
            this.appendHundredsGroup(sb, digits.get(0), cardinal, digits.size() > 1, false, cardinal, digits, 0);
        return sb;
    }
  
    /**
     * The cast truncates toward zero and saturates outside int range. The words and conjunction
     * use the writer for LCID 0.
     */
    public static String toWords(double value) {
        int intPart = (int)value;
        StringBuilder sb = convert(intPart, true, false, 0);
        // The nested calls append a space, the conjunction and a space, in that order.
        StringUtil.appendIfNotNull(StringUtil.appendIfNotNull(StringUtil.appendIfNotNull(sb, " "), forLanguage(0).getConjunction()), " ");
        double fractional = value - intPart;
        // For 12.5 the fraction is 0.5, so 50.0 goes through MathUtils.toInt and is then formatted
        // as two digits before "/100".
        StringUtil.appendIfNotNull(sb, NumberText.formatIntTwoDigits(MathUtils.toInt(fractional * 100.0)));
        StringUtil.appendIfNotNull(sb, "/100");
        return sb.toString();
    }
  
    /**
     * Zero takes the writer's zero word instead of group words. The getPrefix text is
     * inserted first and the getSuffix text appended last.
     */
    private static StringBuilder convert(int n, boolean cardinal, boolean capitalize, int lcid) {
        NumberToWords order = new NumberToWords(forLanguage(lcid));
        StringBuilder sb = n == 0 ? new StringBuilder(order.language.getZeroWord(cardinal)) : order.appendWords(n, cardinal);
        sb.insert(0, order.language.getPrefix(n, cardinal));
        StringUtil.appendIfNotNull(sb, order.language.getSuffix(n, cardinal));
        // The first character is raised when either the writer or the caller asks. An empty
        // builder would throw StringIndexOutOfBoundsException at charAt(0).
        if(order.language.capitalizesFirstLetter() || capitalize)
            sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb;
    }
  
    private static NumberWordWriter forLanguage(int lcid) {
        Culture2 info;
        try {
            // Any exception from the LCID lookup falls back to the current locale.
            info = Culture2.forLcid(lcid);
        } catch(Exception ex) {
            info = FontResources.getCurrentLocale();
        }
        String lang = info.getName();
        // Each label is a position in SUPPORTED_LOCALES. A name not in the list, or any index
        // without a case, gets the default writer.
        switch(SUPPORTED_LOCALES.indexOf(lang)) {
            case 0, 1, 2, 3, 4, 5, 6, 7:
                return new FrenchTextualNumber();
            case 8, 9, 10, 11, 12, 13:
                return new GermanOrdinal();
            case 14, 15, 16:
                return new PortugueseNumberWords();
            case 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38:
                return new SpanishNumerals();
            case 39, 40, 41:
                return new DutchNumberWords();
            case 42:
                return new ItalianNumberWords();
            case 43:
                return new CroatianNumberWords();
            case 44:
                return new PolishNumeralWords();
            case 45:
                return new RomanianNumberWriter();
            default:
                return new DefaultNumberWords();
        }
    }
  
    static String convertToString(int number, boolean cardinal, boolean capitalize, int lcid) {
        return convert(number, cardinal, capitalize, lcid).toString();
    }
  
    /**
     * Splits a three-digit group into hundreds and the rest. For example, 345 gives hundreds 3 and
     * remainder 45. The hundreds word is written only when it is non-zero, and it is told whether
     * a remainder follows. The remainder is always passed on, even 0, and is marked as following
     * something when hundreds or a higher group come before it.
     */
    private void appendHundredsGroup(StringBuilder sb, int group, boolean cardinal, boolean afterHigherGroup, boolean notLowestGroup, boolean cardinalNumber, IntList digits, int i) {
        int hundreds = group / 100;
        int remainder = group - hundreds * 100;
        if(hundreds != 0)
            this.language.appendGroup(sb, hundreds, cardinal, remainder != 0, afterHigherGroup, notLowestGroup, cardinalNumber, digits, i);
        this.language.appendNumber(sb, remainder, hundreds, cardinal, hundreds != 0 || afterHigherGroup, notLowestGroup, cardinalNumber, digits, i);
    }
}
