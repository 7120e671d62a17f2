package app.codec;

import java.util.Arrays;

/**
 * Maps the 64 alphabet characters to their indexes and back. Only ASCII characters are allowed.
 */
final class Base64Alphabet
{
	private final char[] chars;
	private final int[] indexes;

	/** Initialize a new instance of the Base64Alphabet class. */
	Base64Alphabet(String alphabet)
	{
		chars = alphabet.toCharArray();
		if (alphabet.length() != 64)
		{
			throw new IllegalArgumentException("alphabet has incorrect length (should be 64, not " + alphabet.length() + ")");
		}

		// Reverse lookup for ASCII. -1 marks a character outside the alphabet.
		this.indexes = new int[128];
		Arrays.fill(this.indexes, -1);

		for (int i = 0; i < this.chars.length; i++)
		{
			char ch = this.chars[i];
			if (ch >= 128)
			{
				throw new IllegalArgumentException("invalid character in alphabet: " + ch);
			}

			// If a character repeats, its later position wins.
			this.indexes[ch] = i;
		}
	}

	/**
	 * Find the value for a base-64 byte.
	 * @param charByte
	 */
	final int indexOf(byte charByte)
	{
		// Bytes 0x80 and above are negative as signed bytes and return -1.
		return (charByte < 128 && charByte >= 0)
			? this.indexes[charByte]
			: -1;
	}

	/**
	 * Base-64 alphabet contains a base-64 character.
	 * @param ch
	 */
	final boolean contains(char ch)
	{
		return ch < 128 && ch >= 0 && this.indexes[ch] >= 0;
	}

	/**
	 * Find the base-64 character for an index in the alphabet.
	 * @param value
	 */
	final byte charAt(int value)
	{
		// value must be in 0..63, or the array access throws.
		return (byte)this.chars[value];
	}
}
