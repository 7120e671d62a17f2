/*
 * Base for records whose kind, size, flags and owner are fixed at construction. Subclasses define
 * writeTo, and toByteArray runs it against a DataWriter over a fresh buffer to return the encoded
 * bytes.
 */
package app.codec;

abstract class EncodableRecord {
	private SparseArray2 owner;
	private int size;
	private int flags;
	private int kind;

	protected EncodableRecord(int kind, int size, int flags, SparseArray2 owner) {
		this.kind = kind;
		this.size = size;
		this.owner = owner;
		this.flags = flags;
	}

	public final SparseArray2 getOwner() {
		return this.owner;
	}

	public final int getSize() {
		return this.size;
	}

	public final int getFlags() {
		return this.flags;
	}

	public final int getKind() {
		return kind;
	}

	public abstract void writeTo(DataWriter iSSUtil) throws Exception;

	public final byte[] toByteArray() throws Exception {
		ByteBuffer2 byteBuffer = new ByteBuffer2();
		try {
			DataWriter iSSUtil = new DataWriter(byteBuffer);
			writeTo(iSSUtil);
			return byteBuffer.toByteArray();
		} finally {
			byteBuffer.close();
		}
	}
}
