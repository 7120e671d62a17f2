/*
 * Holds a pair of 32-bit words, low and high, and translates between single bits of low and byte
 * codes through two static lookup tables filled once in the static block. register keeps both
 * tables in step so lookups work in either direction. getFlagByte reads the code for low, withFlag
 * sets the bit for a code, and the byte-array constructor loads both words from a little-endian
 * buffer.
 */
package app.codec;

public final class BitMask2
{
	/**
	 * Maps each registered bit pattern to its byte code; flagIndex holds the reverse mapping.
	 */
	private static IntKeyMap flagTable;
	private static ByteIntMap flagIndex;
	public static BitMask2 EMPTY;

	private int low;
	private int high;

	/**
	 * The tables must exist before register runs; every pattern and every code below appears once,
	 * so the two directions stay one-to-one.
	 */
	static
	{
		flagTable = new IntKeyMap();
		flagIndex = new ByteIntMap();
		EMPTY = new BitMask2(0, 0);

		register(1, (byte) 0);
		register(2, (byte) -18);
		register(4, (byte) -52);
		register(8, (byte) -95);
		register(16, (byte) -94);
		register(32, (byte) -79);
		register(64, (byte) -78);
		register(128, (byte) -70);
		register(256, (byte) -93);
		register(65536, (byte) -34);
		register(131072, (byte) -128);
		register(262144, (byte) -122);
		register(524288, (byte) -127);
		register(1048576, (byte) -120);
		register(2097152, (byte) -126);
		register(536870912, (byte) 77);
		register(1073741824, (byte) -1);
		register(Integer.MIN_VALUE, (byte) 2);
	}

	public BitMask2(int lowIn, int highIn)
	{
		low = lowIn;
		high = highIn;
	}

	private static void register(int bitPattern, byte flagLetter)
	{
		flagTable.put(bitPattern, flagLetter);
		flagIndex.put(flagLetter, bitPattern);
	}

	/**
	 * Looks up low as a whole, so a code is found only when low equals exactly one registered
	 * pattern; zero or a mix of bits such as 3 falls back to 1.
	 */
	public final byte getFlagByte()
	{
		if (flagTable.containsKey(low))
		{
			return flagTable.get(low);
		}
		return 1;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (IdentityUtils.isEquivalent(null, obj))
		{
			return false;
		}
		if (IdentityUtils.isEquivalent(this, obj))
		{
			return true;
		}
		if (obj.getClass() != BitMask2.class)
		{
			return false;
		}
		BitMask2 other = (BitMask2) obj;
		if (low == other.low)
		{
			return high == other.high;
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		// Masking to 32 bits and casting back leaves each int unchanged, so this is low * 397 XOR
		// high, with overflow wrapping.
		return (((int) (((long) low) & 4294967295L)) * 397) ^ ((int) (((long) high) & 4294967295L));
	}

	public final int getHigh()
	{
		return high;
	}

	public final boolean isNegative()
	{
		return BitUtils.hasAnyBitUnsigned(low, Integer.MIN_VALUE);
	}

	public final int getLow()
	{
		return low;
	}

	/**
	 * An unknown code returns this same instance; otherwise a new mask has the code's bit ORed
	 * into low and keeps high. For example, on low 0, withFlag((byte) 2) sets low to
	 * Integer.MIN_VALUE, which isNegative then reports.
	 */
	public final BitMask2 withFlag(byte flag)
	{
		if (!flagIndex.containsKey(flag))
		{
			return this;
		}
		int index = flagIndex.get(flag);
		int i = (int) ((((long) index) & 4294967295L) | (((long) low) & 4294967295L));
		return new BitMask2(i, high);
	}

	/**
	 * Reads low from bytes 16..19 and high from bytes 20..23, so rawData needs at least 24 bytes.
	 */
	public BitMask2(byte[] rawData)
	{
		low = LittleEndian.readInt(rawData, 16);
		high = LittleEndian.readInt(rawData, 20);
	}
}
