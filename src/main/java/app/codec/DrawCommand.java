package app.codec;

/**
 * A drawing node that can carry its own transform and clip path (paths, groups, text items).
 */
public interface DrawCommand {
    /** The node's transform, or null for none. */
    AffineTransform getTransform();

    /** The node's clip path, or null for none. */
    ContentNode getShape();
}
