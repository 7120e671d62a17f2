package app.codec;

import java.util.ArrayList;

/**
 * The /Pages node of the document: the pages in order, written as /Kids with their /Count.
 */
final class PageTree extends PdfObject {
    private final ArrayList<String> pages = new ArrayList<>();

    PageTree(FormFieldContext document) {
        super(document);
    }

    final void addPage(PdfObject page) {
        pages.add(page.getName());
    }

    final int getCount() {
        return pages.size();
    }

    /** The reference of the first page. */
    final String getPageRef() {
        return pages.isEmpty() ? null : pages.get(0);
    }

    @Override
    protected final void writeContent(PdfContentWriter output) throws Exception {
        output.beginDictionary();
        output.writeNamedText("/Type", "/Pages");
        StringBuilder kids = new StringBuilder("[");
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) {
                kids.append(' ');
            }
            kids.append(pages.get(i));
        }
        kids.append(']');
        output.writeNamedText("/Kids", kids.toString());
        output.writeIntEntry("/Count", pages.size());
        output.endDictionary();
    }
}
