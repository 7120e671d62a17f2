/*
 * Abstract callbacks that each receive a PdfContentWriter: one each for the header, body and
 * footer, and one per indexed item. Any of them may throw any Exception.
 */
package app.codec;

public abstract class Visitor2 {
  public abstract void visitHeader(PdfContentWriter svgWriter) throws Exception;

  public abstract void visitBody(PdfContentWriter svgWriter) throws Exception;

  public abstract void visitFooter(PdfContentWriter svgWriter) throws Exception;

  public abstract void visitItem(int i, PdfContentWriter svgWriter) throws Exception;
}
