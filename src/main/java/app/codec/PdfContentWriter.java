/*
 * Writes PDF syntax to a ByteChannel: dictionary delimiters, name/value entries, arrays,
 * rectangles, transforms and strings. Every text path ends in writeRawString, which writes the low
 * byte of each char. Floats pass through floatToString, which turns NaN into "0". With no
 * DataCodec set, strings go out as escaped literal (…) strings. After setFilter supplies a codec,
 * the string bytes pass through its decompress method and are written as hex <…> strings.
 */
package app.codec;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PdfContentWriter
{
    private ByteChannel output;

    /**
     * When null, strings are written as literal strings; otherwise they are written as hex strings
     * of this codec's output.
     */
    private DataCodec filter;

    public PdfContentWriter(@NotNull ByteChannel stream)
    {
        this.output = stream;
        this.filter = null;
        // The check runs after the fields are assigned, but it still throws on a null stream, so
        // no writer is returned with a null output.
        Objects.requireNonNull(stream, "stream");
    }

    @NotNull
    static String colorToString(@NotNull ArgbColor value)
    {
        // Each 0–255 channel is divided by 255 to give a 0–1 component. For example, red 255,
        // green 0, blue 255 gives the numbers 1, 0 and 1 joined by spaces.
        return StringUtils5.format("{0} {1} {2}",
                floatToString(value.getRed() / 255.0F),
                floatToString(value.getGreen() / 255.0F),
                floatToString(value.getBlue() / 255.0F));
    }

    @NotNull
    static String floatToString(float value)
    {
        // NaN would otherwise appear as a token that PDF numbers do not allow.
        if (Float.isNaN(value))
            return "0";
        else
            return NumberText.formatFloatString(value);
    }

    public final void writeNumberOperator(@NotNull String name,
                                          float num)
            throws Exception
    {
        String text = floatToString(num);
        writeNamedText(name, text);
    }

    public final void flush()
            throws Exception
    {
        this.output.flush();
    }

    public final void endDictionary()
            throws Exception
    {
        writeRawString(">>");
    }

    public final void writeFloat(float value)
            throws Exception
    {
        String formatted = floatToString(value);
        writeRawString(formatted);
    }

    public final void writeBytes(byte[] buffer,
                                 int n)
            throws Exception

    {
        // Writes only the first n bytes of the buffer.
        this.output.write(buffer, 0, n);
    }

    public final void writeIntArray(@NotNull String name,
                                    @NotNull int[] values)
            throws Exception

    {
        writeRawString(name);
        writeRawString(" ");
        writeRawString("[");
        // Values are separated by single spaces with none after the last. For example, {1, 2}
        // gives "name [1 2]", and an empty array gives "name []".
        for (int i = 0; i < values.length; i++)
        {
            String text = NumberText.formatIntPlainAlt(values[i]);
            writeRawString(text);
            if (i < values.length - 1)
            {
                writeRawString(" ");
            }
        }
        writeRawString("]");
    }

    final void setFilter(@Nullable DataCodec value)
    {
        this.filter = value;
    }

    public final void writeTransform(AffineTransform transform)
            throws Exception
    {
        // Writes the six coefficients a through f separated by spaces, without brackets;
        // writeTransformEntry adds the brackets.
        writeFloat(transform.getA());
        writeRawString(" ");
        writeFloat(transform.getB());
        writeRawString(" ");
        writeFloat(transform.getC());
        writeRawString(" ");
        writeFloat(transform.getD());
        writeRawString(" ");
        writeFloat(transform.getE());
        writeRawString(" ");
        writeFloat(transform.getF());
    }

    public final void writeOptionalString(@NotNull String name,
                                          @Nullable String value)
            throws Exception
    {
        // Blank values write nothing, not even the name. The name is followed directly by the
        // string, with no space between them.
        if (!StringUtils4.isNotBlank(value)) return;
        writeRawString(name);
        writeLiteralString(value);
    }

    public final void writeFormattedLine(@NotNull String format,
                                         @NotNull String name,
                                         @NotNull String value)
            throws Exception
    {
        writeLine(StringUtils5.format(format, name, value));
    }

    public final void writeNewLine()
            throws Exception
    {
        writeRawString("\r\n");
    }

    public final void writeRectangle(@NotNull String name,
                                     @NotNull FloatRectangle rect)
            throws Exception
    {
        writeRawString(name);
        writeRawString(" ");
        writeRawString("[");
        // The rectangle is written in the order x, top, right, bottom.
        writeFloat(rect.getX());
        writeRawString(" ");
        writeFloat(rect.getTop());
        writeRawString(" ");
        writeFloat(rect.getRight());
        writeRawString(" ");
        writeFloat(rect.getBottom());
        writeRawString("]");
    }

    public final void writeSpace()
            throws Exception
    {
        writeRawString(" ");
    }

    public final void beginDictionary()
            throws Exception
    {
        writeRawString("<<");
    }

    public final void writeEscapedByte(byte value)
            throws Exception
    {
        // Masking gives the unsigned value 0–255, so the comparisons work for bytes above 127.
        int asUnsigned = value & 255;
        // A carriage return is written as the octal escape \015 so that it stays string data.
        // Backslash (92), ')' (41) and '(' (40) get a backslash before them; for example, '('
        // becomes \(.
        if (asUnsigned != 13)
        {
            if (asUnsigned == 92 || asUnsigned == 41 || asUnsigned == 40)
            {
                writeRawByte((byte) 92);
            }
            writeRawByte(value);
            return;
        } else
        {
            writeRawString("\\015");
            return;
        }
    }

    public final void writeBooleanArray(@NotNull String name,
                                        @NotNull boolean[] values)
            throws Exception
    {
        writeRawString(name);
        writeRawString(" ");
        writeRawString("[");
        // Always writes exactly two entries, with a space only after the first. The array must
        // therefore hold at least two values, and any beyond the second are ignored. For example,
        // {true, false} gives "name [true false]".
        for (int i = 0; i < 2; i++)
        {
            writeRawString(booleanText(values[i]));
            if (i <= 0)
            {
                writeRawString(" ");
            }
        }
        writeRawString("]");
    }

    public final void writeIntEntry(@NotNull String name,
                                    int value)
            throws Exception
    {
        String text = NumberText.formatIntPlainAlt(value);
        writeNamedText(name, text);
    }

    public final void writeLiteralString(@NotNull String value)
            throws Exception
    {
        if (this.filter == null)
        {
            // Unfiltered output is "(", the raw bytes FE FF, and then each char as two escaped
            // bytes, high byte first. For example, 'A' is written as 00 41.
            writeRawString("(");
            // UTF-16BE byte order mark
            writeRawByte((byte) 254);
            writeRawByte((byte) 255);
            for (int i = 0; i < value.length(); i++)
            {
                writeShortInt(value.charAt(i));
            }
            writeRawString(")");
            return;
        }

        // The buffer holds two bytes for the byte order mark plus two bytes per UTF-16 code unit,
        // and the text is encoded starting at offset 2.
        byte[] bytes = new byte[value.length() * 2 + 2];
        bytes[0] = (byte) 254;
        bytes[1] = (byte) 255;
        Charset2.getBigEndianUnicode().encodeStringInto(value, value.length(), bytes, 2);

        DataCodec filter = this.filter;
        // The codec's output, not the encoded text, is what gets hex-encoded between angle
        // brackets.
        byte[] sequence = filter.decompress(bytes);

        writeRawString("<");
        writeRawString(StringUtils4.toHex(sequence));
        writeRawString(">");
    }

    public final void writeLine(@NotNull String text)
            throws Exception
    {
        writeRawString(text);
        writeRawString("\r\n");
    }

    public final void writeFloatArrayEntry(@NotNull String name,
                                           @NotNull float[] values)
            throws Exception
    {
        writeRawString(name);
        writeRawString(" ");
        writeFloatArray(values);
    }

    public final void writeColorEntry(@NotNull String name,
                                      CalendarDate value)
            throws Exception
    {
        // An empty CalendarDate writes nothing. Otherwise the value goes out as a strictly escaped
        // "D:" string.
        if (CalendarDate.areEqual(value, CalendarDate.minValue)) return;

        String str = StringUtils5.format("D:{0}", NumberText.formatDateCompact(value));
        // Strict mode sends each char through writeEscapedByte when no filter is set.
        writeStringEntry(name, str, true);
    }

    public final ByteChannel getOutput()
    {
        return this.output;
    }

    public final void writeNameSpace(@NotNull String name)
            throws Exception
    {
        writeRawString(name);
        writeRawString(" ");
    }

    public final void writeNamedText(@NotNull String label,
                                     @NotNull String value)
            throws Exception
    {
        // Blank values write nothing at all. Otherwise the output is the label, one space and the
        // value. Several entry writers rely on this skip.
        if (!StringUtils4.isNotBlank(value)) return;
        writeRawString(label);
        writeRawString(" ");
        writeRawString(value);
    }

    public final void writeStringEntry(@NotNull String name,
                                       @Nullable String value,
                                       boolean strict)
            throws Exception
    {
        if (!StringUtils4.isNotBlank(value)) return;
        writeRawString(name);
        if (this.filter == null)
        {
            writeRawString("(");
            // Strict mode escapes each char's low byte. Non-strict mode writes the value as it is,
            // so parentheses or backslashes in it are not escaped.
            if (strict)
            {
                for (int i = 0; i < value.length(); i++)
                {
                    writeEscapedByte((byte) value.charAt(i));
                }
            }
            else
            {
                writeRawString(value);
            }
            writeRawString(")");
            return;
        }

        // With a filter set, the text is encoded as ASCII, one byte per char, and then passed
        // through the codec.
        byte[] buffer = new byte[value.length()];
        Charset2.getAscii().encodeStringInto(value, value.length(), buffer, 0);

        DataCodec filter = this.filter;
        byte[] sequence = filter.decompress(buffer);

        writeRawString("<");
        writeRawString(StringUtils4.toHex(sequence));
        writeRawString(">");
    }

    public final void writeRawByte(byte value)
            throws Exception
    {
        this.output.writeByte(value);
    }

    public final void writeRawString(@NotNull String text)
            throws Exception
    {
        for (int i = 0; i < text.length(); i++)
        {
            // The cast keeps the low 8 bits, so 'é' (U+00E9) becomes 0xE9 and chars above U+00FF
            // lose their high byte.
            this.output.writeByte((byte) text.charAt(i));
        }
    }

    public final void writeNameLine(@NotNull String format,
                                    @NotNull String name)
            throws Exception
    {
        // The format gets one argument, the name, and a CRLF follows it.
        writeLine(StringUtils5.format(format, name));
    }

    public final void writeTransformEntry(@NotNull String name,
                                         @NotNull AffineTransform transform)
            throws Exception
    {
        writeRawString(name);
        writeRawString(" ");
        writeRawString("[");
        writeTransform(transform);
        writeRawString("]");
    }

    public final void writeRawFormatted(@NotNull String format,
                                        @NotNull String name,
                                        @NotNull String value)
            throws Exception
    {
        writeRawString(StringUtils5.format(format, name, value));
    }

    public final void writeBooleanEntry(@NotNull String name,
                                        boolean value)
            throws Exception
    {
        writeNamedText(name, booleanText(value));
    }

    public final void writeShortInt(int value)
            throws Exception
    {
        // The high byte is written first, and both bytes are escaped. For example, 0x0028 gives 00
        // followed by \(.
        writeEscapedByte((byte) (value >> 8));
        writeEscapedByte((byte) value);
    }

    public final void writeNameText(@NotNull String name,
                                    @NotNull String value)
            throws Exception
    {
        // The name argument is used as the format pattern, and the value fills its {0}.
        writeRawString(StringUtils5.format(name, value));
    }

    public final void writeFloatArray(@NotNull float[] values)
            throws Exception
    {
        writeRawString("[");
        // Floats are separated by single spaces with none after the last, the same as in
        // writeIntArray.
        for (int i = 0; i < values.length; i++)
        {
            writeFloat(values[i]);
            if (i < values.length - 1)
            {
                writeRawString(" ");
            }
        }
        writeRawString("]");
    }

    public final void writeInt(int value)
            throws Exception
    {
        writeRawString(NumberText.formatIntPlainAlt(value));
    }

    @NotNull
    private static String booleanText(boolean value)
    {
        // Returns the lowercase true and false keywords used in PDF.
        if (value)
            return "true";
        else
            return "false";
    }
}
