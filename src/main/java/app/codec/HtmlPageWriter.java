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
  protected final ContentWriter createRef() throws Exception
  {
    return new HtmlRenderer(parent);
  }

  @Override
  final void writeBody() throws Exception
  {
    parent.initialize();
    getWriter().writeStartElement("body");

    for (ContentWriter child : (ArrayList<ContentWriter>)getChildren())
    {
      try
      {
        // A child whose finishWriting throws is disposed before rethrowing. Later children are
        // then neither finished nor disposed.
        child.finishWriting();
      }
      catch (Throwable t)
      {
        if (child != null) child.dispose();
        throw t;
      }

      child.dispose();
    }

    // These end tags close body and then the html element opened in writeHeader.
    getWriter().writeEndElement();
    getWriter().writeEndElement();
    getWriter().flush();
  }

  @Override
  final void writeHeader() throws Exception
  {
    // Written raw so that the DOCTYPE comes before the html root element.
    getWriter().writeRaw("<!DOCTYPE html>\r\n");
    getWriter().writeStartElement("html");
  }
}
