/*
 * Writes the HTML head of a converted document and supplies the class names, image sources and SVG
 * tags that page content refers to. initialize emits the charset meta tag and the title, then two
 * stylesheets: @font-face rules for embedded fonts and positioning and text-style class rules.
 * Both stylesheets go either inline in a style element or into saved CSS resources linked from the
 * head. Images and SVGs are turned into data URIs or saved resource files, with caches keyed by
 * their bytes. textClass registers text styles in textStyles, and initialize writes a rule only
 * for the styles registered when it runs.
 */
package app.codec;

import java.util.HashMap;
import java.util.Map;

final class HtmlDocumentWriter extends ResourceSavingContext {
    public HtmlDocumentWriter(IndentingXmlWriter writer, ParameterSet options) {
        super(writer, options, 8);
        options3 = options;
    }

    private static void writeFontStyle(CssWriter writer, FontStyleSpec style) {
        writer.writeProperty("font-family", style.getFamily());
        writer.writeProperty("font-style", style.getStyle());
        writer.writeProperty("font-weight", style.getWeight());
    }

    private CssWriter newCssWriter() {
        return new CssWriter(options3.isStrict());
    }

    private void writeLinkTag(String styleHref) {
        getContext().writeStartTag("link");
        getContext().writeAttribute("rel", "stylesheet");
        getContext().writeAttribute("type", "text/css");
        getContext().writeAttribute("href", styleHref);

        getContext().writeAttribute("media", "all");
        getContext().writeEndTag();
    }

    /**
     * Wraps the family in single quotes and derives style and weight from the flags. The resulting
     * spec is the key in textStyles, so equal family and flags give one shared class.
     */
    private static FontStyleSpec textStyle(String family, int flags) {
        String family2 = '\'' + family + '\'';
        String style = CssValues.fontStyle(flags);
        String weight = CssValues.fontWeight(flags);
        return new FontStyleSpec(family2, style, weight);
    }

    final void setFileName( String fileName ) {
        this.fileName = fileName;
    }

    @Override
    protected final String decodeText( byte[] value, BoundingBox index ) throws Exception {
        String result = (String) dataCache.get(value, index);
        if (!StringUtils4.isNotBlank(result)) {
            byte[] bytes = getStore().cropImage(value, index);

            if (getOptions().isTagged()) {
                int format = ImageUtil.detectFormat(bytes);
                result = StringUtils5.format(
                        "data:{0};base64,{1}",
                        FileFormatRegistry.mimeTypeOf(format),
                        ValueConverter.bytesToString(bytes));
            } else {
                int format = ImageUtil.detectFormat(bytes);
                String imgName = StringUtils5.format(
                        "image{0}.{1}", nextId(), FileFormatRegistry.extensionOf(format));
                result = saveResource(imgName, bytes, false);
            }

            // Caches the result, so later requests with the same bytes and box reuse one data URI
            // or one saved file.
            dataCache.put(value, index, result);
        }
        return result;
    }

    final String getFileName() {
        return fileName;
    }

    final ParameterSet getOptions3() {
        return options3;
    }

    @Override
    final String computeKey( FontFile font ) {
        return font.getFamilyName();
    }

    /**
     * Every generated class name starts with getMode2, so these names match the selectors that
     * initialize writes.
     */
    final String spanClass() {
        return StringUtils5.format("{0}span", options3.getMode2());
    }

    final String divClass() {
        return StringUtils5.format("{0}div", options3.getMode2());
    }

    /**
     * Returns the existing class for an equal style. Otherwise it creates one, for example
     * "<prefix>text5" when nextId yields 5, and stores it for later calls and for initialize.
     */
    final String textClass( SizedFont font ) {
        FontStyleSpec style = textStyle(font.getFontName(), font.getFontSize());
        String result = textStyles.get(style);
        if (result == null) {
            result = StringUtils5.format("{0}text{1}", options3.getMode2(), nextId());
            textStyles.put(style, result);
        }
        return result;
    }

    // Saves the SVG as a resource and replaces the stream with an <object> tag referencing it
    final ByteChannel embedSvg( ByteChannel in ) throws Exception {
        // When isEnabledFlag is set, the stream is returned unchanged. Otherwise the SVG bytes are
        // read in full, saved once per distinct content, and replaced by a fresh buffer holding an
        // <object> tag.
        if (!options3.isEnabledFlag()) {
            byte[] value = StreamUtils2.readAllBytes(in);
            String key = (String) svgCache.get(value, null);
            if (key == null) {
                String imgName = StringUtils5.format("svg{0}.svg", nextId());
                key = saveResource(imgName, value, false);
                svgCache.put(value, null, key);
            }
            ByteBuffer2 move = new ByteBuffer2();
            in = move;

            IndentingXmlWriter writer = new IndentingXmlWriter(in, false);
            writer.writeStartTag("object");
            writer.writeAttribute("type", "image/svg+xml");
            writer.writeAttribute("data", key);
            writer.endIndentedElementLine();
            writer.flush();
            // Rewinds the new buffer so the caller reads the tag from its start.
            move.setPosition(0);
        }

        return in;
    }

    final String pageClass() {
        return StringUtils5.format("{0}page", options3.getMode2());
    }

    final String imgClass() {
        return StringUtils5.format("{0}img", options3.getMode2());
    }

    /**
     * Builds the page options from options3 and links the page's writer to this writer. It also
     * passes this writer's counter to the page's writer.
     */
    final SvgPage createPage( ByteChannel streamAccess ) throws Exception {
        ParticleOptions options4 = new ParticleOptions(options3.getSource());
        options4.setOccurs(options3.getLevel2());
        options4.setValid(true);
        options4.setNillable(options3.isEnabledFlag());

        SvgPage result = new SvgPage(streamAccess, options4);
        result.getWriter().setParent(this);
        ((SvgResourceWriter) result.getWriter()).markClipUsed();
        result.getWriter().setCounter(getCounter());
        return result;
    }

    @Override
    protected final ImageCropper createStore() {
        return new SixOrNineCheck(getOptions().getLevel(), getFolder());
    }

    @Override
    final void initialize() throws Exception {
        getContext().writeStartTag("head");

        getContext().writeStartTag("meta");
        getContext().writeAttribute("http-equiv", "Content-Type");
        getContext().writeAttribute("content",
                StringUtils5.format("text/html; charset={0}", options3.getKind().getWebName()));
        getContext().writeEndTag();

        getContext().writeStartTag("title");
        getContext().writeString(options3.getLabel4());
        getContext().endIndentedElementLine();

        // Holds the @font-face stylesheet. It stays empty when isExclusive is set, and that same
        // flag adds font-kerning none to the span class.
        String normalStyles;
        if (options3.isExclusive()) {
            normalStyles = "";
        } else {
            CssWriter css1 = newCssWriter();
            AbstractSignatureSource fontProvider = null;
            // A retry count of 0 selects TrueType output and 1 selects WOFF.
            switch (options3.getRetryCount()) {
                case 0: {
                    fontProvider = new TrueTypeFormat();
                }
                break;
                case 1: {
                    fontProvider = new WoffFontFormat();
                }
                break;
                default:
                    StringUtils5.format("Unknown font format: {0}", options3.getRetryCount());
            }
            // Writes one @font-face block per font resource. Its family goes through textStyle, so
            // the quoting matches the families in the text classes.
            for (final TiffDirectoryBase resource : getResourceArray()) {
                css1.openBlock("@font-face");
                writeFontStyle(css1, textStyle(resource.getParent().getFamilyName(),
                        resource.getParent().getStyleFlags()));

                byte[] bytes = fontProvider.computeDigest(resource);
                String src;
                // isActive embeds the font bytes as a data URI; otherwise they are saved as
                // "font<id>.<ext>" and the URL points to the saved resource.
                if (options3.isActive()) {
                    src = StringUtils5.format("data:application/{0};base64,{1}",
                            fontProvider.getAlgorithm(), ValueConverter.bytesToString(bytes));
                } else {
                    String CcAdapter = StringUtils5.format("font{0}.{1}", nextId(), fontProvider.getProvider());
                    src = saveResource(CcAdapter, bytes, !options3.isVerifyPeer());
                }

                css1.writeProperty("src",
                        StringUtils5.format("local('\u263A'), url('{0}') format('{1}')",
                                src, fontProvider.getKeyType()));
                css1.closeBlock();
            }
            normalStyles = css1.toString();
        }

        // Builds the second stylesheet: absolute-positioned div, span, img and svg classes, then
        // the page class, then one rule per text class.
        CssWriter css = newCssWriter();
        css.openBlock("." + divClass());
        css.writeProperty("position", "absolute");
        css.closeBlock();

        css.openBlock("." + spanClass());
        css.writeProperty("position", "absolute");
        css.writeProperty("white-space", "");
        css.writeProperty("color", "");
        css.writeProperty("font-size", "");
        if (options3.isExclusive()) {
            css.writeProperty("font-kerning", "none");
        }
        css.closeBlock();

        css.openBlock("." + imgClass());
        css.writeProperty("position", "absolute");
        css.closeBlock();

        css.openBlock("." + StringUtils5.format("{0}svg", options3.getMode2()));
        css.writeProperty("position", "absolute");
        css.closeBlock();

        css.openBlock("." + pageClass());
        css.writeProperty("position", "relative");
        if (getOptions().isEnabled()) {
            css.writeProperty("border", "solid 1pt black");
        }
        // Margin depends on getLevel2, with S standing for the formatted scale. Level 0 gives "S
        // auto S S", but only when the scale is nonzero. Level 1 gives "S auto S auto", which
        // centres the page horizontally. Level 2 gives "S S S auto". Any other level, or a zero
        // scale at level 0, leaves margin empty, so no margin property is written.
        String scaleValue = CssWriter.formatLength(options3.getScale(), "");
        String margin = "";
        switch (options3.getLevel2()) {
            case 0:
                if (!MathUtils.isZero(options3.getScale())) {
                    margin = StringUtils5.format("{0} auto {0} {0}", scaleValue);
                }
            break;
            case 1:
                margin = StringUtils5.format("{0} auto {0} auto", scaleValue);
            break;
            case 2:
                margin = StringUtils5.format("{0} {0} {0} auto", scaleValue);
            break;
        }
        if (!StringUtils5.equalsNullSafe(margin, "")) {
            css.writeProperty("margin", margin);
        }
        css.writeProperty("overflow", "hidden");
        css.closeBlock();

        // Invert the style-to-class map so classes are written by name
        DefaultFieldSetup normal = new DefaultFieldSetup();
        for (Map.Entry<FontStyleSpec, String> s : textStyles.entrySet()) {
            normal.put(s.getValue(), s.getKey());
        }

        // The class map is filled from textStyles when initialize runs. Classes created by
        // textClass after this point get no rule.
        for (final Map.Entry s : (Iterable<Map.Entry>) normal) {
            final FontStyleSpec textStyle = (FontStyleSpec) s.getValue();
            css.openBlock("." + s.getKey());
            writeFontStyle(css, textStyle);
            css.closeBlock();
        }

        String normalStyles2 = css.toString();
        // With isVerifyPeer set, both stylesheets are written inline in one style element, with a
        // space between them unless strict. Otherwise fontFaces.css is saved and linked only when
        // non-blank, and styles.css is always saved and linked.
        if (options3.isVerifyPeer()) {
            getContext().writeStartTag("style");
            getContext().writeAttribute("type", "text/css");

            if (StringUtils4.isNotBlank(normalStyles)) {
                getContext().writeText(normalStyles, true);
                if (!options3.isStrict()) {
                    getContext().writeRawText(" ");
                }
            }
            getContext().writeText(normalStyles2, true);

            getContext().writeEndTag();
        } else {
            if (StringUtils4.isNotBlank(normalStyles)) {
                String name = "fontFaces.css";
                String fontStyle = saveResource(name, Charset2.getUtf8().encodeString(normalStyles), false);
                writeLinkTag(fontStyle);
            }
            String name2 = "styles.css";
            String href2 = saveResource(name2, Charset2.getUtf8().encodeString(normalStyles2), false);
            writeLinkTag(href2);
        }

        // Closes the head element opened at the start of this method.
        getContext().writeEndTag();
    }

    private ParameterSet options3;
    /**
     * Cache of image sources keyed by source bytes and bounding box.
     */
    private ByteKeyCache dataCache = new ByteKeyCache();
    /**
     * Cache of saved SVG resource names keyed by SVG bytes, with a null box.
     */
    private ByteKeyCache svgCache = new ByteKeyCache();
    /**
     * Maps each distinct text style to its generated class name; initialize turns each entry into
     * a CSS rule.
     */
    private HashMap<FontStyleSpec, String> textStyles = new HashMap<FontStyleSpec, String>();
    private String fileName;
}
