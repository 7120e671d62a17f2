/*
 * Holds BMP header fields sized from a given bitmap and fixed at uncompressed, 24 bits per pixel,
 * with red, green, blue and alpha masks in the usual byte positions.
 */
package app.codec;

import android.graphics.Bitmap;

public final class BmpHeader {

    /**
     * The constructor leaves the offset and size fields at 0.
     */
    public int dataOffset;
    public int fileSize;
    public int width;
    public int height;
    public int compressionType;
    public int dataSize;
    public String headerVersion;
    public short bitsPerPixel;
    public int redMask;
    public int greenMask;
    public int blueMask;
    public int alphaMask;
    public byte[] pixelData = null;


    public BmpHeader(Bitmap bmp) {
        compressionType = 0;
        headerVersion = "BMP v. 3.x";
        width = bmp.getWidth();
        height = bmp.getHeight();
        bitsPerPixel = 24;
        redMask = 0x00ff0000;
        greenMask = 0x0000ff00;
        blueMask = 0x000000ff;
        alphaMask = 0xff000000;
    }
}
