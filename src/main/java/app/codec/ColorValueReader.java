/*
 * Turns a value provider's result into a color int. The constructor accepts only int-typed or
 * String-typed providers and records which kind it got. Each readColor call evaluates the provider
 * afresh and converts the result according to that recorded kind.
 */
package app.codec;

final class ColorValueReader
{
    private int kind;
    private ValueProvider expression;

    ColorValueReader(ValueProvider expression)
    {
        // Kind codes are 0 for an int-typed provider and 1 for a String-typed one.
        // Integer.MIN_VALUE marks any other type and makes the constructor throw.
        this.kind = expression.getType() == Integer.TYPE ? 0 : (expression.getType() == String.class ? 1 : (expression.getType() == Integer.TYPE ? 2 : -2147483648));

        if (this.kind == -2147483648)
        {
            throw new ColorFormatException(StringUtils5.format("An expression providing color data should return an integer, a string, or an instance of type '{0}'.", Integer.TYPE));
        }
        else
        {
            this.expression = expression;
        }
    }

    /**
     * If the top byte is zero it is set to 0xFF before conversion. So 0x00FF0000 becomes
     * 0xFFFF0000, while 0x80FF0000 is kept as is.
     */
    private static int toOpaqueArgb(int flags)
    {
        if ((flags & -16777216) == 0)
        {
            flags |= -16777216;
        }

        return ColorUtils.asColor(flags);
    }

    final int readColor() throws Exception
    {
        int kind = this.kind;
        Object data = this.expression.evaluate();

        switch (kind)
        {
            case 0:
                // A null result fails when it is unboxed here.
                return toOpaqueArgb((Integer)data);
            case 1:
                String colorString = (String)data;

                // Null or empty yields TRANSPARENT. Emptiness is checked again after trimming, so
                // a string that trims to nothing also yields TRANSPARENT.
                if (!StringUtils5.isNullOrEmpty(colorString))
                {
                    colorString = StringUtils5.trimWhitespace(colorString);
                }

                return StringUtils5.isNullOrEmpty(colorString) ? ColorUtils.TRANSPARENT : ColorUtils.parseColor(colorString);
            case 2:
                return toOpaqueArgb((Integer)data);
            default:
                throw new IllegalStateException();
        }
    }
}
