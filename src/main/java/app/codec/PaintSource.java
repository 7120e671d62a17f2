package app.codec;

import java.util.ArrayList;

/**
 * A source of font files for the font finder: a folder, a file, bytes or a list of paths. Each
 * source lists its fonts as ColorSource items and carries an index, the priority of its fonts.
 */
public abstract class PaintSource {
    private int index;

    protected PaintSource() {
    }

    protected PaintSource(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    /** The font data sources (ColorSource items) this source holds. */
    abstract ArrayList getFonts();
}
