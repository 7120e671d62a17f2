/*
 * Writes the PDF pattern dictionary for a tiling pattern whose single tile a subclass draws at a
 * fixed size. The constructor builds page resources and a StrokePainter that shares them with this
 * pattern, and subclasses reach the painter through getPainter. writeHeader then emits the
 * dictionary entries, taking the bounding box and both step sizes from the subclass width and
 * height.
 */
package app.codec;

abstract class BasePattern extends PdfContentStream implements StreamFilter {
    private PageResources resources;
    private AffineTransform matrix;
    private StrokePainter painter;
    protected BasePattern(FormFieldContext metadata, AffineTransform matrix) throws Exception {
        super(metadata);
        this.matrix=matrix;
        this.resources=new PageResources(metadata);
        this.painter=new StrokePainter(getDocument(), this.resources,this);
    }

    protected final AffineTransform getMatrix() {
        return matrix;
    }
    
    @Override
    final void writeHeader(final PdfContentWriter writer) throws Exception {
        writer.writeNamedText("/Type", "/Pattern");
        // In the PDF standard, PatternType 1 with PaintType 1 is a colored tiling pattern, and
        // TilingType 3 means constant spacing with faster tiling.
        writer.writeIntEntry("/PatternType",1);
        writer.writeIntEntry("/PaintType", 1);
        writer.writeIntEntry("/TilingType", 3);
        writer.writeRectangle("/BBox",new FloatRectangle(0,0,this.getWidth(),this.getHeight()));
        // The steps equal the box size, so neighbouring tiles meet edge to edge.
        writer.writeIntEntry("/XStep", this.getWidth());
        writer.writeIntEntry("/YStep", this.getHeight());
        writer.writeRawString("/Resources");
        this.resources.writeResources(writer);
        writer.writeTransformEntry("/Matrix", this.matrix);
    }
    
    @Override
    public boolean accepts(final ColorSpec colorSpace, final AffineTransform transform) {
        return false;
    }

    protected final StrokePainter getPainter() {
        return this.painter;
    }

    protected abstract int getHeight();
    protected abstract int getWidth();
}
