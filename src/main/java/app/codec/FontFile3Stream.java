/*
 * Font stream holder that reports the name "/FontFile3": prepare writes its content into the
 * descriptor, and writeHeader emits a /Subtype entry holding the subtype given to the constructor.
 */
package app.codec;

final class FontFile3Stream extends AbstractFontHolder
{
    private String subtype;


    @Override
    protected final void prepare() throws Exception
    {
        getDescriptor().writeItem(getContent());
    }


    @Override
    final String fontName()
    {
        return "/FontFile3";
    }


    @Override
    final void writeHeader(PdfContentWriter holder) throws Exception
    {
        holder.writeNamedText("/Subtype", subtype);
    }


    FontFile3Stream(FormFieldContext context2, String subtype, FilterBase pair) throws Exception
    {
        super(context2, pair);
        this.subtype = subtype;
    }
}
