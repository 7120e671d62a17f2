package app.codec;

/**
 * The decoration at one end of a line: its type (0 none, 1 arrow, 2 square, 3 diamond, 4 circle,
 * 5 marker, 6 user-defined item), the width and length size indexes (0 small to 2 large), and the
 * user-defined item.
 */
final class StyleTarget implements Cloneable {
    private int type;
    private int widthIndex = 1;
    private int index = 1;
    private RenderItem item;

    final StyleTarget copy() {
        try {
            return (StyleTarget) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    final int getType() {
        return type;
    }

    /** Sets the decoration type. */
    final void setValue(int type) {
        this.type = type;
    }

    final int getWidthIndex() {
        return widthIndex;
    }

    final int getIndex() {
        return index;
    }

    final RenderItem getItem() {
        return item;
    }

    final Object getNode() {
        return item;
    }

    /** Makes the end a user-defined decoration drawn with the item. */
    final void setLineStyle(RenderItem style) {
        this.item = style;
        this.type = 6;
    }

    /** The length size index (0 small to 2 large). */
    final int getArrowLength() {
        return index;
    }

    /** The width size index (0 small to 2 large). */
    final int getArrowWidth() {
        return widthIndex;
    }
}
