/*
 * Models one drawable text run: the constructors chain down to the full one, which checks for null
 * arguments and stores the text with glyph names encoded by the font's TrueType font. Position and
 * size are each kept as one packed long, which the accessors unpack into floats for the angle,
 * baseline offset and bounds. A transform can be set directly, adjusted by initTransform or built
 * by buildTransform, and execute hands the item to a NodeVisitor. copy gives the copy its own
 * transform, shape and font.
 */
package app.codec;

import java.util.Iterator;
import java.util.Objects;

/**
 * A positioned piece of text with its font, colors, outline and optional transform.
 */
public class StyledTextItem extends Instruction implements DrawCommand {

    public StyledTextItem(SizedFont font, ColorSpec color, long position, String text) {
        // A color that is an ObjectHolder contributes its held value; any other color falls back
        // to black, with a transparent outline of width zero.
        this(font, color instanceof ObjectHolder ? ((ObjectHolder)(color)).getValue(): ArgbColor.black,
                ArgbColor.transparent,
                position, text, 0);

    }

    public StyledTextItem(SizedFont font, ArgbColor color, ArgbColor outlineColor, long position, String text, float outline) {
        // The size is the font's width of the text as given, measured before the full constructor
        // encodes glyph names.
        this(font, color, outlineColor, position, text, font.getTextWidthLong(text), outline);
    }

    public StyledTextItem(SizedFont font, ArgbColor color, ArgbColor outlineColor, long position, String text, long size, float outline) {
        this(font, color, outlineColor, position, text, size, outline, false);
    }

    public StyledTextItem(SizedFont font, ArgbColor color, ArgbColor outlineColor, long position, String text, long size, float outline, boolean vertical) {
        // A null font, color, outline color or text throws NullPointerException naming that
        // argument.
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(color, "color");
        Objects.requireNonNull(outlineColor, "outlineColor");
        Objects.requireNonNull(text, "text");

        this.font = font;
        angleBits = position;
        this.text = font.getTrueTypeFont().encodeGlyphNames(text);
        this.sizeBits = size;
        this.fillColor = color;
        this.outlineWidth = outline;
        this.vertical = vertical;

        this.outlineColor = outlineColor;

    }

    public final String getNormalizedText() {
        // Only vertical text whose first char is right-to-left is rewritten; any other text is
        // returned as stored. The order of whole code points is reversed, so a run p q r becomes r
        // q p and surrogate pairs stay together; Arabic code points go through BidiClass.checkChar
        // on the way.
        if (vertical && text.length() > 0 && CharClasses.isRtlChar(text.charAt(0))) {
            IntList normPoints = new IntList();
            Iterator iterator = new CodePointIterator(text).iterator();
            while (iterator.hasNext()) {
                int codepoint = (Integer) iterator.next();
                normPoints.add(codepoint);
                if (CharClasses.isArabic(codepoint)) {
                    BidiClass.checkChar((char) codepoint);
                }
            }
            normPoints.reverse();
            StringBuilder normalizedText = new StringBuilder();
            for (int i=0; i<normPoints.size(); i++) {

                StringUtil.appendIfNotNull(normalizedText, CodePoints.codePointToString(normPoints.get(i)));
            }
            return normalizedText.toString();
        }
        return text;
    }

    public final SizedFont getFont() {
        return font;
    }

    public final ArgbColor getFillColor() {
        return fillColor;
    }

    public final ArgbColor getOutlineColor() {
        return outlineColor;
    }

    public final long getAngleBits() {
        return angleBits;
    }

    public final float getAngle() {
        // The narrowing cast keeps the low 32 bits of angleBits, which are read as a float.
        return Float.intBitsToFloat((int) angleBits);
    }

    public final long getPackedPosition() {
        return FloatPairUtil.packFloats(Float.intBitsToFloat((int) angleBits), this.getBaselineOffset());
    }

    public final float getBaselineOffset() {
        // The high half of angleBits minus the font ascent; e.g. 100 with ascent 12 gives 88.
        return FloatPairUtil.unpackHigh(angleBits) - font.getAscentPoints();
    }

    public final float getOutlineWidth() {
        return outlineWidth;
    }

    public final String getText() {
        return text;
    }

    public final long getSizeBits() {
        return sizeBits;
    }

    public final FloatRectangle getBounds() {
        // x comes from getAngle, y from the baseline offset, the width from the low 32 bits of
        // sizeBits and the height from FloatBits.unpackY.
        return new FloatRectangle(this.getAngle(), this.getBaselineOffset(),
                Float.intBitsToFloat((int) sizeBits), FloatBits.unpackY(sizeBits));
    }

    public final boolean isVertical() {
        return vertical;
    }

    public final void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    @Override
    public final AffineTransform getTransform() {
        return transform;
    }

    public final void setAngleBits(long angleBits) {
        this.angleBits = angleBits;
    }

    public final void setSizeBits(long sizeBits) {
        this.sizeBits = sizeBits;
    }

    public final void setClip(TagSpec clip) {
        this.clip = clip;
    }

    public final TagSpec getClip() {
        return clip;
    }

    public final void setFillColor(ArgbColor color) {
        this.fillColor = color;
    }

    public final void setOutlineColor(ArgbColor color) {
        this.outlineColor = color;
    }

    @Override
    public final void execute(NodeVisitor processor) throws Exception {
        // Hands this item to the visitor's visit method.
        processor.visit(this);
    }

    @Override
    public final ContentNode getShape() {
        return shape;
    }

    public final void setShape(ContentNode mask) {
        shape = mask;
    }

    public final void initTransform() {
        // Translates by the ascent and half the descent, then rotates by 270 about angleBits; a
        // new transform is created only when none is set.
        float ty = font.getAscentPoints();
        float tx = font.getDescentPoints() / 2.0f;

        if (transform == null) {
            transform = new AffineTransform();
        }
        transform.translate(ty, tx);
        transform.rotate(270,angleBits);

    }

    /**
     * Builds a transform that slants the text about its position.
     * <p>
     * @return the newly constructed transform
     */
    public final AffineTransform buildTransform() {
        AffineTransform affine = new AffineTransform();
        // Moving the position to the origin, shearing by a fixed factor and moving back makes the
        // slant pivot on the position, so that point stays where it is.
        affine.translate(Float.intBitsToFloat((int) angleBits), FloatPairUtil.unpackHigh(angleBits));
        AffineTransform slant = new AffineTransform(1.0F, 0.0F, -0.34906584F, 1.0F, 0.0F, 0.0F);
        affine.concatenate(slant);
        affine.translate(-Float.intBitsToFloat((int) angleBits), -FloatPairUtil.unpackHigh(angleBits));
        return affine;
    }

    @Override
    public final Instruction copy() {
        // Transform, shape and font are rebuilt so the copy can change them without touching this
        // item; other fields stay as super.copy() left them.
        StyledTextItem st = (StyledTextItem) super.copy();
        if(transform != null)
            st.transform = transform.copy();
        if(shape != null)
            st.shape = (ContentNode) shape.copy();
        if(font != null)
            st.font = new SizedFont(font.getSizePoints(), font.getFontSize(), font.getTrueTypeFont());
        return st;
    }

    private String text;

    private ArgbColor fillColor;

    private ArgbColor outlineColor;

    private float outlineWidth;

    private ContentNode shape;

    private SizedFont font;
    private TagSpec clip;
    private long angleBits = 0;

    private long sizeBits = 0;
    private boolean vertical;
    private AffineTransform transform;
}
