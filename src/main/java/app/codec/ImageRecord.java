package app.codec;

/**
 * An image written to a metafile: its object id and its bounds.
 */
final class ImageRecord {
    private final int id;
    private final Rectangle bounds;

    ImageRecord(int id, Rectangle bounds) {
        this.id = id;
        this.bounds = bounds;
    }

    final int getId() {
        return id;
    }

    final Rectangle getBounds() {
        return bounds;
    }
}
