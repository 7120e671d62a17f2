/*
 * Encodes ASN.1 objects onto an OutputStream. writeObject converts the argument to a primitive,
 * which calls back into the tag, length and raw writers. Single bytes pass through the overridable
 * writeByte, and the nested SkipFirstWriter uses it to drop an object's first byte for implicit
 * tagging.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream that produces output based on the default encoding for the passed in objects.
 */
public class DerWriter {

	/**
	 * Drops the first byte written to it and passes on the rest.
	 */
	private final class SkipFirstWriter extends DerWriter {
		private boolean firstWrite = true;

		public SkipFirstWriter(OutputStream _output) {
			super(_output);
		}

		@Override
		public final void writeByte(int _b)
			throws IOException
		{
			// The flag belongs to the instance, so only the first byte this writer ever receives
			// is dropped.
			if (this.firstWrite) {
				this.firstWrite = false;
				return;
			}
			super.writeByte(_b);
		}
	}

	private OutputStream out;

	public DerWriter(OutputStream _output) {
		this.out = _output;
	}

	void writeByte(int _b)
		throws IOException
	{
		this.out.write(_b);
	}

	public void writeObject(AsnConvertible asnConvertible)
		throws java.io.IOException
	{
		if (asnConvertible == null) {
			throw new IOException("null object detected");
		}
		Asn1Primitive2 aobject = asnConvertible.toValue();
		aobject.encode(this);
	}

	/**
	 * Writes a length in short form up to 127, otherwise in long form.
	 */
	final void writeLength(int _length) throws IOException {
		if (_length > 127) {
			int size = 1;
			int val = _length;

			// Counts the bytes the length needs: 300 shifts to 1 and then to 0, giving size 2, so
			// 0x82 0x01 0x2C is written.
			while ((val >>>= 8) != 0) {
				size++;
			}
			writeByte((byte)(size | 0x80));
			for (int i = (size - 1) * 8; i >= 0; i -= 8) {
				writeByte((byte)(_length >> i));
			}
		} else {
			writeByte((byte)_length);
		}
	}

	DerWriter newDerWriter() {
		return new DerEncoder(this.out);
	}

	/**
	 * Writes the identifier octets; tag numbers from 31 on use the high-tag-number form.
	 */
	final void writeTag(int _clas, int _tag)
		throws IOException
	{
		int lo = _tag;
		if (lo < 31) {
			writeByte(_clas | lo);
		} else {
			writeByte(_clas | 0x1f);
			if (lo < 0x80) {
				writeByte(lo);
			} else {
				byte[] stack = new byte[5];
				int pos = stack.length;
				// Base-128 digits are built from the end, and every digit except the last carries
				// 0x80. Tag 200 becomes 0x81 0x48 after the 0x1f byte.
				stack[--pos] = (byte)(lo & 0x7F);
				do {
					lo >>= 7;
					stack[--pos] = (byte)(lo & 0x7F | 0x80);
				} while (lo > 127);
				// These bytes go straight to the stream rather than through writeByte.
				this.out.write(stack, pos, stack.length - pos);
			}
		}
	}

	final void writeRaw(byte[] _buf) throws IOException {
		this.out.write(_buf);
	}

	final void writeTaggedBytes(int _clas, int _tag, byte[] _bytes) throws IOException {
		writeTag(_clas, _tag);
		writeLength(_bytes.length);
		writeRaw(_bytes);
	}

	final void writeImplicitObject(Asn1Primitive2 _object)
		throws IOException
	{
		if (_object == null) {
			throw new IOException("null object detected");
		}

		// The nested writer drops the first byte the object writes, so the tag the caller wrote
		// beforehand stands in for the object's own.
		SkipFirstWriter w = new SkipFirstWriter(this.out);
		_object.encode(w);
	}

	DerWriter newDlWriter() {
		return new ObjectWriter2(this.out);
	}

	final void writePrimitive(int _tagNo, byte[] _octets)
		throws IOException
	{
		writeByte(_tagNo);
		writeLength(_octets.length);
		writeRaw(_octets);
	}

}
