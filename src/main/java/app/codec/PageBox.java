/*
 * Rectangle in pixels with a horizontal and vertical resolution, built by factories from corners,
 * EMU extents or a plain size. No method changes the fields after construction. Derived sizes
 * divide pixels by DPI to get inches, then scale to 72 points per inch or hand the ratio to
 * UnitConverter.
 */
package app.codec;

public final class PageBox
{
    private int x;
    private int y;
    private int width;
    private int height;
    private double xDpi;
    private double yDpi;
    private boolean defaultDpi;

    private PageBox(int x, int y, int width, int height, double xDpi, double yDpi)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.xDpi = xDpi;
        this.yDpi = yDpi;

        // If either axis is zero, both axes become 96, so the other axis's value is discarded and
        // isDefaultDpi reports true; newEmpty always ends up here.
        if (xDpi == 0 || yDpi == 0)
        {
            // A missing resolution falls back to 96 DPI on both axes
            defaultDpi = true;
            this.xDpi = 96.0;
            this.yDpi = 96.0;
        }
    }

    public static PageBox newEmpty()
    {
        return new PageBox(0, 0, 0, 0, 0, 0);
    }

    public static PageBox fromCorners(int left, int top, int right, int bottom, double xDpi, double yDpi)
    {
        // Width and height come from the corner differences, with no check that right and bottom
        // exceed left and top.
        return new PageBox(left, top, right - left, bottom - top, xDpi, yDpi);
    }

    public static PageBox fromEmu(int left, int top, int right, int bottom, int xEmu, int yEmu)
    {
        int width = right - left;
        int height = bottom - top;
        // 914400 EMUs per inch
        double xDpi = (xEmu != 0) ? width / (xEmu / 914400.0) : 0;
        double yDpi = (yEmu != 0) ? height / (yEmu / 914400.0) : 0;
        return new PageBox(left, top, width, height, xDpi, yDpi);
    }

    public static PageBox ofSize(int width, int height, double dpi)
    {
        return new PageBox(0, 0, width, height, dpi, dpi);
    }

    public static PageBox ofSizeDpi(int width, int height, double xDpi, double yDpi)
    {
        return new PageBox(0, 0, width, height, xDpi, yDpi);
    }

    public final int getBottom()
    {
        // The bottom and right edges are y plus height and x plus width, which lie one past the
        // last covered pixel.
        return y + height;
    }

    public final double getWidthPoints()
    {
        // For example, 192 pixels at 96 DPI is 2 inches, which is 144 points.
        return (width / xDpi) * 72.0;
    }

    public final int getHeightPixels()
    {
        return UnitConverter.ratioToTwips(height, yDpi);
    }

    public final int getRight()
    {
        return x + width;
    }

    public final int getHeightPointsRounded()
    {
        return UnitConverter.pointsToEmu(getHeightPoints());
    }

    public final int getWidthPointsRounded()
    {
        return UnitConverter.pointsToEmu(getWidthPoints());
    }

    public final int getWidthPixels()
    {
        return UnitConverter.ratioToTwips(width, xDpi);
    }

    public final boolean isDefaultDpi()
    {
        return defaultDpi;
    }

    public final int getWidth()
    {
        return width;
    }

    public final double getHeightPoints()
    {
        return (height / yDpi) * 72.0;
    }

    public final long getArea()
    {
        // Returns width and height packed into one long by LongPacker.packPair, not their product.
        return LongPacker.packPair(width, height);
    }

    public final int getHeight()
    {
        return height;
    }

    public final double getXDpi()
    {
        return xDpi;
    }

    public final int getX()
    {
        return x;
    }

    public final double getYDpi()
    {
        return yDpi;
    }

    public final int getY()
    {
        return y;
    }
}
