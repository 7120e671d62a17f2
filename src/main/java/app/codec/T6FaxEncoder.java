/*
 * Encodes one-bit-per-pixel rows with two-dimensional fax coding, coding each row against the
 * previous one. encode checks the sample layout, sizes a buffer and hands it to encodeRows.
 * encodeRows emits pass, vertical and horizontal codes through the inherited writers, appends the
 * end-of-block codes, flushes the bit buffer and can reverse the bit order of the output. The bit
 * state lives in inherited fields, so encodeRows is synchronized and calls resetBits first.
 */
package app.codec;

public final class T6FaxEncoder extends FaxCodecBase
{
    private synchronized int encodeRows(byte[] src, int offset, int columns, int rows, byte[] dst)
    {
        byte[] curRow = src;
        resetBits();

        // The first row has no reference row; refRow stays null until a row has been coded.
        byte[] refRow = null;
        int refOff = 0;
        int curOff = 0;
        int width = columns;
        int height = rows;
        byte[] dest = dst;
        int off = 0;

        while (height-- != 0)
        {
            // first changing elements on the coding and the reference line
            int a1;
            // Pixels are stored most significant bit first. Coding starts from colour 0, so a set
            // first pixel counts as a change at position 0.
            if ((((curRow[curOff] & 0xFF) >>> 7) & 1) != 0)
            {
                a1 = 0;
            }
            else
            {
                a1 = nextChangingElement(curRow, curOff, 0, width);
            }

            int b1;
            if (((refRow == null) ? 0 : (((refRow[refOff] & 0xFF) >>> 7) & 1)) != 0)
            {
                b1 = 0;
            }
            else
            {
                b1 = nextChangingElement(refRow, refOff, 0, width);
            }

            int a0 = 0;
            int a0c = 0;

            while (true)
            {
                int b2 = nextChangingElement(refRow, refOff, b1, width);

                // Pass mode is used when the reference pair b1 to b2 ends before a1.
                if (b2 < a1)
                {
                    off += writeCode(dest, off, PASS_CODE, 0);
                    a0 = b2;
                }
                else
                {
                    // Vertical mode covers an a1 within 3 of b1, and d maps a1 - b1 from -3..3 to
                    // indexes 6..0; for example b1 = 10 and a1 = 12 give d = 1.
                    int d = b1 - a1 + 3;
                    if (d <= 6 && d >= 0)
                    {
                        off += writeCode(dest, off,
                            VERTICAL_CODES, d);
                        a0 = a1;
                    }
                    else
                    {
                        // Horizontal mode writes two runs: a0 to a1 in colour a0c, then a1 to a2
                        // in the opposite colour.
                        int a2 = nextChangingElement(curRow, curOff, a1, width);

                        off += writeCode(dest, off, HORIZONTAL_CODE, 0);
                        off += writeRunLength(dest, off, a1 - a0, a0c);
                        off += writeRunLength(dest, off, a2 - a1, a0c ^ 1);
                        a0 = a2;
                    }
                }

                if (a0 >= width)
                {
                    break;
                }

                // Reads the pixel at a0 from byte a0 / 8 of the row, bit 7 - a0 % 8; for a0 = 10
                // that is byte 1 shifted right by 5.
                a0c = ((curRow[(a0 >>> 3) + curOff] & 0xFF) >>> (7 - (a0 & 7))) & 1;
                a1 = nextChangingElement(curRow, curOff, a0, width);
                b1 = nextChangingElement(refRow, refOff, a0, width);

                // b1 must differ in colour from a0c, so if the reference pixel at b1 has that
                // colour, the next change is used.
                if (((refRow == null) ? 0 :
                    (((refRow[(b1 >>> 3) + refOff] & 0xFF) >>>
                    (7 - (b1 & 7))) & 1)) == a0c)
                {
                    b1 = nextChangingElement(refRow, refOff, b1, width);
                }
            }
            // The finished row becomes the reference, and the current offset advances by offset
            // bytes, the row stride; encode passes its length argument here.
            refRow = curRow;
            refOff = curOff;
            curOff += offset;
        }

        // end of facsimile block: two 12-bit EOL codes
        bitBuffer |= (((1 << 12) | 1) << 8) >>> bitCount;
        bitCount += 12 + 12;

        int dPtr = off;
        // Whole bytes are flushed from the top of the buffer. A partial last byte is emitted
        // padded with zeros, since bitCount may drop below zero.
        while (bitCount > 0)
        {
            dest[dPtr++] = (byte)(bitBuffer >>> 24);
            bitBuffer <<= 8;
            bitCount -= 8;
        }

        off += (dPtr - off);

        // Bit reversal is applied to every byte written, after all coding is done.
        if (reverseBits)
        {
            for (int ii = 0; ii < off; ii++)
            {
                dest[ii] = BitOrder.REVERSED[dest[ii] & 0xFF];
            }
        }

        return off;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int encode(byte[] data, int offset, int width, int height, int[] bps, int length)
        throws Exception
    {
        if ((bps.length != 1) || (bps[0] != 1))
        {
            throw new Exception("Bits per sample must be 1 for T6 compression!");
        }

        // Sets a per-row byte budget and adds 12 spare bytes. For example, width 8 gives (8 + 1) /
        // 2 * 12 + 2 = 50 bits, (7 + 50) / 8 = 7 bytes, plus 2 makes 9 bytes per row, so 10 rows
        // need 102 bytes.
        int amount = 2 + (7 + (((width + 1) / 2 * 12) + 2)) / 8;
        int size = height * amount + 12;

        int altDirectBufferByteSize = size;
        byte[] buffer = new byte[altDirectBufferByteSize];
        int byteLength = encodeRows(data, length, width, height, buffer);
        this.output.write(buffer, 0, byteLength);
        return byteLength;
    }
}
