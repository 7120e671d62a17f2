/*
 * A color-space model for /Pattern with zero components. Its code, pixel conversion and channel
 * name are all empty strings, so nothing is emitted for each pixel.
 */
package app.codec;

final class PatternFilter extends ColorSpaceModel
{
    @Override
    final String getLabel()
    {
        return "/Pattern";
    }

    @Override
    final String getCode()
    {
        return "";
    }

    @Override
    final String convertPixels(ArgbColor pcolor)
    {
        return "";
    }

    @Override
    final String getChannelName()
    {
        return "";
    }

    @Override
    final int getComponentCount()
    {
        return 0;
    }

}
