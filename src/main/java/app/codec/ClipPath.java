package app.codec;

/**
 * Builds clip shapes for layers (AttributedNode.setClip).
 */
final class ClipPath {
    private ClipPath() {
    }

    /** A closed rectangular clip path covering the rectangle. */
    static ContentNode fromRect(FloatRectangle rect) {
        return ContentNode.fromShape(rect);
    }
}
