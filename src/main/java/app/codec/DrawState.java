/*
 * Plain mutable holder of width, height and four LongPair fields, with no logic.
 */
package app.codec;

final class DrawState {

    public int height;

    public int width;

    public LongPair palette;

    public LongPair pen;

    public LongPair brush;

    public LongPair font;
}
