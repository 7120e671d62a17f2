package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.fontbox.ttf.CmapLookup;
import org.apache.fontbox.ttf.TTFParser;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bidirectional text: paragraph levels and runs (BidiParagraph), visual runs with mirroring
 * (BidiReorderer), Arabic presentation forms (ArabicShaper), the Thai presentation forms of a
 * font subset (ThaiGlyphMapper). The character classes come from android.icu.
 */
@RunWith(RobolectricTestRunner.class)
public class TextBidiTest {

    private static final String ALEF = "\u05d0", BET = "\u05d1", GIMEL = "\u05d2";

    /** The level of each character of the runs, in the order the runs give them. */
    private static String levels(Collection<?> runs) {
        StringBuilder sb = new StringBuilder();
        for (Object o : runs) {
            FontStyle run = (FontStyle) o;
            for (int i = 0; i < run.getName().length(); i++) {
                sb.append(run.getKind());
            }
        }
        return sb.toString();
    }

    private static String text(Collection<?> runs) {
        StringBuilder sb = new StringBuilder();
        for (Object o : runs) {
            sb.append(((FontStyle) o).getName());
        }
        return sb.toString();
    }

    /** The JDK's levels for the characters other than embedding and override controls. */
    private static String jdkLevels(String s, int flags) {
        Bidi bidi = new Bidi(s, flags);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '\u202a' || s.charAt(i) > '\u202e') {
                sb.append(bidi.getLevelAt(i));
            }
        }
        return sb.toString();
    }

    @Test
    public void splitsParagraphsAndFindsTheirDirection() throws Exception {
        ArrayList<?> paragraphs = BidiParagraph.splitParagraphs("abc " + ALEF + BET + "\r\n" + ALEF + BET + " abc", null, null);
        assertEquals(2, paragraphs.size());
        BidiParagraph first = (BidiParagraph) paragraphs.get(0), second = (BidiParagraph) paragraphs.get(1);
        assertEquals("\r\n", first.getLineEnding());
        assertEquals("abc " + ALEF + BET, text(first.getRuns()));
        assertEquals("000011", levels(first.getRuns()));
        assertEquals(0, first.getParagraphLevel());
        assertEquals("111222", levels(second.getRuns()));
        assertEquals(1, second.getParagraphLevel());
    }

    @Test
    public void levelsFollowTheUnicodeAlgorithm() throws Exception {
        String[] texts = {
            "abc " + ALEF + BET + GIMEL + " def",
            ALEF + BET + " abc " + GIMEL,
            "\u0628\u0633\u0645 123 \u0627\u0644\u0644\u0647",
            ALEF + " 1,234.5 " + BET,
            ALEF + " $12 and 50% " + BET,
            "\u0627 12-3 \u0628",
            "abc " + ALEF + "\u05b8" + BET + " xyz",
            "x \u202b" + ALEF + " y\u202c z",
            "\u202ehello\u202c world",
            ALEF + BET + " \u202dabc " + GIMEL + "\u202c .",
            "123 " + ALEF,
            "\u0661\u0662\u0663 abc",
            ALEF + " - " + BET + ", abc! def?",
        };
        for (String t : texts) {
            assertEquals(t, jdkLevels(t, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT),
                levels(((BidiParagraph) BidiParagraph.splitParagraphs(t, null, null).get(0)).getRuns()));
            assertEquals(t, jdkLevels(t, Bidi.DIRECTION_LEFT_TO_RIGHT), levels(new BidiParagraph(t, 0, null).getRuns()));
            assertEquals(t, jdkLevels(t, Bidi.DIRECTION_RIGHT_TO_LEFT), levels(new BidiParagraph(t, 1, null).getRuns()));
        }
    }

    @Test
    public void orderedRunsGoRightToLeftInRightToLeftParagraphs() {
        ArrayList<?> runs = new BidiParagraph(ALEF + BET + " abc " + GIMEL, 1, null).getOrderedRuns(false);
        assertEquals(" " + GIMEL + "abc" + ALEF + BET + " ", text(runs));
        // a number between Arabic words joins their run
        runs = new BidiParagraph("\u0628\u0633\u0645 123 \u0627\u0644\u0644\u0647", 1, null).getOrderedRuns(false);
        assertEquals(1, runs.size());
        assertEquals(1, ((FontStyle) runs.get(0)).getKind());
    }

    @Test
    public void reordersAndMirrorsForDisplay() {
        FontStyle[] runs = BidiReorderer.computeRuns(new NamedValue[] {new NamedValue(ALEF + BET + " (abc) " + GIMEL, new IntVector())}, true, true);
        assertEquals(GIMEL + " (abc) " + BET + ALEF, text(java.util.Arrays.asList(runs)));
        runs = BidiReorderer.computeRuns(new NamedValue[] {new NamedValue(ALEF + BET + " 123 " + GIMEL, new IntVector())}, true, true);
        assertEquals(GIMEL + " 123 " + BET + ALEF, text(java.util.Arrays.asList(runs)));
        // logical runs in an LTR paragraph keep their order; the levels are the algorithm's
        String t = "abc " + ALEF + BET + GIMEL + " def";
        runs = BidiReorderer.computeRuns(new NamedValue[] {new NamedValue(t, new IntVector())}, false, false);
        assertEquals(t, text(java.util.Arrays.asList(runs)));
        assertEquals(jdkLevels(t, Bidi.DIRECTION_LEFT_TO_RIGHT), levels(java.util.Arrays.asList(runs)));
        // a single separator between two numbers joins them, also after a doubled separator
        runs = BidiReorderer.computeRuns(new NamedValue[] {new NamedValue(ALEF + " 1++2 3+4", new IntVector())}, true, true);
        assertEquals("3+4 2++1 " + ALEF, text(java.util.Arrays.asList(runs)));
        runs = BidiReorderer.computeRuns(new NamedValue[] {new NamedValue(ALEF + " 1,,2 3,4", new IntVector())}, true, true);
        assertEquals("3,4 2,,1 " + ALEF, text(java.util.Arrays.asList(runs)));
    }

    @Test
    public void shapesArabicLettersByPosition() {
        // beh: initial, medial, final, isolated; alef joins only to the letter before it
        char[] beh = {'\ufe91', '\ufe92', '\ufe90', '\ufe8f'};
        char[] alef = {'\u0627', '\u0627', '\ufe8e', '\ufe8d'};
        for (int pos = 0; pos < 4; pos++) {
            assertEquals(beh[pos], ArabicShaper.shape('\u0628', pos));
            assertEquals(alef[pos], ArabicShaper.shape('\u0627', pos));
        }
        assertEquals('a', ArabicShaper.shape('a', 2));
        assertEquals(2, ArabicShaper.joiningType('\u0628'));
        assertEquals(0, ArabicShaper.joiningType('\u0627'));
    }

    @Test
    public void thaiPresentationFormsTakeTheGlyphOfTheirMark() throws Exception {
        // a font whose cmap has MAI EK (U+0E48, drawn as x) and one of its presentation forms
        // (U+F713, drawn as y) but not the others (U+F705, U+F70A): the subset maps those to the
        // glyph of MAI EK; SARA AM (U+0E33) is written as NIKHAHIT (U+0E4D) and SARA AA (U+0E32)
        FontFile font = FontTables3.loadFanwoodFont();
        FontLookup cmap = font.getCmapTable();
        LayoutBounds x = cmap.findGlyph('x'), y = cmap.findGlyph('y');
        cmap.addGlyph(new LayoutBounds(0x0E48, x.getGlyphId(), x.getRight(), 0, x.getWidth(), 0));
        cmap.addGlyph(new LayoutBounds(0xF713, y.getGlyphId(), y.getRight(), 0, y.getWidth(), 0));
        ThaiGlyphMapper mapper = new ThaiGlyphMapper(font);
        mapper.substitute(0x0E48, false);
        mapper.substitute(0x0E33, false);
        ByteBuffer2 out = new ByteBuffer2();
        mapper.getTable().writeFont(out);
        CmapLookup subset = new TTFParser().parse(new RandomAccessReadBuffer(out.toByteArray())).getUnicodeCmapLookup();
        int maiEk = subset.getGlyphId(0x0E48);
        assertTrue(maiEk > 0);
        assertEquals(maiEk, subset.getGlyphId(0xF705));
        assertEquals(maiEk, subset.getGlyphId(0xF70A));
        assertTrue(subset.getGlyphId(0xF713) > 0 && subset.getGlyphId(0xF713) != maiEk);
        SparseArray2 mapped = mapper.getTable().getGlyphMap();
        assertTrue(mapped.containsKey(0x0E4D) && mapped.containsKey(0x0E32) && mapped.containsKey(0xF711));
    }
}
