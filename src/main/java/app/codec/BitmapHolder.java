package app.codec;

import android.graphics.Bitmap;

/**
 * Represents a bitmap holder superclass.
 *
 */
public class BitmapHolder {

    /**
     * The holder's index.
     */
    private int index;

    /**
     * Default constructor.
     */
    protected BitmapHolder() {
    }

    /**
     * Gets the holder's index.
     *
     * @return the holder's index
     */
    public final int getIndex() {
        // Only subclasses can set the index or the bitmap. The index is 0 until setIndex is
        // called.
        return index;
    }

    /**
     * Sets the holder's index.
     *
     * @param value the index value to set
     */
    protected final void setIndex(int value) {
        index = value;
    }

    /**
     * Sets the bitmap.
     *
     * @param bitmap the bitmap to set
     */
    protected final void setBitmap(Bitmap bitmap) {
        // The bitmap is stored by reference, and this class has no getter for it.
        this.bitmap = bitmap;
    }

    /**
     * The held bitmap.
     */
    private Bitmap bitmap;
}
