/*
 * Serves a fixed byte array as resource content, tagged with an object identifier.
 */
package app.codec;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A byte[] based resource content provider.
 */
public final class ByteArrayContent2 implements ResourceProvider {

	private final ObjectIdentifier info;
	private final byte[] data;
	
	public ByteArrayContent2(final byte[] _data) {
		// Without an explicit type, the content is tagged with the data object identifier.
		this(new ObjectIdentifier(PkixObjectIds.data.getId()), _data);
	}

	public ByteArrayContent2(ObjectIdentifier _info, final byte[] _data) {
		super();
		this.info = _info;
		// The array reference is stored as given, and write sends all of it.
		this.data = _data;
	}

	@Override
	public final ObjectIdentifier getContentType() {
		return this.info;
	}

	@Override
	public final Object getContent() {
		return HashUtil.copyBytes(this.data);
	}

	@Override
	public final void write(OutputStream _out) throws IOException, CertProcessingException {
		_out.write(this.data);
	}

}
