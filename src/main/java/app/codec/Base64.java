/*
 * Converts between bytes and text in the standard Base64 alphabet of A to Z, a to z, 0 to 9, '+'
 * and '/', with '=' padding. A static table, built from the encode alphabet, maps each char back
 * to its 6-bit value and holds -1 for chars outside the alphabet. decode skips those chars, so
 * they may appear anywhere in the input. encode packs every 3 input bytes into 4 chars and pads a
 * short final group, while decode rebuilds 24-bit groups from 4 chars and drops the bytes that
 * padding stands for.
 */
package app.codec;

import java.util.Arrays;

public final class Base64
{
    private static final char[] encodeTable = 
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    
    /**
     * Indexed by char value and filled once in the static block; -1 marks a char that is not in
     * the alphabet.
     */
    private static final int[] decodeTable = new int[256];
    
    static
    {
        Arrays.fill(decodeTable, -1);
        int i = 0;
        for (int j = encodeTable.length; i < j; i++)
            decodeTable[encodeTable[i]] = i;
        // '=' decodes as zero bits
        decodeTable[61] = 0;
    }
    
    private static int lookup(char c)
    {
        // Chars at or above 256 fall past the end of the table, so they count as not in the
        // alphabet, the same as unmapped chars.
        return c < decodeTable.length ? decodeTable[c] : -1;
    }
    
    public static final String encodeToString(byte[] input, int start, int len)
    {
        return new String(encodeToChars(input, start, len));
    }
    
    public static final byte[] decode(String input)
    {
        int inC = input != null ? input.length() : 0;
        if (inC == 0)
            return new byte[0];
        // Counts chars with no decode value, such as line breaks; decoding skips them, and they do
        // not count toward the 4-char groups.
        int unpadded = 0;
        for (int i = 0; i < inC; i++)
            if (lookup(input.charAt(i)) < 0)
                unpadded++;
        int valid = inC - unpadded;
        if (valid % 4 != 0)
            return null;
        int padding = 0;
        // Walks back from the end over chars that decode to zero or less, counting the '=' signs
        // among them; for "TWE=" padding is 1, valid 4 gives outC 3, and out holds 2 bytes.
        for (; inC > 1; inC--)
        {
            if (lookup(input.charAt(inC - 1)) > 0)
                break;
            if (input.charAt(inC - 1) == '=')
                padding++;
        }
        int outC = valid * 6 >> 3;
        byte[] out = new byte[outC - padding];
        int outIdx = 0;
        int inIdx = 0;
        while (outIdx < out.length)
        {
            int acc = 0;
            // Gathers four alphabet chars into a 24-bit value with the first char in the top 6
            // bits; an unmapped char undoes the i++, so it takes no slot.
            for (int i = 0; i < 4; i++)
            {
                int bits = lookup(input.charAt(inIdx++));
                if (bits >= 0)
                    acc |= bits << 18 - i * 6;
                else
                    i--;
            }
            out[(outIdx++)] = (byte)(acc >> 16);
            if (outIdx >= out.length)
                break;
            out[(outIdx++)] = (byte)(acc >> 8);
            if (outIdx >= out.length)
                break;
            out[(outIdx++)] = (byte)acc;
        }
        return out;
    }
    
    private static char[] encodeToChars(byte[] input, int start, int len)
    {
        if ((input == null) || (input.length == 0) || (len == 0))
            return new char[0];
        // Length covered by whole 3-byte groups; outLen rounds len up to a multiple of 3 and
        // scales it by 4/3, so len 4 gives 3 here and 8 output chars.
        int inIdx = len / 3 * 3;
        int outLen = 0;
        outLen += ((len - 1) / 3 + 1 << 2);
        char[] result = new char[outLen];
        int inIdx2 = start;
        int outIdx = 0;
        while (inIdx2 < start + inIdx)
        {
            int acc = (input[(inIdx2++)] & 0xFF) << 16 | (input[(inIdx2++)] & 0xFF) << 8 | input[(inIdx2++)] & 0xFF;
            result[(outIdx++)] = encodeTable[(acc >>> 18 & 0x3F)];
            result[(outIdx++)] = encodeTable[(acc >>> 12 & 0x3F)];
            result[(outIdx++)] = encodeTable[(acc >>> 6 & 0x3F)];
            result[(outIdx++)] = encodeTable[(acc & 0x3F)];
        }
        inIdx = len - inIdx;
        if (inIdx > 0)
        {
            // A tail of 1 or 2 bytes is packed into 18 bits by the shifts of 10 and 2, then read
            // out as three 6-bit chars, with the third replaced by '=' when only one byte is left;
            // the last char is always '='.
            int acc = (input[inIdx2] & 0xFF) << 10;
            if (inIdx == 2)
                acc |= (input[(start + len - 1)] & 0xFF) << 2;
            result[(outLen - 4)] = encodeTable[(acc >> 12)];
            result[(outLen - 3)] = encodeTable[(acc >>> 6 & 0x3F)];
            result[(outLen - 2)] = (inIdx == 2 ? encodeTable[(acc & 0x3F)] : '=');
            result[(--outLen)] = '=';
        }
        return result;
    }
    
    public static final String encode(byte[] arrayOfByte) { return encodeToString(arrayOfByte, 0, arrayOfByte.length); }
}
