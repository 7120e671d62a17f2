/*
 * Writes a FixedDocument XML element with one PageContent element per page through an indenting
 * XML writer, and collects resources in a ResourceSaver that close saves. Calls must run in order:
 * the constructor, then startPage, any addSymbol calls and endPage for each page, then close once.
 * The page number starts at 1 and rises by one on each endPage. Each normalized symbol name is
 * written at most once for the whole builder, across all pages.
 */
package app.codec;

import java.util.ArrayList;

/**
 * A utility class for building fixed document pack files.
 */
public final class FixedDocumentBuilder
{
    private int pageNumber = 1;
    private ResourceSaver resourceSaver;
    private IndentingXmlWriter writer;
    private PageContentWriter currentPage;
    /**
     * Normalized names already written, kept across pages; contains is a linear scan, so each
     * check costs more as the list grows.
     */
    private ArrayList<String> seenNames = new ArrayList<>();

    public FixedDocumentBuilder(ByteChannel channel, ConfigBuilder config) throws Exception
    {
        this.writer = new IndentingXmlWriter(channel, true);
        this.resourceSaver = new ResourceSaver(config);

        writer.writeStartTag("FixedDocument");
        writer.writeAttribute("xmlns", "http://schemas.microsoft.com/winfx/2006/xaml/presentation");
    }

    public final PageContentWriter getCurrentPage()
    {
        return this.currentPage;
    }

    public final void endPage()
    {
        // Calling this before startPage throws NullPointerException, because currentPage is still
        // null.
        this.currentPage.end();
        this.writer.writeEndTag();
        this.pageNumber++;
    }

    public final void close() throws Exception
    {
        // The XML document is finished before the collected resources are saved.
        this.writer.endDocument();
        this.resourceSaver.saveAll();
    }

    public final void startPage(float width, float height) throws Exception
    {
        this.writer.writeStartTag("PageContent");
        this.currentPage = new PageContentWriter(this.resourceSaver, this.writer);
        this.currentPage.begin(this.pageNumber, width, height);
    }

    public final void addSymbol(SymbolNode2 sym) throws Exception
    {
        // A symbol whose normalized name was written on any earlier page is skipped here, even on
        // a new page.
        if (!seenNames.contains(sym.getNormalized()))
        {
            this.currentPage.writeResource(this.resourceSaver.getBookmarkName(sym.getNormalized()), sym.getValue());
            ArrayListUtil.addReturnIndex(seenNames, sym.getNormalized());
        }
    }
}
