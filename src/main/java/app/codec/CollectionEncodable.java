/*
 * Runs a list of transformers over whatever an Instruction visits: the static entry points wrap
 * one transformer or a collection in this visitor and pass it to the instruction's execute method.
 * Each visit overload then applies the transformers in collection order: content nodes get their
 * children visited, styled text gets its fill and outline colors rewritten, and event data is
 * edited as an image and re-encoded.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public final class CollectionEncodable
        extends NodeVisitor {

    private Collection items;

    private CollectionEncodable(Collection items) {
        // Elements are cast to AbstractTransformer at visit time, so any other element type fails
        // with ClassCastException there.
        Objects.requireNonNull(items);
        this.items = items;
    }

    public static void encodeSingle(Instruction target,
                                    AbstractTransformer writer)
            throws Exception {
        ArrayList l = new ArrayList(1);
        // Unlike encodeCollection, this path always calls execute.
        ArrayListUtil.addReturnIndex(l, writer);
        target.execute(new CollectionEncodable(l));
    }

    public static void encodeCollection(Instruction target,
                                        Collection collection)
            throws Exception {
        // Null or empty input returns without running the target at all.
        if (collection == null || collection.size() == 0)
            return;
        target.execute(new CollectionEncodable(collection));
    }

    @Override
    public final void visit(ContentNode node)
            throws Exception {
        for (Iterator it = this.items.iterator(); it.hasNext(); ) {
            ((AbstractTransformer) it.next()).visitChildren(node);
        }
    }

    @Override
    public final void visit(final StyledTextItem item) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            AbstractTransformer transformer = (AbstractTransformer) it.next();
            // Transformers chain: each sees the colors already changed by the one before it.
            item.setFillColor(transformer.transform(item.getFillColor()));
            item.setOutlineColor(transformer.transform(item.getOutlineColor()));
        }
    }

    @Override
    public final void visit(CloneableEvent event)
            throws Exception {
        try {
            ImageProcessor image = new ImageProcessor(event.getData());
            try {
                for (Iterator iter = this.items.iterator(); iter.hasNext(); ) {
                    ((AbstractTransformer) iter.next()).visit(image);
                }
                // The event's data is replaced only after every transformer has run and the image
                // has been flushed.
                image.flushPending();
                event.setData(image.encodeBytes());
            } finally {
                // close runs whether encoding succeeded or not.
                image.close();
            }
        } catch (Exception ex) {
            // the image could not be processed: fall back to placeholder data
            event.setData(ImageUtil.getNoImageBytes());
            // Any exception from reading, transforming, encoding or closing ends here and does not
            // propagate.
            event.clearCursor();
        }
    }

}
