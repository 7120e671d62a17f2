/*
 * Holds image bytes together with a position, size, attributes and cursor. resolve picks what to
 * do from the detected format: load and execute the image, keep itself, or return a stripped copy.
 * Copies come from Object.clone, which is shallow, so a copy shares the attributes collection with
 * its source.
 */
package app.codec;

import java.util.Collection;

public class CloneableEvent extends Instruction implements Cloneable {

	private long size;
	private long position;
	private Collection attributes;
	private BoundingBox cursor;
	private byte[] data;

	public CloneableEvent(long position, long size, byte[] data) {
		// Starts with a null cursor.
		this(position, size, data, null);
	}

	/**
	 * The copy keeps position, size and attributes. Its data is replaced with placeholder bytes
	 * and its cursor is dropped, so it never shares the original's data array.
	 */
	public static CloneableEvent copy(CloneableEvent evt) throws Exception {
		CloneableEvent copy = (CloneableEvent) evt.cloneObject();
		copy.data = ImageUtil.getNoImageBytes();
		copy.cursor = null;
		return copy;
	}

	@Override
	protected final Object cloneObject() {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while this class implements Cloneable; wrapping it means callers need
			// not handle a checked exception.
			throw new IllegalStateException(e);
		}
	}

	public final int getKind() throws Exception {
		return ImageUtil.detectFormat(data);
	}

	public final void setSize(long value) {
		this.size = value;
	}

	public final FloatRectangle getRange() {
		return new FloatRectangle(position, size);
	}

	public final void setData(byte[] value) {
		this.data = value;
	}

	@Override
	public final void execute(NodeVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	final CloneableEvent resolve(NodeVisitor visitor, ImageLoader loader) throws Exception {
		// Codes 2 and 3 load the image, run it against the visitor and return null. The listed
		// codes return this unchanged. Any other code returns a copy with placeholder data.
		int code = ImageUtil.detectFormat(data);
		switch (code) {
			case 2:
			case 3: {
				AttributedNode cmd = loader.loadImage(this,
					new ParserOptions(loader.getSourceImage(),
						Adapters.cast(visitor, SchemaProvider.class)));
				if (cmd != null) {
					// Attributes are put on the loaded node before it executes; a null load result
					// skips both steps.
					CollectionEncodable.encodeCollection(cmd, attributes);
					cmd.execute(visitor);
				}
				break;
			}
			case 0:
			case 5:
			case 7:
			case 8:
			case 9:
			case 6: {
				return this;
			}
			default: {
				return copy(this);
			}
		}
		return null;
	}

	public final void setPosition(long value) {
		this.position = value;
	}

	public final void clearCursor() {
		cursor = null;
	}

	public final long getSize() {
		return size;
	}

	public final BoundingBox getCursor() {
		return cursor;
	}

	public final byte[] getData() {
		return data;
	}

	public final void setAttributes(Collection value) {
		this.attributes = value;
	}

	public final long getPosition() {
		return position;
	}

	public final Collection getAttributes() {
		return attributes;
	}

	public CloneableEvent(long position, long size, byte[] data, BoundingBox cursor) {
		this.position = position;
		this.size = size;
		this.cursor = cursor;
		this.data = data;
	}
}
