/*
 * Saves and restores a NameScanner's reading state so a resource can be paused and resumed. finish
 * copies the scanner's position, consumed count, line and line start into fields, and reset writes
 * them back together with the held character buffer and count. createLocation and subSource turn
 * the saved state into an XmlLocation, which carries the parent's location when a parent exists.
 */
package app.codec;

import java.io.IOException;
import java.net.URL;

public abstract class ExternalResource extends InputSource {

    protected char[] chars;
    protected int charCount;
    SystemSource source;
    final String sourceName;
    long startOffset = 0L;
    int startLine = 1;
    int startColumn = 0;
    int endLine = 0;
    transient SourceLocation cachedParent = null;

    protected ExternalResource(InputSource p, String v, String name, SystemSource o) {
        super(p, v);
        source = o;
        sourceName = name;
    }

    @Override
    public final URL getURL() throws IOException {
        return source == null ? null : source.toUrl();
    }

    /**
     * 将保存的扫描状态写回NameScanner
     */
    @Override
    public final void reset(NameScanner in) {
        in.buffer = chars;
        in.limit = charCount;
        in.position = endLine;
        in.consumed = startOffset;
        in.line = startLine;
        in.lineStart = startColumn;
    }

    @Override
    protected final SourceLocation createLocation() {
        // Offset is consumed plus position minus one, and column is position minus line start plus
        // one. Consumed 100, position 10 and line start 4 give offset 109 and column 7.
        return subSource(startOffset + endLine - 1, startLine, endLine - startColumn + 1);
    }

    @Override
    public final SourceLocation subSource(long charOffset, int line, int col) {
        SourceLocation p;
        if (mParent == null) {
            p = null;
        } else {
            if (cachedParent == null) {
                cachedParent = mParent.createLocation();
            }
            p = mParent.createLocation();
        }
        return new XmlLocation(p, sourceName, getEncoding(), charOffset, line, col);
    }

    @Override
    public final String getEncoding() {
        return source == null ? null : source.toString();
    }

    @Override
    public final void finish(NameScanner in) {
        endLine = in.position;
        startOffset = in.consumed;
        startLine = in.line;
        startColumn = in.lineStart;
    }

}
