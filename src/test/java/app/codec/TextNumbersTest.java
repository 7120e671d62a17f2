package app.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Numbers written as words and numeral styles (NumeralText.formatByType, the call the template
 * fields use), number words for cheques (NumberToWords.toWords), and numbers in .NET format
 * strings (StringUtil.appendFormatted).
 */
public class TextNumbersTest {

    private static String words(int n, int lcid) {
        return NumeralText.formatByType(n, 7, false, lcid);
    }

    private static String ordinal(int n, int lcid) {
        return NumeralText.formatByType(n, 8, false, lcid);
    }

    @Test
    public void spellsNumbersAsCardinalAndOrdinalWords() {
        assertEquals("one hundred twenty-one", words(121, 1033));
        assertEquals("one hundred twenty-first", ordinal(121, 1033));
        assertEquals("Twenty-one", NumeralText.formatByType(21, 7, true, 1033));
        assertEquals("dva tisíce pět", words(2005, 1029));
        assertEquals("twelve and 34/100", NumberToWords.toWords(12.34));
        assertEquals("achtste", ordinal(8, 1043));
    }

    @Test
    public void groupWordsFollowTheGroupsAndTheLanguage() {
        // zero groups write no group word; only the lowest part of an ordinal is ordinal
        assertEquals("one million", words(1000000, 1033));
        assertEquals("one million one thousand", words(1001000, 1033));
        assertEquals("one million two hundred thirty-four thousand five hundred sixty-seven", words(1234567, 1033));
        assertEquals("one thousandth", ordinal(1000, 1033));
        assertEquals("two hundredth", ordinal(200, 1033));
        assertEquals("eightieth", ordinal(80, 1033));
        assertEquals("zero", words(0, 1033));
        assertEquals("zeroth", ordinal(0, 1033));
        // Czech group words agree with their count: 1, 2 to 4, 5 and more, the teens
        assertEquals("tisíc", words(1000, 1029));
        assertEquals("pět tisíc", words(5000, 1029));
        assertEquals("dvanáct tisíc", words(12000, 1029));
        assertEquals("dva miliony", words(2000000, 1029));
        assertEquals("pět milionů", words(5000000, 1029));
        assertEquals("dvě stě", words(200, 1029));
        assertEquals("sto dvacátý první", ordinal(121, 1029));
        assertEquals("dvoustý", ordinal(200, 1029));
        // the language table picks each writer by the culture name of the LCID
        assertEquals("vingt et un", words(21, 1036));
        assertEquals("quatre-vingts", words(80, 1036));
        assertEquals("soixante et onze", words(71, 1036));
        assertEquals("mille", words(1000, 1036));
        assertEquals("Einundzwanzig", words(21, 1031));
        assertEquals("Zweihundert", words(200, 1031));
    }

    @Test
    public void writesNumeralStyles() {
        assertEquals("MCMXCIV", NumeralText.formatByType(1994, 2, false, 1033));
        assertEquals("mmxxiv", NumeralText.formatByType(2024, 3, false, 1033));
        assertEquals("AA", NumeralText.formatByType(27, 4, false, 1033));
        assertEquals("bb", NumeralText.formatByType(28, 5, false, 1033));
        assertEquals("\u0431", NumeralText.formatByType(2, 62, false, 1049));
        assertEquals("21st", NumeralText.formatNumber(21, 6, false, 1033));
        assertEquals("112th", NumeralText.formatNumber(112, 6, false, 1033));
        assertEquals("\u2460", NumeralText.formatByType(1, 19, false, 1033));
        assertEquals("21", NumeralText.formatByType(21, 19, false, 1033));
        assertEquals("\uff12\uff10\uff12\uff14", NumeralText.formatByType(2024, 15, false, 1033));
        assertEquals("\u05d8\u05d5", NumeralText.formatByType(15, 49, false, 1033));
        assertEquals("\u05d8\u05d6", NumeralText.formatByType(16, 49, false, 1033));
        assertEquals("\u5343\u4e5d\u767e\u4e5d\u5341\u56db", NumeralText.formatByType(1994, 11, false, 1033));
        assertEquals("\u4e00\u4e07\u4e8c\u5343\u4e09\u767e\u56db\u5341\u4e94", NumeralText.formatByType(12345, 11, false, 1033));
    }

    private static String format(String culture, String format, Object... args) {
        LocaleProvider.setCurrent(Culture2.forName(culture));
        try {
            return StringUtil.appendFormatted(new StringBuilder(), format, args).toString();
        } finally {
            LocaleProvider.setCurrent(null);
        }
    }

    @Test
    public void formatsNumbersWithNetFormatStrings() {
        // currency and percent follow the culture's own patterns
        assertEquals("1.234,50\u00a0\u20ac|12,34\u00a0%", format("de-DE", "{0:C}|{1:P}", 1234.5, 0.1234));
        assertEquals("-$1,234.50|12.3%", format("en-US", "{0:C}|{1:P1}", -1234.5, 0.1234));
        // sections: a section with only text writes the text
        assertEquals("(1,235)|zero|1,235", format("en-US", "{0:#,##0;(#,##0);zero}|{1:#,##0;(#,##0);zero}|{2:#,##0;(#,##0);zero}", -1234.5, 0.0, 1234.5));
        // a comma between the digit placeholders groups by thousands
        assertEquals("1,234,567", format("en-US", "{0:#,#}", 1234567.0));
        assertEquals("1.234.567", format("de-DE", "{0:#,#}", 1234567.0));
        // # writes nothing for a zero digit; commas right before the decimal point or the end scale by 1000 each
        assertEquals("||.5", format("en-US", "{0:#}|{0:#.##}|{1:#.##}", 0.0, 0.5));
        assertEquals("1,235|1500|1.5", format("en-US", "{0:#,##0,}|{1:0,,}|{1:0,,,.0}", 1234567.0, 1500000000.0));
        // E+0 always signs the exponent, E-0 and e0 only a negative one
        assertEquals("1.235E+3|1.234E-4|1.2e3|1.2E-4", format("en-US", "{0:0.###E+0}|{1:0.###E+0}|{0:0.0e0}|{1:0.0E-0}", 1234.5, 0.0001234));
        // G is scientific from the exponent -5 down
        assertEquals("0.0001|1E-05|1.5E-05", format("en-US", "{0:G}|{1:G}|{2}", 0.0001, 0.00001, 0.000015));
        // hex of a negative Int32, Int16 or byte has the digits of its type's width
        assertEquals("FFFFFFFF|FFFE|ff", format("en-US", "{0:X}|{1:X}|{2:x}", -1, (short) -2, (byte) -1));
    }

    @Test
    public void columnNamesRoundTrip() {
        String[] names = {"A", "Z", "AA", "AZ", "ZZ", "AAA", "XFD", "FXSHRXX"};
        int[] indexes = {0, 25, 26, 51, 701, 702, 16383, Integer.MAX_VALUE};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], NumeralText.toColumnName(indexes[i]));
            assertEquals(indexes[i], NumeralText.parseColumnNumber(names[i]));
        }
        assertEquals(-1, NumeralText.parseColumnNumber("ABCDEFGH"));
        assertEquals(-1, NumeralText.parseColumnNumber("FXSHRXY"));
    }
}
