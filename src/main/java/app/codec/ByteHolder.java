/*
 * Holds three byte arrays that are set and read independently, keeping the given array references
 * without copying them.
 */
package app.codec;

final class ByteHolder {
	private byte[] first;
	private byte[] second;
	private byte[] third;

	final void setSecond(byte[] second) {
		this.second = second;
	}

	final byte[] getFirst() {
		return first;
	}

	final void setFirst(byte[] first) {
		this.first = first;
	}

	final void setThird(byte[] third) {
		this.third = third;
	}

	final byte[] getSecond() {
		return second;
	}

	final byte[] getThird() {
		return third;
	}
}
