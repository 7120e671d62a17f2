package app.codec;

import java.util.Map;

/**
 * A template tag writing a formatted record (such as a barcode or a link) whose text the
 * expression gives.
 */
final class RecordNode extends ChainNode {
    private final ValueProvider source;
    private final ValueRecord record;
    private final GuidTaggedValue owner;

    RecordNode(Object start, Object end, ValueProvider source, ValueRecord record, GuidTaggedValue owner) {
        super(start, end);
        this.source = source;
        this.record = record;
        this.owner = owner;
    }

    @Override
    protected void writeRange(FieldWriter writer, Object start, Object end, Map scope) throws Exception {
        Object value = source.evaluate();
        if (owner != null) {
            owner.verifyNotEqual(record);
        }
        Object[] values = record.getValues();
        // the record's text slot takes the evaluated value
        values[8] = value == null ? null : value.toString();
        writer.writeValue(start, end, values);
    }
}
