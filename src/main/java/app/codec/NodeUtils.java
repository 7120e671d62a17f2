package app.codec;

/**
 * Tests the page writers make on drawing nodes: whether a node carries a transform or clip that
 * needs its own graphics state, and what kind of content it is.
 */
final class NodeUtils {
    private NodeUtils() {
    }

    static boolean hasTransform(DrawCommand node) {
        return node.getTransform() != null && !node.getTransform().isIdentity();
    }

    static boolean hasClip(DrawCommand node) {
        return node.getShape() != null;
    }

    /** The transform a text painter applies at a new level. */
    static boolean hasValue(DrawCommand node) {
        return hasTransform(node);
    }

    /** The clip a text painter applies at a new level. */
    static boolean hasFont(DrawCommand node) {
        return hasClip(node);
    }

    static boolean needsState(DrawCommand node) {
        return hasTransform(node) || hasClip(node);
    }

    /** True when a path has a pen to stroke it with. */
    static boolean isStroked(ContentNode node) {
        return node.getPen() != null;
    }

    /** A path is visible when it has a pen or a fill; other nodes always are. */
    static boolean isVisible(DrawCommand node) {
        if (node instanceof ContentNode) {
            ContentNode path = (ContentNode) node;
            return path.getPen() != null || path.getBrush() != null;
        }
        return true;
    }

    /** The clip the PostScript text painter writes before the text. */
    static boolean isTextItem(DrawCommand node) {
        return hasClip(node);
    }

    /** True for a path that has segments. */
    static boolean isPathShape(ContentNode node) {
        return node != null && node.childCount() > 0;
    }

    static boolean hasShape(ContentNode node) {
        return node != null;
    }
}
