package app.codec;

import java.util.ArrayList;

/**
 * Writes the XAML of one fixed page: a FixedPage whose root Canvas scales the scene's points to
 * XPS units (1/96 inch), a Canvas per group, a Path per shape, Glyphs per text run, an
 * image-filled Path per image and a named Canvas per bookmark. Used by FixedDocumentBuilder (a
 * WPF fixed document) and ContentRenderer (an XPS package). A node's element is opened by the
 * call that takes the node (the visitor's visit, before the children) and closed by the matching
 * call without arguments (the visitor's begin, after the children).
 */
final class PageContentWriter {
    private static final float POINTS_TO_XPS = 96.0F / 72.0F;

    private final PdfWriterBase resources;
    private final IndentingXmlWriter writer;
    private final String namespace;
    private final String linkBase;
    private final SvgPathWriter pathWriter = new SvgPathWriter();
    private final ArrayList<String> linkTargets = new ArrayList<String>();
    private final ArrayList<String> usedResources = new ArrayList<String>();

    /** A page inside a WPF fixed document: no namespace of its own, links within the document. */
    PageContentWriter(PdfWriterBase resources, IndentingXmlWriter writer) {
        this(resources, writer, null, "");
    }

    /**
     * namespace is written on the FixedPage when not null; linkBase is put before "#name" in
     * links to named elements (the fixed document part, relative to the page).
     */
    PageContentWriter(PdfWriterBase resources, IndentingXmlWriter writer, String namespace, String linkBase) {
        this.resources = resources;
        this.writer = writer;
        this.namespace = namespace;
        this.linkBase = linkBase;
    }

    private static String number(float value) {
        return NumberText.formatFloat(value);
    }

    private static String matrix(AffineTransform t) {
        return StringUtils5.format("{0},{1},{2},{3},{4},{5}", number(t.getM11()), number(t.getM12()),
            number(t.getM21()), number(t.getM22()), number(t.getDx()), number(t.getDy()));
    }

    private static String color(ArgbColor c) {
        return String.format("#%02X%02X%02X%02X", c.getAlpha(), c.getRed(), c.getGreen(), c.getBlue());
    }

    private static String point(long packed) {
        return number(Float.intBitsToFloat((int) packed)) + "," + number(FloatPairUtil.unpackHigh(packed));
    }

    private static boolean hasTransform(AffineTransform t) {
        return t != null && !t.isIdentity();
    }

    /** Abbreviated path geometry; nonzero fill (depth 1) gets the F1 prefix. */
    private String geometry(ContentNode path, boolean withFillRule) throws Exception {
        String data = pathWriter.toPathString(path).trim();
        return withFillRule && path.getDepth() == 1 && data.length() > 0 ? "F1 " + data : data;
    }

    /** Opens the fixed page of the given size in points. */
    final void begin(int pageNumber, float width, float height) {
        writer.writeStartTag("FixedPage");
        writer.writeAttribute("Width", number(width * POINTS_TO_XPS));
        writer.writeAttribute("Height", number(height * POINTS_TO_XPS));
        if (namespace != null) {
            writer.writeAttribute("xmlns", namespace);
        }
        writer.writeAttribute("xml:lang", "und");
        writer.writeStartTag("Canvas");
        writer.writeAttribute("RenderTransform", StringUtils5.format("{0},0,0,{0},0,0", number(POINTS_TO_XPS)));
    }

    /** Closes the root canvas and the fixed page. */
    final void end() {
        writer.writeEndTag();
        writer.writeEndTag();
    }

    /** A named anchor (link target) at the packed position. */
    final void writeResource(String name, long position) {
        writer.writeStartTag("Canvas");
        writer.writeAttribute("Name", name);
        writer.writeAttribute("RenderTransform", "1,0,0,1," + point(position));
        writer.writeEndTag();
        linkTargets.add(name);
    }

    /** The names written by writeResource on this page. */
    final ArrayList<String> getLinkTargets() {
        return linkTargets;
    }

    /** The font and image part names this page refers to. */
    final ArrayList<String> getUsedResources() {
        return usedResources;
    }

    private void use(String resource) {
        if (!usedResources.contains(resource)) {
            usedResources.add(resource);
        }
    }

    private void writeLink(TagSpec link) {
        if (link == null) {
            return;
        }
        // Hidden links point at a named element (a bookmark) of the document.
        String target = link.isHidden() ? linkBase + "#" + resources.getBookmarkName(link.getName()) : link.getName();
        writer.writeAttribute("FixedPage.NavigateUri", target);
    }

    /**
     * Writes a clip as an attribute when it needs no transform of its own; false means it must be
     * written as a property element.
     */
    private boolean writeClipAttribute(ContentNode clip) throws Exception {
        if (clip == null) {
            return true;
        }
        if (hasTransform(clip.getTransform())) {
            return false;
        }
        String data = geometry(clip, false);
        if (data.length() > 0) {
            writer.writeAttribute("Clip", data);
        }
        return true;
    }

    /** Writes a clip with its own transform as a property element. */
    private void writeClipElement(String element, ContentNode clip) throws Exception {
        writer.writeStartTag(element + ".Clip");
        writer.writeStartTag("PathGeometry");
        writer.writeAttribute("Figures", geometry(clip, false));
        writer.writeAttribute("Transform", matrix(clip.getTransform()));
        writer.writeEndTag();
        writer.writeEndTag();
    }

    /** Opens a Canvas for a group: transform, clip and link apply to everything inside. */
    final void addShapes(AttributedNode group) throws Exception {
        writer.writeStartTag("Canvas");
        if (hasTransform(group.getTransform())) {
            writer.writeAttribute("RenderTransform", matrix(group.getTransform()));
        }
        writeLink(group.getValue());
        ContentNode clip = group.getShape();
        if (!writeClipAttribute(clip)) {
            writeClipElement("Canvas", clip);
        }
    }

    final void beginShapes() {
        writer.writeEndTag();
    }

    /** Opens a Path for a shape: fill (getBrush), pen (getPen), transform and clip. */
    final void addNode(ContentNode path) throws Exception {
        writer.writeStartTag("Path");
        if (hasTransform(path.getTransform())) {
            writer.writeAttribute("RenderTransform", matrix(path.getTransform()));
        }
        String data = geometry(path, true);
        if (data.length() > 0) {
            writer.writeAttribute("Data", data);
        }
        ColorSpec fill = path.getBrush();
        FillRecord pen = path.getPen();
        ColorSpec stroke = pen != null ? pen.getBrush() : null;
        if (fill != null && fill.getKind() == 0) {
            writer.writeAttribute("Fill", color(((ObjectHolder) fill).getValue()));
        }
        if (stroke != null) {
            if (stroke.getKind() == 0) {
                writer.writeAttribute("Stroke", color(((ObjectHolder) stroke).getValue()));
            }
            writePen(pen);
        }
        ContentNode clip = path.getShape();
        boolean clipDone = writeClipAttribute(clip);
        if (!clipDone) {
            writeClipElement("Path", clip);
        }
        if (fill != null && fill.getKind() != 0) {
            writeBrushElement("Path.Fill", fill);
        }
        if (stroke != null && stroke.getKind() != 0) {
            writeBrushElement("Path.Stroke", stroke);
        }
    }

    final void beginContent() {
        writer.writeEndTag();
    }

    private static String lineCap(int cap) {
        // GDI+ line caps; the anchor variants (0x11, 0x12) draw like their plain forms.
        switch (cap) {
            case 1:
            case 0x11:
                return "Square";
            case 2:
            case 0x12:
                return "Round";
            case 3:
                return "Triangle";
            default:
                return "Flat";
        }
    }

    private void writePen(FillRecord pen) {
        writer.writeAttribute("StrokeThickness", number(pen.getWidth()));
        writer.writeAttributeIfDifferent("StrokeStartLineCap", lineCap(pen.getStartCap()), "Flat");
        writer.writeAttributeIfDifferent("StrokeEndLineCap", lineCap(pen.getEndCap()), "Flat");
        switch (pen.getLineJoin()) {
            case 1:
                writer.writeAttribute("StrokeLineJoin", "Bevel");
                break;
            case 2:
                writer.writeAttribute("StrokeLineJoin", "Round");
                break;
            default:
                writer.writeAttributeIfDifferent("StrokeMiterLimit", number(Math.max(pen.getMiterLimit(), 1.0F)), "10");
                break;
        }
        float[] dashes = pen.getDashPattern();
        if (pen.getDashStyle() != 0 && dashes != null && dashes.length > 0) {
            // XPS dash lengths and offset are in multiples of the stroke thickness, like the pen's.
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < dashes.length; i++) {
                if (i > 0) {
                    text.append(' ');
                }
                text.append(number(dashes[i]));
            }
            writer.writeAttribute("StrokeDashArray", text.toString());
            writer.writeAttributeIfDifferent("StrokeDashOffset", number(pen.getDashOffset()), "0");
            writer.writeAttributeIfDifferent("StrokeDashCap", lineCap(pen.getDashCap()), "Flat");
        }
    }

    /** Writes a gradient or image brush as the property element named. */
    private void writeBrushElement(String property, ColorSpec brush) throws Exception {
        switch (brush.getKind()) {
            case 1:
                writer.writeStartTag(property);
                writeImageBrush(HatchMaskCache.getMask((TaggedValue3) brush), null, 1.0F);
                writer.writeEndTag();
                break;
            case 2:
            case 4: {
                BrushSpec texture = brush.getKind() == 4 ? BrushRenderer.renderTile((PdfArray) brush) : (BrushSpec) brush;
                float opacity = texture.getThreshold();
                writer.writeStartTag(property);
                writeImageBrush(texture.getBytes(), texture.getChildren(), opacity > 0 && opacity < 1.0F ? opacity : 1.0F);
                writer.writeEndTag();
                break;
            }
            case 3: {
                BorderedRectangle gradient = (BorderedRectangle) brush;
                FloatRectangle size = gradient.getSize();
                writer.writeStartTag(property);
                writer.writeStartTag("LinearGradientBrush");
                writer.writeAttribute("MappingMode", "Absolute");
                writer.writeAttribute("SpreadMethod", "Repeat");
                writer.writeAttribute("StartPoint", number(size.getLeft()) + "," + number(size.getY()));
                writer.writeAttribute("EndPoint", number(size.getRight()) + "," + number(size.getTop()));
                if (hasTransform(gradient.getChildren())) {
                    writer.writeAttribute("Transform", matrix(gradient.getChildren()));
                }
                writer.writeStartTag("LinearGradientBrush.GradientStops");
                if (gradient.getStops() == null) {
                    writeStop(gradient.getStartCap(), 0.0F);
                    writeStop(gradient.getEndCap(), 1.0F);
                } else {
                    for (ColorStop stop : gradient.getStops()) {
                        writeStop(stop.getColor(), stop.getPosition());
                    }
                }
                writer.writeEndTag();
                writer.writeEndTag();
                writer.writeEndTag();
                break;
            }
            default:
                break;
        }
    }

    private void writeStop(ArgbColor stopColor, float offset) {
        writer.writeStartTag("GradientStop");
        writer.writeAttribute("Color", color(stopColor));
        writer.writeAttribute("Offset", number(offset));
        writer.writeEndTag();
    }

    /** The whole image, in 1/96 inch at the image's resolution. */
    private void writeViewbox(PageBox box) {
        writer.writeAttribute("Viewbox", StringUtils5.format("0,0,{0},{1}",
            number((float) (box.getWidth() * 96.0 / box.getXDpi())), number((float) (box.getHeight() * 96.0 / box.getYDpi()))));
        writer.writeAttribute("ViewboxUnits", "Absolute");
    }

    /** A tiling image brush: one tile is the image at one unit per pixel. */
    private void writeImageBrush(byte[] data, AffineTransform transform, float opacity) throws Exception {
        NamedResource image = resources.loadImage(data, null);
        use(image.getName());
        PageBox box = image.getBox();
        writer.writeStartTag("ImageBrush");
        writer.writeAttribute("ImageSource", image.getName());
        writeViewbox(box);
        writer.writeAttribute("Viewport", StringUtils5.format("0,0,{0},{1}", box.getWidth(), box.getHeight()));
        writer.writeAttribute("ViewportUnits", "Absolute");
        writer.writeAttribute("TileMode", "Tile");
        if (opacity < 1.0F) {
            writer.writeAttribute("Opacity", number(opacity));
        }
        if (hasTransform(transform)) {
            writer.writeAttribute("Transform", matrix(transform));
        }
        writer.writeEndTag();
    }

    /**
     * Writes a text run as Glyphs with the font part, glyph indices and advances. Only the fill is
     * drawn; an outline colour has no XPS counterpart here.
     */
    final void addText(StyledTextItem text) throws Exception {
        if (text.getFillColor().isTransparent()) {
            return;
        }
        FontFile font = text.getFont().getTrueTypeFont();
        // Only characters the font maps are written, so indices and characters stay in step.
        String codes = resources.formatCodes(font, text.getText());
        if (codes.length() == 0) {
            return;
        }
        String indices = resources.formatWidths(font, codes);
        String fontUri = resources.lookupFontFile(font);
        use(fontUri);
        writer.writeStartTag("Glyphs");
        if (hasTransform(text.getTransform())) {
            writer.writeAttribute("RenderTransform", matrix(text.getTransform()));
        }
        writeLink(text.getClip());
        ContentNode clip = text.getShape();
        boolean clipDone = writeClipAttribute(clip);
        writer.writeAttribute("Fill", color(text.getFillColor()));
        writer.writeAttribute("FontUri", fontUri);
        writer.writeAttribute("FontRenderingEmSize", number(text.getFont().getSizePoints()));
        writer.writeAttribute("OriginX", number(text.getAngle()));
        writer.writeAttribute("OriginY", number(FloatPairUtil.unpackHigh(text.getAngleBits())));
        writer.writeAttribute("Indices", indices);
        // A leading '{' would start a markup extension, so it is escaped with "{}".
        writer.writeAttribute("UnicodeString", codes.startsWith("{") ? "{}" + codes : codes);
        boolean bold = text.getFont().isBoldFace();
        boolean italic = text.getFont().isSymbolic();
        if (bold || italic) {
            writer.writeAttribute("StyleSimulations", bold && italic ? "BoldItalicSimulation" : bold ? "BoldSimulation" : "ItalicSimulation");
        }
        if (!clipDone) {
            writeClipElement("Glyphs", clip);
        }
        writer.writeEndTag();
    }

    /** Writes an image as a rectangle filled with it, at its position and size. */
    final void addEvent(CloneableEvent image) throws Exception {
        NamedResource resource = resources.loadImage(image.getData(), image.getCursor());
        use(resource.getName());
        PageBox box = resource.getBox();
        float x = Float.intBitsToFloat((int) image.getPosition());
        float y = FloatPairUtil.unpackHigh(image.getPosition());
        float width = Float.intBitsToFloat((int) image.getSize());
        float height = FloatBits.unpackY(image.getSize());
        writer.writeStartTag("Path");
        writer.writeAttribute("Data", StringUtils5.format("M {0},{1} L {2},{1} {2},{3} {0},{3} Z",
            number(x), number(y), number(x + width), number(y + height)));
        writer.writeStartTag("Path.Fill");
        writer.writeStartTag("ImageBrush");
        writer.writeAttribute("ImageSource", resource.getName());
        writeViewbox(box);
        writer.writeAttribute("Viewport", StringUtils5.format("{0},{1},{2},{3}", number(x), number(y), number(width), number(height)));
        writer.writeAttribute("ViewportUnits", "Absolute");
        writer.writeEndTag();
        writer.writeEndTag();
        writer.writeEndTag();
    }

    // The names DocumentRenderer calls.

    final void writeAttributed(AttributedNode group) throws Exception {
        addShapes(group);
    }

    final void pushGroup() {
        beginShapes();
    }

    final void writeNode(ContentNode path) throws Exception {
        addNode(path);
    }

    final void pushNode() {
        beginContent();
    }

    final void writeText(StyledTextItem text) throws Exception {
        addText(text);
    }

    final void writeEvent(CloneableEvent image) throws Exception {
        addEvent(image);
    }
}
