/*
 * Replacement strategy for character encoding. applyTo copies a Charset2 and installs this encoder
 * as the copy's replacer. derive encodes each reference with the fallback encoder's charset, so
 * 'A' (code point 65) becomes "&#x41;".
 */
package app.codec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;

public final class HtmlEntityEncoder implements KeyDeriver {
    private static int bytesPerChar = 10;

    public static Charset2 applyTo(Charset2 codePage) {
        Charset2 copy = codePage.copy();
        copy.setReplacer(new HtmlEntityEncoder());
        return copy;
    }

    // Writes every code point as a hexadecimal character reference.
    @Override
    public final byte[] derive(FallbackEncoder fallbackEncoder, char[] chars) {
        // Starts with 10 bytes of capacity per char.
        ByteList byteList = new ByteList(chars.length * bytesPerChar);
        Iterator iterator = new CodePointIterator(new String(chars)).iterator();
        while (iterator.hasNext()) {
            String str = "&#x" + NumberText.formatHex((Integer) iterator.next()) + ";";
            ByteBuffer encoded = fallbackEncoder.charset().encode(str);
            // Copies only up to limit, because the buffer's backing array can be longer than the
            // encoded bytes.
            byteList.addAll(Arrays.copyOf(encoded.array(), encoded.limit()));
        }
        return byteList.toArray();
    }
}
