/*
 * Keeps per-document encoding resources for a PostScript writer. It holds one CMapEncoder per font
 * unique name, and image-form strings keyed by raw data and source rectangle. nextId hands out
 * increasing ids starting at zero, and writeAll emits every font encoder to an output channel.
 */
package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class EncodingCache {

    private ByteKeyCache cache = new ByteKeyCache();
    /**
     * Keyed by the font's unique name, so fonts with the same unique name share one resource.
     */
    private HashMap entries = new HashMap();
    private ImageFormWriter encoder;
    private QualityOptions writingOptions;
    private PostScriptWriter input;
    private int idCounter;

    EncodingCache(PostScriptWriter input, QualityOptions writingOptions) {
        this.input = input;
        this.writingOptions = writingOptions;
    }

    final QualityOptions getContext() {
        return this.writingOptions;
    }

    public final void writeAll(ByteChannel output) throws Exception {
        Iterator i = this.entries.entrySet().iterator();

        // Encoders are written in HashMap iteration order, which does not follow the order in
        // which fonts were first seen.
        while (i.hasNext()) {
            Map.Entry entry = (Map.Entry) i.next();
            ((CMapEncoder) entry.getValue()).writeTo(output);
        }
    }

    final int nextId() {
        return this.idCounter++;
    }

    final PostScriptWriter getInput() {
        return this.input;
    }

    final CMapEncoder getEntry(FontFile font) {
        CMapEncoder entry = (CMapEncoder) this.entries.get(font.getUniqueName());
        if (entry == null) {
            entry = new CMapEncoder(font);
            this.entries.put(font.getUniqueName(), entry);
        }

        return entry;
    }

    final String decodeString(byte[] data, BoundingBox sourceRect) throws Exception {

        // A cached string is reused only when it is non-blank. Otherwise an image is built from
        // the data and turned into a form by an encoder created on first use, and the result is
        // stored under the same data and rectangle.
        String result = (String) this.cache.get(data, sourceRect);
        if (!StringUtils4.isNotBlank(result)) {
            PdfImage image = PdfImage.createPdfA(this, data, sourceRect);
            if (this.encoder == null) {
                this.encoder = new ImageFormWriter(this);
            }

            result = this.encoder.createImageForm(image);
            this.cache.put(data, sourceRect, result);
        }

        return result;
    }
}
