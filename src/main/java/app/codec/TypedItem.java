package app.codec;

import java.util.ArrayList;

/**
 * A word or a run of blanks in a text layout: the glyph runs it receives, their total width
 * (getWidth), the position the line gives it (setPosition) and the width it is given there
 * (setAssignedWidth/getAssignedWidth, wider than getWidth for stretched blanks).
 */
abstract class TypedItem implements LayoutElement, GlyphHandler {
    private final ArrayList<GlyphSizing> glyphs = new ArrayList<>();
    private double width;
    private double position;
    private double assignedWidth;

    @Override
    public final void handle(GlyphSizing glyph) {
        glyphs.add(glyph);
        width += glyph.getWidth();
    }

    @Override
    public final double getWidth() {
        return width;
    }

    @Override
    public final void setPosition(double x) {
        position = x;
    }

    @Override
    public final double getAssignedWidth() {
        return assignedWidth;
    }

    @Override
    public final void setAssignedWidth(double y) {
        assignedWidth = y;
    }

    /** Largest descent, ascent and leading of the glyph runs. */
    @Override
    public final Dimensions getMetrics() {
        Extent extent = new Extent();
        for (GlyphSizing glyph : glyphs) {
            extent.include(glyph);
        }
        return extent;
    }

    /** The glyph runs side by side from the item's position. */
    @Override
    public final AttributedNode build() throws Exception {
        AttributedNode node = new AttributedNode();
        double x = position;
        for (GlyphSizing glyph : glyphs) {
            glyph.setPosition(x);
            node.appendChild(glyph.getOutline());
            x += glyph.getWidth();
        }
        return node;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (GlyphSizing glyph : glyphs) {
            sb.append(glyph);
        }
        return sb.toString();
    }
}
