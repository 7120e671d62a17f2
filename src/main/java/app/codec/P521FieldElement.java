package app.codec;

import java.math.BigInteger;

/**
 * 数学域
 */
public final class P521FieldElement extends FieldElement {
	/** 大整数 */
	public static final BigInteger Q = P521Field.MODULUS;

	/** 数组值 */
	protected int[] values;
	/**
	 * 默认构造函数
	 */
	public P521FieldElement() {
		// 17 words of 32 bits give 544 bits, enough for any value below the 521-bit modulus.
		values =new int[17];
	}

	/**
	 *  构造函数
	 * @param x 指定编号
	 */
	public P521FieldElement(final BigInteger x) {
		// Only values in the range 0 to Q-1 are accepted; null, negative or too-large inputs
		// throw.
		if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
			throw new IllegalArgumentException("x value invalid for SecP521R1FieldElement");
		}

		values = P521Field.fromBigInteger(x);
	}

	/**
	 * 默认构造函数
	 * @param values 值数组
	 */
	protected P521FieldElement(final int[] values) {
		// The array is kept, not copied, so callers must not change it afterwards.
		this.values = values;
	}

	/**
	 * 求平方根
	 * @return 返回元素，不存在平方根时返回null
	 */
	@Override
	public final FieldElement sqrt() {
		final int[] x = values;
		// Zero and one are returned as they are, without further computation.
		if (IntArrayMath.isZero(17, x) || IntArrayMath.isOne(17, x)) {
			return this;
		}
		final int[] y = new int[17];
		final int[] z = new int[17];
		// Square x 519 times to get a candidate root y, then square y once and compare with x; a
		// mismatch means no root exists, so null is returned.
		P521Field.squareN(x, 519, y);
		P521Field.square(y, z);
		if (IntArrayMath.equalWords(17, x, z)) {
			return new P521FieldElement(y);
		}
		return null;
	}

	/**
	 * 求负
	 * @return 返回元素
	 */
	@Override
	public final FieldElement negate() {
		final int[] z = new int[17];
		P521Field.negate(values, z);
		return new P521FieldElement(z);
	}

	/**
	 * 乘法
	 * @param b 字段元素
	 * @return 返回元素
	 */
	@Override
	public final FieldElement multiply(final FieldElement b) {
		final int[] z = new int[17];
		P521Field.multiply(values, ((P521FieldElement) b).values, z);
		return new P521FieldElement(z);
	}

	/**
	 * 平方
	 * @return 返回字段元素
	 */
	@Override
	public final FieldElement square() {
		final int[] z = new int[17];
		P521Field.square(values, z);
		return new P521FieldElement(z);
	} 

	/**
	 * 减法
	 * @param b 字段元素
	 * @return 返回字段元素
	 */
	@Override
	public final FieldElement subtract(final FieldElement b) {
		final int[] z = new int[17];
		P521Field.subtract(values, ((P521FieldElement) b).values, z);
		return new P521FieldElement(z);
	} 

	/**
	 * 是否相等
	 * @param o 元素
	 * @return 返回true表示相等否则为false
	 */
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof P521FieldElement)) {
			return false;
		}
		final P521FieldElement other = (P521FieldElement) o;
		return IntArrayMath.equalWords(17, values, other.values);
	}

	/**
	 * 获取hash编码
	 * @return 返回hash
	 */
	@Override
	public final int hashCode() {
		// Mixes in the modulus hash so hashing stays consistent with equals, which compares all 17
		// words.
		return Q.hashCode() ^ java.util.Arrays.hashCode(values);
	} 

	/**
	 * 加倍
	 * @return 返回字段元素
	 */
	@Override
	public final FieldElement twice() {
		final int[] c = new int[17];
		P521Field.twice(values, c);
		return new P521FieldElement(c);
	} 

	/**
	 * 求逆
	 * @return 返回元素
	 */
	@Override
	public final FieldElement invert() {
		final int[] c = new int[17];
		ModInverseHelper.modInverse(P521Field.P, values, c);
		return new P521FieldElement(c);
	}

	/**
	 * 是否为0
	 * @return 返回true表示为0否则为false
	 */
	@Override
	public final boolean isOne() {
		return IntArrayMath.isOne(17, values);
	} 

	/**
	 * 加法
	 * @param b 字段元素
	 * @return 返回字段元素
	 */
	@Override
	public final FieldElement add(final FieldElement b) {
		final int[] z = new int[17];
		P521Field.add(values, ((P521FieldElement) b).values, z);
		return new P521FieldElement(z);
	} 

	/**
	 * 是否为1
	 * @return 返回true表示为1否则为否
	 */
	@Override
	public final boolean isZero() {
		return IntArrayMath.isZero(17, values);
	} 

	/**
	 * 获取域大小
	 * @return 返回域大小
	 */
	@Override
	public final int getFieldSize() {
		return Q.bitLength();
	} 

	/**
	 * 转换为大整数
	 * @return 返回大整数
	 */
	@Override
	public final BigInteger toBigInteger() {
		return IntArrayMath.toBigInteger(17, values);
	} 

	/**
	 * 除法
	 * @param b 字段元素
	 * @return 返回字段元素
	 */
	@Override
	public final FieldElement divide(final FieldElement b) {
		final int[] x = new int[17];
		// The divisor is inverted into x, which is then reused as both input and output of the
		// multiply.
		ModInverseHelper.modInverse(P521Field.P, ((P521FieldElement) b).values, x);
		P521Field.multiply(x, values, x);
		return new P521FieldElement(x);
	} 

	/**
	 * 测试位为零
	 * @return 返回true表示最低位为1否则为false
	 */
	@Override
	public final boolean testBitZero() {
		return (values[0] & 1) == 1;
	}
}
