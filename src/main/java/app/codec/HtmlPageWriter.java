/*
 * Writes a whole HTML page. writeHead emits the doctype and opens html. writeTail initializes the
 * parent and opens body, then finishes and closes each child writer in order, closes body and
 * html, and flushes.
 */
package app.codec;

import java.util.ArrayList;

final class HtmlPageWriter extends ElementWriter2
{
  private HtmlDocumentWriter parent;

  public HtmlPageWriter(HtmlDocumentWriter parent)
  {
    super(parent);
    this.parent = parent;
  }

  @Override
  protected final ContentWriter createPageWriter() throws Exception
  {
    return new HtmlRenderer(parent);
  }

  @Override
  final void writeTail() throws Exception
  {
    parent.initialize();
    getDomain().writeStartTag("body");

    for (ContentWriter child : (ArrayList<ContentWriter>)getChildren())
    {
      try
      {
        child.finishWriting();
      }
      catch (Throwable t)
      {
        if (child != null) child.close();
        throw t;
      }

      child.close();
    }

    getDomain().endElement();
    getDomain().endElement();
    getDomain().flush();
  }

  @Override
  final void writeHead() throws Exception
  {
    getDomain().writeRaw("<!DOCTYPE html>\r\n");
    getDomain().writeStartTag("html");
  }
}
