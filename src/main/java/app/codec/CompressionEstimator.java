package app.codec;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Scores input bytes by how many of their three-byte contexts occur in a sorted table.
 */
public abstract class CompressionEstimator extends ImageEncoder {

    /**
     * Scores the filtered input of a detector against a table.
     *
     * @param detector The detector whose filtered input is scored.
     * @param modelTable The sorted table of three-byte contexts.
     * @param modelData Maps each input byte to the byte used in the contexts; zero skips the byte.
     * @return The score, from 0 to 98.
     */
    static int scoreContexts(CharsetDetector detector, int[] modelTable, byte[] modelData) {
        Model model = new Model(modelTable, modelData);
        return model.score(detector);
    }

    /**
     * The map scoreContexts takes for a single-byte charset: each letter goes to the byte of its
     * lower case, every other byte to a space.
     */
    static byte[] byteMap(String charsetName) {
        Charset charset = Charset.forName(charsetName);
        byte[] map = new byte[256];
        for (int b = 0; b < 256; b++) {
            String c = new String(new byte[] { (byte) b }, charset);
            map[b] = ' ';
            if (c.length() == 1 && Character.isLetter(c.charAt(0))) {
                byte[] lower = c.toLowerCase(Locale.ROOT).getBytes(charset);
                map[b] = lower.length == 1 ? lower[0] : (byte) b;
            }
        }
        return map;
    }

    /**
     * The tables of languages in a charset, each built from the language's common words (pairs of
     * name and words, most common first, one space between words): the 64 contexts of mapped
     * bytes, spaces included, that the words give most often, weighted by rank, in ascending order.
     */
    static NamedTable[] contexts(String[][] languages, String charsetName, byte[] map) {
        Charset charset = Charset.forName(charsetName);
        NamedTable[] tables = new NamedTable[languages.length];
        for (int n = 0; n < languages.length; n++) {
            String[] list = languages[n][1].split(" ");
            HashMap<Integer, Integer> weights = new HashMap<>();
            for (int i = 0; i < list.length; i++) {
                byte[] bytes = (" " + list[i] + " ").getBytes(charset);
                for (int j = 0; j + 2 < bytes.length; j++) {
                    int key = (map[bytes[j] & 255] & 255) << 16 | (map[bytes[j + 1] & 255] & 255) << 8
                            | map[bytes[j + 2] & 255] & 255;
                    weights.merge(key, list.length - i, Integer::sum);
                }
            }
            ArrayList<Integer> keys = new ArrayList<>(weights.keySet());
            keys.sort((a, b) -> weights.get(a).equals(weights.get(b)) ? a - b : weights.get(b) - weights.get(a));
            int[] table = new int[64];
            Arrays.fill(table, MASK_ALL);
            for (int i = 0; i < table.length && i < keys.size(); i++) {
                table[i] = keys.get(i);
            }
            Arrays.sort(table);
            tables[n] = new NamedTable(languages[n][0], table);
        }
        return tables;
    }

    /** Fills the unused slots of a table; no context reaches it. */
    private static final int MASK_ALL = 0x7FFFFFFF;

    /**
     * Scores the input with each language's table and reports the best as a match for the
     * charset this recognizer names; null when no language scores.
     */
    final CharsetMatch bestMatch(CharsetDetector detector, byte[] map, NamedTable[] languages) {
        int best = 0;
        String language = null;
        for (NamedTable table : languages) {
            int confidence = scoreContexts(detector, table.values, map);
            if (confidence > best) {
                best = confidence;
                language = table.name;
            }
        }
        return best == 0 ? null : new CharsetMatch(detector, best, getLabel(), language);
    }

    /**
     * A table of contexts with its name.
     */
    static final class NamedTable {
        String name;
        int[] values;

        NamedTable(String tableName, int[] tableValues) {
            this.name = tableName;
            this.values = tableValues;
        }
    }

    static final class Model {

        protected byte escape; // separator byte; a run of it counts once

        /**
         * The last three mapped bytes, as a 24-bit key.
         */
        private int context;

        /**
         * The next index into the input.
         */
        protected int position = 0;

        /**
         * The sorted table of contexts.
         */
        private int[] table;

        /**
         * Maps input bytes to the bytes used in the contexts.
         */
        protected byte[] data;

        private static int MASK = 16777215;

        public Model(int[] modelTable, byte[] modelData) {
            this.table = modelTable;
            this.data = modelData;
            this.context = 0;
            this.matches = 0;
            this.total = 0;
        }

        /**
         * The number of contexts looked up.
         */
        private int total;

        /**
         * The number of contexts found in the table.
         */
        private int matches;

        private void update(int key) {
            // Shifts in the new byte and keeps 24 bits. After mapped bytes 0x61, 0x62 and 0x63 the
            // context is 0x616263.
            context = MASK & (context << 8 | (key) & 255);
            total++;

            // Binary search of the table for the current context
            int x = 0x0020;
            if (table[x] > context) x = 0;
            if (table[x + 0x0010] <= context) x += 0x0010;
            if (table[x + 0x0008] <= context) x += 0x0008;
            if (table[x + 0x0004] <= context) x += 0x0004;
            if (table[x + 0x0002] <= context) x += 0x0002;
            if (table[x + 0x0001] <= context) x += 0x0001;
            // x becomes -1 when the context is below every entry, and the check below handles
            // that.
            if (table[x] > context) x--;

            final int idx = (x >= 0 && table[x] == context) ? x : -1;
            if (idx >= 0) matches++;
        }

        public final int score(CharsetDetector detector) {
            int len = 0;

            // Compared with mapped bytes, so a run of bytes that map to a space counts once.
            escape = (byte)' ';

            while (true) {
                // Position is never reset, so a Model scores only one input. scoreContexts creates
                // a fresh one each time.
                int srcIdx = (position >= detector.getFilteredLength()) ? -1 : detector.getFilteredBytes()[position++] & 255 & 255;
                if (srcIdx < 0) {
                    // The end of input closes the last context like a separator. This also makes
                    // total at least 1, so the division below never divides by zero.
                    update((byte)(escape & 255));
                    break;
                }

                byte existingByte = data[srcIdx];
                if (existingByte == 0) {
                    continue;
                }

                // A run of separators counts as one
                if (existingByte != escape || len == 0) {
                    update((byte)(existingByte & 255));
                }

                // Remembers whether the last counted byte was a separator.
                len = (existingByte == escape) ? 1 : 0;
            }

            // Scale the share of found contexts to a score of at most 98
            double confidence = ((double) matches / (double) total);
            // Any share above 0.33 gives 98; lower shares are multiplied by 300, so 0.2 gives 60.
            return (confidence > 0.33) ? 98 : (int) (confidence * 300.0);
        }
    }
}
