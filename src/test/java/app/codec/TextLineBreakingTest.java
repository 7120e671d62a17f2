package app.codec;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Line breaking of the EMF+ text layout: words (ZeroItem), blanks (FixedTypeCode) and forced
 * breaks (DoubleValue) broken into lines by LineBreaker and placed by the line blocks. Glyph runs
 * here have an advance of 10 per character.
 */
public class TextLineBreakingTest {

    /** A glyph run of fixed advance that remembers where its item placed it. */
    private static final class Run implements GlyphSizing {
        final String text;
        double position = Double.NaN;

        Run(String text) {
            this.text = text;
        }

        @Override
        public void setPosition(double x) {
            position = x;
        }

        @Override
        public double getWidth() {
            return 10 * text.length();
        }

        @Override
        public Instruction getOutline() {
            return new AttributedNode();
        }

        @Override
        public int getGlyphIndex() {
            return 0;
        }

        @Override
        public double getDescent() {
            return 8;
        }

        @Override
        public double getHeight() {
            return 12;
        }

        @Override
        public double getLeading() {
            return 3;
        }

        @Override
        public double getAscent() {
            return 0;
        }
    }

    private final List<Run> runs = new ArrayList<>();

    private ArrayList<LayoutElement> items(String text) {
        ArrayList<LayoutElement> items = new ArrayList<>();
        Matcher tokens = Pattern.compile("\n| +|[^ \n]+").matcher(text);
        while (tokens.find()) {
            String token = tokens.group();
            if (token.equals("\n")) {
                items.add(new DoubleValue());
                continue;
            }
            TypedItem item = token.startsWith(" ") ? new FixedTypeCode() : new ZeroItem();
            Run run = new Run(token);
            runs.add(run);
            item.handle(run);
            items.add(item);
        }
        return items;
    }

    /** Each line's runs as "text@x", after aligning it in [10, 110]. */
    private String layout(String text, double width, int alignment) throws Exception {
        ArrayList<?> lines = new LineBreaker().transform(items(text), () -> width);
        StringBuilder sb = new StringBuilder();
        for (Object line : lines) {
            AlignableBlock block = (AlignableBlock) line;
            block.align(alignment, 10, 110);
            for (Run run : runs) {
                run.position = Double.NaN;
            }
            block.buildContent();
            sb.append('[');
            for (Run run : runs) {
                if (!Double.isNaN(run.position)) {
                    sb.append(run.text).append('@').append((int) run.position).append(' ');
                }
            }
            sb.append(']');
        }
        runs.clear();
        return sb.toString();
    }

    @Test
    public void breaksWordsIntoLinesOfTheGivenWidth() throws Exception {
        // "aaa bb " fills 60 of 70; "cccc" would end at 100, so it starts the next line
        assertEquals("[aaa@0 _@30 bb@40 ][cccc@0 _@40 d@50 ]", layout("aaa bb cccc d", 70, 0).replace(" @", "_@"));
    }

    @Test
    public void forcedBreaksLongWordsAndBlanks() throws Exception {
        // a word wider than the line gets a line of its own
        assertEquals("[aaaaaaaaaaaa@0 ][bb@0 ]", layout("aaaaaaaaaaaa bb", 70, 0));
        // line feeds break, two of them leave an empty line
        assertEquals("[aa@0 ][][cc@0 ]", layout("aa\n\ncc", 70, 0));
        // blanks that do not fit stay on the line they end, and a line's outer blanks are not placed
        assertEquals("[aa@0 ][bb@0 ]", layout("aa      bb", 50, 0));
        assertEquals("[aa@0 ][bb@0 ]", layout("  aa \nbb ", 50, 0));
    }

    @Test
    public void alignsLinesInTheirBox() throws Exception {
        // line "aa bb" is 50 wide in a box of 100 from 10
        assertEquals("[aa@25 _@45 bb@55 ]", layout("aa bb", 80, 1).replace(" @", "_@"));
        assertEquals("[aa@50 _@70 bb@80 ]", layout("aa bb", 80, 2).replace(" @", "_@"));
        // justified: the blank stretches to fill the box
        assertEquals("[aa@0 _@20 bb@80 ]", layout("aa bb", 80, 3).replace(" @", "_@"));
    }
}
