/*
 * Turns brushes, pens and images into content-stream operators. Output goes through the context's
 * writer into one PdfContentStream, and PageResources creates the pattern forms and image objects.
 * applyStrokeStyle first calls applyBrush for the pen's paint and then emits width, cap, join,
 * miter and dash state. applyBrush falls back to a solid colour whenever no form can be built,
 * writeSolidBrush is where PDF/A transparency is flattened, and images are drawn inside a
 * save/restore pair.
 */
package app.codec;

final class StrokePainter
{
    private FormFieldContext context;
    private PageResources factory;
    private PdfContentStream writer;

    /**
     * <p>Constructor for StrokePainter.</p>
     *
     * @param context a {@link app.codec.FormFieldContext} object.
     * @param factory a {@link app.codec.PageResources} object.
     * @param writer a {@link app.codec.PdfContentStream} object.
     */
    StrokePainter(FormFieldContext context, PageResources factory, PdfContentStream writer)
    {
        this.context = context;
        this.factory = factory;
        this.writer = writer;
    }

    /**
     * isPen is passed straight through to setColor; applyStrokeStyle passes true.
     */
    private void writeSolidBrush(ObjectHolder brush, boolean isPen)
        throws Exception
    {
        ArgbColor color = brush.getValue();
        // While context.isPdfA() holds, any alpha below 255 is flattened over white and a
        // message is logged.
        if((context.isPdfA())
            && (brush.getValue().getAlpha() < 255))
        {
            color = ColorUtils2.blendWithAlpha(color, ArgbColor.white);
            context.logMessage("Transparency does not conforms with PDF/A standard. Transparent brush has been made opaque.");
        }
        context.getWriter().setColor(color, isPen, writer, factory);
    }

    final void applyBrush(ColorSpec brush,
        boolean isPen,
        FloatRectangle bounds)
        throws Exception
    {
        // Kind 0 is treated as a solid brush and cast to ObjectHolder, and every other kind goes
        // through a pattern form.
        if(brush.getKind() == 0)
        {
            writeSolidBrush((ObjectHolder)brush, isPen);
        }
        else
        {
            NamedTransform form = factory.createForm(brush, bounds);
            // A null form means no pattern was built for this brush and these bounds, so a solid
            // colour is written instead.
            if(form != null)
            {
                context.getWriter().setPatternColor(
                    form.getValue(),
                    isPen,
                    writer,
                    factory);
            }
            else
            {
                ArgbColor color = ArgbColor.black;
                // Only kind 4 is read as a shading, and its first stop colour replaces black when
                // it has stops; otherwise black is kept.
                if(brush.getKind() == 4)
                {
                    AbstractShading shading = (PdfArray)brush;
                    if((shading.getStops() != null) && (shading.getStops().length > 0))
                    {
                        color = shading.getStops()[0].getColor();
                    }
                }
                ObjectHolder solidBrush = new ObjectHolder(color);
                context.logMessage("Can't use specified brush. Using solid brush instead.");
                writeSolidBrush(solidBrush, isPen);
            }
        }
    }

    /**
     * Writes stroke state in a fixed order: brush, width, cap, join, then the miter limit for join
     * type 3 only, then the dash.
     */
    final void applyStrokeStyle(FillRecord pen, FloatRectangle bounds)
        throws Exception
    {
        ColorSpec brush = pen.getBrush();
        applyBrush(brush, true, bounds);

        context.getWriter().setLineWidth(pen.getWidth(), writer);
        // The mapped cap is written before the compatibility check, so reporting a mismatch never
        // changes the output.
        int lineCap = DashPatternUtil.mapLineCap(pen);
        context.getWriter().setLineCap(lineCap, writer);

        // Caps that cannot match the chosen cap are only reported. The cap written is still
        // mapper-chosen.
        boolean lineCapUnsupported = ((!DashPatternUtil.matchesLineJoin(pen.getStartCap(), lineCap)) ||
            (!DashPatternUtil.matchesLineJoin(pen.getEndCap(), lineCap)));

        // The dash cap is checked only when a dash style is set.
        if(pen.getDashStyle() != 0)
        {
            lineCapUnsupported = lineCapUnsupported ||
                !DashPatternUtil.matchesLineCap(pen.getDashCap(), lineCap);
        }

        if(lineCapUnsupported)
        {
            context.logMessage("Styles of line start, end or dash caps are unsupported and have been changed.");
        }
        int lineJoin = DashPatternUtil.mapLineJoin(pen);
        context.getWriter().setLineJoin(lineJoin, writer);
        // The miter test uses the pen's raw join value, not the mapped lineJoin.
        if(pen.getLineJoin() == 3)
        {
            context.getWriter().setMiterLimit(pen.getMiterLimit(), writer);
        }

        if(pen.getDashStyle() != 0)
        {
            // Any non-zero cap makes getDashArray build the degenerated form.
            boolean degenerated = (lineCap != 0);
            float[] pattern = DashPatternUtil.getDashArray(pen, degenerated);
            float phase = pen.getDashOffset();
            PdfContentStream stream = this.writer;
            // Emits the dash array, a space, the phase and the d operator, in that order.
            stream.writeFloats(pattern);
            stream.writeRaw(" ");
            stream.writeRaw(PdfContentWriter.floatToString(phase));
            stream.writeRaw(" d ");
        }

        // Compound lines are only reported; the stroke state written above is unchanged.
        if(GeometryBounds.isNonDefaultRange(pen.getCompoundArray()))
        {
            context.logMessage("Compound lines are not supported. Using solid line instead.");
        }
    }

    final void drawImage(byte[] mirror, FloatRectangle rect, BoundingBox objectID)
        throws Exception
    {
        // Maps the unit square onto rect with y flipped. For left 10, y 20, width 100 and height
        // 50, the point (0,0) lands on (10,70) and (1,1) lands on (110,20).
        AffineTransform matrix = new AffineTransform(
            rect.getWidth(),
            0,
            0,
            -rect.getHeight(),
            rect.getLeft(),
            rect.getY() + rect.getHeight());
        drawImageWithMatrix(mirror,
            matrix,
            objectID,
            context.getWriter().getState().getMatrix());
    }

    final void drawImageWithMatrix(byte[] mirror,
        AffineTransform matrix,
        BoundingBox objectID,
        AffineTransform worldMatrix)
        throws Exception
    {
        // Working on a copy leaves the caller's world matrix unchanged. The combined matrix is
        // attached to the image, while only matrix is concatenated into the stream.
        AffineTransform effectiveMatrix = worldMatrix.copy();
        effectiveMatrix.concatenate(matrix, 0);
        // Saving and restoring around the drawing keeps the matrix change from affecting later
        // output.
        context.getWriter().saveState(writer);
        context.getWriter().concatMatrix(matrix, writer);
        context.getWriter().resetScaleIfNeeded(writer, factory);
        ImageXObject image = factory.createImage(mirror, objectID);
        image.setTransform(effectiveMatrix);
        // The image's value fills the {0} slot before the Do operator.
        writer.writeEntry("/{0} Do", image.getValue());
        context.getWriter().restoreState(writer);
    }
}
