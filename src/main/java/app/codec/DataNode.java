package app.codec;

import java.util.Map;

/**
 * A template tag that produces no output of its own: it is removed from the document.
 */
final class DataNode extends ChainNode {
    DataNode(Object start, Object end) {
        super(start, end);
    }

    @Override
    protected void writeRange(FieldWriter writer, Object start, Object end, Map scope) throws Exception {
        writer.writeUnknown(start, end, isCompressed());
    }
}
