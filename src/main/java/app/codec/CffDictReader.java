/*
 * Reads a CFF DICT byte array and groups number operands by operator. Operands pushed with pushInt
 * or pushReal collect in a pending list until flushOperator files that list under the operator in
 * the table from getOperandStore.
 */
package app.codec;

import java.util.ArrayList;

final class CffDictReader {
	private int position;
	private ArrayList operands = new ArrayList();
	private IntHashMap dictTable = new IntHashMap();
	private byte[] data;

	public CffDictReader(byte[] data) {
		this.data = data;
	}
	
	/**
	 * Throws instead of reading past the end, so callers should test isAtEnd before each byte.
	 */
	public final byte readByte() {
		int index = this.position;
		if (index >= this.data.length)
			throw new IllegalStateException("Invalid CFF DICT data.");

		this.position = index + 1;
		return this.data[index];
	}

	public final void pushInt(int value) {
		ArrayListUtil.addReturnIndex(this.operands, value);
	}

	public final boolean isAtEnd() {
		return this.position >= this.data.length;
	}

	public final void pushReal(double num) {
		ArrayListUtil.addReturnIndex(this.operands, num);
	}

	public final IntHashMap getOperandStore() 
	{
		return dictTable;
	}

	public final void flushOperator(int operator) 
	{
		dictTable.add(operator, operands);
		// A fresh list is needed because the old one now belongs to the table entry.
		operands = new ArrayList();
	}
	
}
