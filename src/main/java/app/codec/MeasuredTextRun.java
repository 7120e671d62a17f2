/*
 * Text run whose width is measured once, at construction, through the element's metrics. getWidth
 * returns that cached value.
 */
package app.codec;

final class MeasuredTextRun extends AbstractShape {

    private String text;
    private double width;

    public MeasuredTextRun(TextElement element, SizedFont font, String text, int mode) throws Exception
    {
        super(element, font, mode);
        // The text is assigned before measuring, so an evaluateWidth that reads getText sees the
        // text rather than null.
        this.text = text;

        width = element.getResources().getMetrics().evaluateWidth(this);
    }

    @Override
    public final double getWidth() { return width; }

    @Override
    protected final String getText() { return text;
    }
}
