package app.codec;

import java.util.Map;

final class ObjectWriter extends LinkedTerm implements ElementHandler {

	/**
	 * Constructor.
	 */
	ObjectWriter() {
		super(null);
	}

	/**
	 * Writes the object.
	 *
	 * @param writer the writer to write to.
	 */
	@Override
	public final void handle(FieldWriter writer) throws Exception {

		this.visitChildren(writer, null);

		writer.startGroup();
	}

	/**
	 * Ranges produce no output here. Everything this writer emits comes from handle.
	 */
	@Override
	protected final void writeRange(FieldWriter writer, Object start, Object end, Map fixedValues) {
	}
}
