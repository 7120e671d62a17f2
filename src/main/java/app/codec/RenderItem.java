package app.codec;

/**
 * A user-defined line-end decoration. Type 0 is a path drawn at the line end.
 */
abstract class RenderItem {

    RenderItem() {
    }

    int getType() {
        return 0;
    }
}
