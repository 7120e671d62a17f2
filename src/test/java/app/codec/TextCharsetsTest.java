/*
 * Checks the charset layer end to end. CharsetDetector guesses an encoding from raw bytes wrapped
 * in a ByteBuffer2, and CharReader runs that detection itself before decoding one character at a
 * time. ByteDecoder picks a decoder from a font charset number, and Charset2 wraps named and
 * numbered charsets, including bundled ones. Most cases encode a sample with the JDK's own
 * charset, then require the project's code to name that charset and give the sample back
 * unchanged.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;

import org.junit.Test;

/**
 * Charsets: detection of unlabelled text, the sniffing text reader, font charsets, and the
 * bundled charsets (IMAP UTF-7, GB18030, DOS-720).
 */
public class TextCharsetsTest {

    /**
     * Each sample is encoded by the JDK below and must decode back to itself, so it may only hold
     * characters that every charset it is paired with can encode; an unmappable one would turn
     * into a replacement byte and break the comparison.
     */
    private static final String RUSSIAN = "Съешь же ещё этих мягких французских булок, да выпей чаю. Широкая электрификация южных губерний даст мощный толчок подъёму сельского хозяйства.";
    private static final String JAPANESE = "いろはにほへと ちりぬるを わかよたれそ つねならむ。日本語の文章を書いています。今日はとても良い天気ですね。東京都に住んでいます。";
    private static final String CHINESE = "我们的世界是一个美丽的地方，有很多人在这里生活和工作。中国是一个历史悠久的国家，人民勤劳勇敢。今天天气很好，我们一起去公园散步吧。";
    private static final String TAIWANESE = "我們的世界是一個美麗的地方，有很多人在這裡生活和工作。中國是一個歷史悠久的國家，人民勤勞勇敢。今天天氣很好，我們一起去公園散步吧。";
    private static final String KOREAN = "대한민국은 동아시아의 한반도 남부에 위치한 민주공화국이다. 수도는 서울특별시이며 국기는 태극기이다. 오늘은 날씨가 아주 좋습니다.";
    private static final String POLISH = "Zażółć gęślą jaźń. Pchnąć w tę łódź jeża lub ośm skrzyń fig. Dzień dobry, jak się masz? Wszystko jest w porządku, dziękuję bardzo.";
    private static final String GREEK = "Ξεσκεπάζω την ψυχοφθόρα βδελυγμία. Η Ελλάδα είναι μια χώρα στη νοτιοανατολική Ευρώπη. Σήμερα ο καιρός είναι πολύ καλός.";
    private static final String HEBREW = "דג סקרן שט בים מאוכזב ולפתע מצא חברה. ישראל היא מדינה במזרח התיכון. היום מזג האוויר יפה מאוד ואנחנו הולכים לים.";
    private static final String ARABIC = "نص حكيم له سر قاطع وذو شأن عظيم مكتوب على ثوب أخضر ومغلف بجلد أزرق. اليوم الطقس جميل جدا ونحن نذهب إلى الشاطئ.";
    private static final String GERMAN = "Falsches Üben von Xylophonmusik quält jeden größeren Zwerg. Die Straße führt über die Brücke zum schönen Schloß.";

    private static Charset2 detect(byte[] bytes) throws Exception {
        return CharsetDetector.detect(new ByteBuffer2(bytes));
    }

    @Test
    public void detectsTheCharsetOfUnlabelledText() throws Exception {
        // Each row holds the sample, the JDK name used to encode it and the web name detection
        // must report; the names are compared exactly, so the German row expects Windows-1252 with
        // a capital W.
        Object[][] cases = {
            {RUSSIAN, "KOI8-R", "koi8-r"}, {RUSSIAN, "windows-1251", "windows-1251"}, {RUSSIAN, "UTF-8", "utf-8"},
            {JAPANESE, "Shift_JIS", "shift_jis"}, {JAPANESE, "EUC-JP", "euc-jp"}, {JAPANESE, "ISO-2022-JP", "iso-2022-jp"},
            {CHINESE, "GB18030", "GB18030"}, {TAIWANESE, "Big5", "big5"}, {KOREAN, "EUC-KR", "euc-kr"},
            {POLISH, "windows-1250", "windows-1250"}, {GREEK, "windows-1253", "windows-1253"},
            {HEBREW, "windows-1255", "windows-1255"}, {ARABIC, "windows-1256", "windows-1256"},
            {GERMAN, "windows-1252", "Windows-1252"}, {RUSSIAN, "UTF-32BE", "utf-32be"},
        };
        for (Object[] c : cases) {
            byte[] bytes = ((String) c[0]).getBytes((String) c[1]);
            Charset2 found = detect(bytes);
            // The JDK charset name is the assertion message, so a failure names the encoding that
            // went wrong; decodeAll must also restore the sample, which catches a guess of a
            // related charset that would change some letters.
            assertEquals(c[1].toString(), c[2], found.getWebName());
            assertEquals(c[1].toString(), c[0], found.decodeAll(bytes));
        }
    }

    @Test
    public void byteOrderMarksDecide() throws Exception {
        // A byte order mark settles the result: little-endian UTF-16 is reported as utf-16,
        // big-endian as unicodeFFFE, and the UTF-8 mark as utf-8.
        assertEquals("utf-16", detect(("\ufeff" + RUSSIAN).getBytes("UTF-16LE")).getWebName());
        assertEquals("unicodeFFFE", detect(("\ufeff" + RUSSIAN).getBytes("UTF-16BE")).getWebName());
        assertEquals("utf-8", detect(("\ufeff" + GERMAN).getBytes("UTF-8")).getWebName());
        // With no bytes to analyse, the fallback is utf-8.
        assertEquals("utf-8", detect(new byte[0]).getWebName());
    }

    /**
     * Drains the reader until hasMoreChars turns false, so the result shows exactly what readChar
     * yields, including whether a mark was skipped.
     */
    private static String readAll(CharReader reader) throws Exception {
        StringBuilder sb = new StringBuilder();
        while (reader.hasMoreChars()) {
            sb.append(reader.readChar());
        }
        return sb.toString();
    }

    @Test
    public void readerDetectsTheCharsetAndSkipsTheMark() throws Exception {
        // The one-argument constructor detects the charset itself, and getDecoder shows the result
        // before any character is read.
        CharReader reader = new CharReader(new ByteBuffer2(RUSSIAN.getBytes("KOI8-R")));
        assertEquals("koi8-r", reader.getDecoder().getWebName());
        assertEquals(RUSSIAN, readAll(reader));
        reader = new CharReader(new ByteBuffer2(("\ufeff" + RUSSIAN).getBytes("UTF-16LE")));
        assertEquals(RUSSIAN, readAll(reader));
        reader = new CharReader(new ByteBuffer2(("\ufeff" + RUSSIAN).getBytes("UTF-8")));
        assertEquals(RUSSIAN, readAll(reader));
        // it reads from where the stream stood, and only a first window of 512 characters
        ByteBuffer2 stream = new ByteBuffer2(("xx" + RUSSIAN.repeat(10)).getBytes("KOI8-R"));
        // Each Russian letter is one KOI8-R byte, so position 2 is just past the two x bytes; ten
        // copies of the sample are longer than 512 characters, which is why the expected text is
        // cut there.
        stream.setPosition(2);
        reader = new CharReader(stream, Charset2.forName("koi8-r"));
        assertEquals(RUSSIAN.repeat(10).substring(0, 512), readAll(reader));
        // a character cut by the end of the first 512-byte buffer is read whole after the refill
        reader = new CharReader(new ByteBuffer2(JAPANESE.repeat(3).getBytes("UTF-8")), Charset2.getUtf8());
        assertEquals(JAPANESE.repeat(3), readAll(reader));
    }

    @Test
    public void decodesFontCharsets() throws Exception {
        // Each row pairs a font charset number with the JDK encoding that makes the input bytes;
        // for example, 204 must decode windows-1251 bytes of the Russian sample.
        Object[][] cases = {
            {0, "windows-1252", GERMAN}, {128, "windows-31j", JAPANESE}, {129, "x-windows-949", KOREAN},
            {134, "GBK", CHINESE}, {136, "x-windows-950", TAIWANESE}, {161, "windows-1253", GREEK},
            {177, "windows-1255", HEBREW}, {178, "windows-1256", ARABIC}, {204, "windows-1251", RUSSIAN},
            {238, "windows-1250", POLISH}, {222, "x-windows-874", "สวัสดีครับ"}, {77, "x-MacRoman", "Grüße"},
        };
        for (Object[] c : cases) {
            byte[] bytes = ((String) c[2]).getBytes((String) c[1]);
            assertEquals(c[1].toString(), c[2], ByteDecoder.forCodePage((Integer) c[0]).decode(bytes));
        }
        // the symbol charset maps each byte into the private use area at U+F000
        assertEquals("\uf061\uf0b7", ByteDecoder.forCodePage(2).decode(new byte[] {0x61, (byte) 0xb7}));
    }

    @Test
    public void bundledCharsetsEncodeAndDecode() throws Exception {
        // RFC 3501, 5.1.3: mailbox names in modified UTF-7
        Charset imap = new ImapUtf7Codec("X-IMAP-UTF-7", new String[0]);
        String mailbox = "~peter/mail/台北/日本語";
        assertEquals("~peter/mail/&U,BTFw-/&ZeVnLIqe-", new String(mailbox.getBytes(imap), "US-ASCII"));
        assertEquals(mailbox, new String("~peter/mail/&U,BTFw-/&ZeVnLIqe-".getBytes("US-ASCII"), imap));
        // The ampersand starts an encoded section in this scheme, so a literal one is written as
        // &- and &- reads back as a single &.
        assertEquals("a &- b", new String("a & b".getBytes(imap), "US-ASCII"));
        assertEquals("a & b", new String("a &- b".getBytes("US-ASCII"), imap));
        // GB18030 from the bundled provider, four-byte sequences included
        String text = CHINESE + " 😀 €";
        // Code page 54936 selects GB18030; the emoji needs a four-byte sequence, and the bytes
        // must match the JDK's GB18030 encoder exactly.
        Charset2 gb = Charset2.forCodePage(54936);
        assertArrayEquals(text.getBytes("GB18030"), gb.encodeString(text));
        assertEquals(text, gb.decodeAll(text.getBytes("GB18030")));
        // DOS-720 (MS-DOS Arabic), which the platform lacks, from the bundled provider
        Charset2 dos720 = Charset2.forName("DOS-720");
        assertEquals(720, dos720.getCodePage());
        assertArrayEquals(new byte[] {(byte) 0xab, (byte) 0xe9, (byte) 0x9f, (byte) 0xea}, dos720.encodeString("\u0633\u0644\u0627\u0645"));
        // The Arabic sample is encoded through the code-page lookup and decoded through the name
        // lookup, so both routes must reach the same mapping.
        assertEquals(ARABIC, dos720.decodeAll(Charset2.forCodePage(720).encodeString(ARABIC)));
    }
}
