/*
 * Collects the resources a document needs (font dictionaries, pattern shapes, images, alpha
 * graphics states and shared font faces) and hands out one cached object per distinct request
 * instead of building duplicates. Each getOrCreate or findOrCreate call first looks for an
 * existing match and otherwise builds a new object, naming it with a prefix and the next running
 * count, such as P1, X2 or GS3. All caches belong to one instance and share the owner context
 * given to the constructor. Once the lookups are done, updateAll writes every cached object to a
 * Codec: font dictionaries, then shapes, alpha states, images and finally the shared font faces.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Collection;

final class FontManager {

    /**
     * Family names checked by usesPreferredFont; when the unembedded-fonts setting is 1, a
     * TrueType font of one of these families gets its flag cleared, so it does not get a shared
     * FontResource.
     */
    private static String[] PREFERRED_FONTS = {"Arial", "Times New Roman"};

    /**
     * Font dictionaries keyed by unique name, bold, symbolic and font type index joined with
     * hyphens, so one face used bold and plain gets two dictionaries.
     */
    private SortedArrayMap fontCache = new SortedArrayMap();

    /**
     * Shapes keyed by their getValue(); lookups scan the values with matches, and the count sets
     * the number in the next P name.
     */
    private SortedArrayMap shapeCache = new SortedArrayMap();
    /**
     * Alpha states in creation order; lookups scan them linearly and the size sets the number in
     * the next GS name.
     */
    private ArrayList alphaStates = new ArrayList();

    /**
     * Images keyed by their getValue(); the count sets the number in the next X name, while
     * byteCache is what finds an existing image.
     */
    private SortedArrayMap imageCache = new SortedArrayMap();
    /**
     * Finds an existing image by its data bytes together with its bounding box, so identical bytes
     * in a different box give a new image.
     */
    private ByteKeyCache byteCache = new ByteKeyCache();

    /**
     * Font faces keyed by unique name, filled only for fonts whose flag is set, so several
     * dictionaries of one face share one FontResource.
     */
    private SortedArrayMap fontFaces = new SortedArrayMap();
    private FormFieldContext owner;
    /**
     * Transforms each BrushSpec before it is passed to NamedTransform.createWithOptions.
     */
    private TransformCache fontKeys = new TransformCache();

    /**
     * Constructs an instance of this class.
     * @param codec The codec.
     */
    FontManager(final FormFieldContext codec) {
        super();
        this.owner = codec;
    }

    /**
     * Joins a prefix and a number into a resource name, such as P and 3 giving P3.
     */
    private static String formatName(final String prefix, final int index) {
        return StringUtils5.format("{0}{1}", prefix, index);
    }

    /**
     * Compares the family name with each preferred name in turn and stops at the first match.
     */
    private static boolean usesPreferredFont(final FontFile fontFile) {
        for (final String preferred : PREFERRED_FONTS) {
            if (StringUtils5.equalsNullSafe(fontFile.getFamilyName(), preferred)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an existing shape that matches the tag or else builds one by the tag kind, caching
     * it for later calls and for updateAll. With an empty box, or a kind other than 1 to 4,
     * nothing is built, nothing is cached and null is returned, though a match already cached is
     * still returned whatever the box.
     */
    final NamedTransform findOrCreateShape(
        final ColorSpec tag, final FloatRectangle box) throws Exception {

        NamedTransform result = null;

        // A linear scan, so the first cached shape whose matches call accepts the tag wins.
        for (NamedTransform existing : (Collection<NamedTransform>) this.shapeCache.values()) {
            if (existing.matches(tag, this.owner)) {
                result = existing;
                break;
            }
        }

        if (result == null) {
            FormFieldContext svgCodec = owner;
            if (!box.isEmpty()) {
                switch (tag.getKind()) {
                    case 1: {
                        // The name uses the cache count plus one, so with two shapes cached the
                        // new one is P3.
                        String pstKey = formatName("P", this.shapeCache.getCount() + 1);
                        result = NamedTransform.create(svgCodec, pstKey,
                                (TaggedValue3) tag);
                        break;
                    }
                    case 2: {
                        // Kinds 2 and 4 both go through fontKeys and createWithOptions, which also
                        // receives the box.
                        String pstKey = formatName("P", this.shapeCache.getCount() + 1);
                        BrushSpec brush = (BrushSpec) tag;
                        result = NamedTransform.createWithOptions(svgCodec, pstKey,
                                this.fontKeys.transform(brush),
                                box);
                        break;
                    }
                    case 3: {
                        BorderedRectangle rect = (BorderedRectangle) tag;
                        // A tile is only needed when some color is not fully opaque.
                        boolean requireTile = true;
                        // With stops present only their colors are checked, e.g. alphas 255 and
                        // 128 require a tile; without stops the start and end caps decide, and
                        // both must have alpha 255 to skip the tile.
                        if (rect.getStops() != null) {
                            requireTile = false;
                            for (int i = 0; i < rect.getStops().length; i++) {
                                ColorStop tcc = rect.getStops()[i];
                                if (tcc.getColor().getAlpha() != 255) {
                                    requireTile = true;
                                    break;
                                }
                            }
                        } else {
                            if (rect.getStartCap().getAlpha() == 255
                                && rect.getEndCap().getAlpha() == 255) {
                                requireTile = false;
                            }
                        }

                        // A tile is rendered as a pattern brush and placed in the box; otherwise
                        // the rectangle itself becomes the shape.
                        if (requireTile) {
                            String pstKey = formatName("P", this.shapeCache.getCount() + 1);
                            BrushSpec brush = BrushRenderer.renderPattern(rect);
                            result = NamedTransform.createWithOptions(svgCodec, pstKey,
                                    this.fontKeys.transform(brush),
                                    box);
                        } else {
                            String pstKey = formatName("P", this.shapeCache.getCount() + 1);
                            result = NamedTransform.createFromItem(svgCodec, pstKey, rect);
                        }
                        break;
                    }
                    case 4: {
                        String pstKey = formatName("P", this.shapeCache.getCount() + 1);
                        PdfArray image = (PdfArray) tag;
                        // The image tag is turned into a tile brush before the shape is built.
                        BrushSpec brush = BrushRenderer.renderTile(image);
                        result = NamedTransform.createWithOptions(svgCodec, pstKey,
                                this.fontKeys.transform(brush),
                                box);
                        break;
                    }
                    default:
                        break;
                }
            }
            // Only a built shape is cached, so a null result leaves the count and the next P
            // number unchanged.
            if (result != null) {
                this.shapeCache.put(result.getValue(), result);
            }
        }

        return result;
    }

    /**
     * Chooses a font type index and flag, then caches one dictionary per unique name, bold, symbolic
     * and type index.
     */
    final AbstractPdfFont getOrCreateFont(final SizedFont font,
        final String encoding) throws Exception {
        // Font type index: 0 = Type 0 font, 1 = TrueType font, 2 = standard Type 1 font.
        IndexedFlag fontType;
        // CFF fonts always become Type 0 with the flag set, whatever the encoding or settings.
        if (font.getTrueTypeFont().isCff()) {
            fontType = new IndexedFlag(0, true);
        } else if (font.getTrueTypeFont().isSymbol()) {
            // A symbol font becomes a standard Type 1 font only when core fonts are enabled and
            // the font is a standard one; otherwise it becomes Type 0.
            if (owner.getSettings().getUseCoreFonts() && StandardType1Font.isStandard(
                font.getTrueTypeFont())) {
                fontType = new IndexedFlag(2, false);
            } else {
                fontType = new IndexedFlag(0, true);
            }
        } else {
            // A blank encoding, or one WinAnsiEncoding cannot encode, sends a non-symbol font to
            // Type 0; only WinAnsi-encodable text can use standard Type 1 or TrueType.
            if (StringUtils4.isNotBlank(encoding) && WinAnsiEncoding.isEncodable(encoding)) {
                if (owner.getSettings().getUseCoreFonts() && StandardType1Font.isStandard(
                    font.getTrueTypeFont())) {
                    fontType = new IndexedFlag(2, false);
                } else {
                    // Setting 0 and any value other than 1 or 2 set the flag, 2 clears it, and 1
                    // clears it only for preferred families; e.g. setting 1 with family Arial
                    // gives IndexedFlag(1, false).
                    int option = owner.getSettings().getUnembeddedFonts();
                    if (option == 0) {
                        fontType = new IndexedFlag(1, true);
                    } else if (option == 2) {
                        fontType = new IndexedFlag(1, false);
                    } else if (option == 1) {
                        boolean subset = !usesPreferredFont(font.getTrueTypeFont());
                        fontType = new IndexedFlag(1, subset);
                    } else {
                        fontType = new IndexedFlag(1, true);
                    }
                }
            } else {
                fontType = new IndexedFlag(0, true);
            }
        }

        IndexedFlag tuple = fontType;

        // Type index is part of the key, so the same face, bold and symbolic state can still give
        // separate dictionaries when settings lead to different font types.
        String key = FontFile.joinWithHyphen((new String[]{
            font.getTrueTypeFont().getUniqueName(),
            NumberText.boolToString(font.isBoldFace()),
            NumberText.boolToString(font.isSymbolic()),
            NumberText.formatIntPlainAlt(tuple.getIndex())
        }));

        AbstractPdfFont fontDict = (AbstractPdfFont) this.fontCache.get(key);
        if (fontDict == null) {
            AbstractFilter fontResource;
            if (tuple.getFlag()) {
                FontFile file = font.getTrueTypeFont();
                String name = file.getUniqueName();
                // With the flag set, faces are shared by unique name, so each face is written only
                // once by updateAll.
                fontResource = (FontResource) this.fontFaces.get(name);
                if (fontResource == null) {
                    fontResource = new FontResource(file, this.owner);
                    this.fontFaces.add(name, fontResource);
                }
            } else {
                // Without the flag a FontWidthsWriter is built for this dictionary alone and never
                // enters fontFaces, so updateAll's last loop does not write it.
                fontResource = new FontWidthsWriter(font.getTrueTypeFont());
            }
            // Index 0 is always chosen with the flag set, so the cast to FontResource for Type 0
            // holds; index 2 always comes with the flag cleared.
            switch (tuple.getIndex()) {
                case 2:
                    fontDict = new StandardType1Font(owner,
                        font.isBoldFace(), font.isSymbolic(), fontResource,
                        StandardType1Font.getStandardName(font.getTrueTypeFont()));
                    break;
                case 1:
                    fontDict = new TrueTypeFontWriter(owner, font.isBoldFace(),
                        font.isSymbolic(),
                        fontResource);
                    break;
                case 0:
                    fontDict = new Type0FontDictionary(owner, font.isBoldFace(),
                        font.isSymbolic(),
                        (FontResource) fontResource);
                    break;
                default:
                    throw new IllegalStateException("Unexpected font type.");
            }
            this.fontCache.put(key, fontDict);
        }
        return fontDict;
    }

    final ImageXObject getOrCreateImage(final byte[] data,
        final BoundingBox pscImg) throws Exception {
        // A hit requires both the same data bytes and the same bounding box.
        ImageXObject result = (ImageXObject) this.byteCache.get(data, pscImg);
        if (result == null) {
            // The name uses the image count plus one, e.g. X1 for the first image.
            String key = formatName("X", this.imageCache.getCount() + 1);
            result = new ImageXObject(this.owner, key, data, pscImg);
            // Stored in both maps: byteCache for lookups by content, imageCache for naming and
            // writing.
            this.byteCache.put(data, pscImg, result);
            this.imageCache.put(result.getValue(), result);
        }
        return result;
    }

    final TransparencyGState getOrCreateAlphaState(final float fillAlpha,
        final float strokeAlpha) {
        // Returns the first state whose matchesAlphas accepts both alphas; the list is only ever
        // appended to.
        for (TransparencyGState gstate : (ArrayList<TransparencyGState>) alphaStates) {
            if (gstate.matchesAlphas(fillAlpha, strokeAlpha)) {
                return gstate;
            }
        }
        // The list size sets the number, so with one state cached the next is GS2.
        String name = formatName("GS", this.alphaStates.size() + 1);
        TransparencyGState result = new TransparencyGState(
            this.owner,
            name, fillAlpha, strokeAlpha);
        ArrayListUtil.addReturnIndex(this.alphaStates, result);
        return result;
    }

    /**
     * Font dictionaries are written before their shared faces, which come last; only faces created
     * with the flag set reach the final loop.
     */
    final void updateAll(final Codec context) throws Exception {
        for (AbstractPdfFont fontDict : (Collection<AbstractPdfFont>) this.fontCache.valueCollection()) {
            fontDict.write(context);
        }
        for (NamedTransform pstKey : (Collection<NamedTransform>) this.shapeCache.valueCollection()) {
            pstKey.apply(context);
        }
        for (TransparencyGState gs : (ArrayList<TransparencyGState>) this.alphaStates) {
            gs.update(context);
        }
        for (ImageXObject img : (Collection<ImageXObject>) this.imageCache.valueCollection()) {
            img.write(context);
        }
        for (FontResource fontFile : (Collection<FontResource>) this.fontFaces.valueCollection()) {
            fontFile.getFontResource().write(context);
        }
    }
}
