/*
 * Shared BigInteger constants for small values, available to any class that implements or names
 * the interface.
 */
package app.codec;

import java.math.BigInteger;

public interface IntegerConstants
{
	BigInteger ZERO = BigInteger.valueOf(0);
	BigInteger ONE = BigInteger.valueOf(1);
	BigInteger TWO = BigInteger.valueOf(2);
	BigInteger THREE = BigInteger.valueOf(3);
	BigInteger FOUR = BigInteger.valueOf(4);
	BigInteger EIGHT = BigInteger.valueOf(8);
}
