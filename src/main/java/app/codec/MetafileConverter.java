/*
 * Turns the metafile input into a bitmap and makes it the single child of a new node, whose
 * transform maps the image's area onto the context bounds. If any exception is thrown, it is
 * logged, the output is enabled, and null is returned instead of a node.
 */
package app.codec;

final class MetafileConverter extends MetafileParser2 {
    public MetafileConverter(MetafileReader metafileReader, ParserOptions parserOptions) {
        super(metafileReader, parserOptions);
    }

    @Override
    protected final AttributedNode parse() throws Exception {
        try {
            // The width goes in the low 32 bits and is read back with intBitsToFloat, while
            // unpackY reads the height.
            long n = FloatBits.pack(getContext().getWidth(), getContext().getHeight());
            boolean widthZero = MathUtils.isNearlyEqual(Float.intBitsToFloat((int) n), 0.0D);
            boolean heightZero = MathUtils.isNearlyEqual(FloatBits.unpackY(n), 0.0D);
            // A zero dimension borrows the other one, and if both are zero each becomes 96: width
            // 0 with height 72 becomes 72 by 72.
            if (widthZero && !heightZero) {
                n = FloatBits.pack(FloatBits.unpackY(n), FloatBits.unpackY(n));
            } else if (!widthZero && heightZero) {
                n = FloatBits.pack(Float.intBitsToFloat((int) n), Float.intBitsToFloat((int) n));
            } else if (widthZero && heightZero) {
                n = FloatBits.pack(96.0F, 96.0F);
            }

            // Rewinds the input so the encoder reads the metafile from its first byte.
            getContext().getInput().setPosition(0L);
            byte[] imageData = BitmapEncoder.encodeImage(getContext().getInput(), n);
            long packed = LongPacker.pack(ImageUtil.readImageInfo(imageData).getArea());
            CloneableEvent evt = new CloneableEvent(0L, packed, imageData);
            AttributedNode attributedNode = new AttributedNode();
            attributedNode.appendChild(evt);
            attributedNode.setFirstPart(AffineTransform.between(new FloatRectangle(0L, packed), FloatRectangle.fromRect(getContext().getBounds())));
            return attributedNode;
        } catch (Exception e) {
            getOutput().getPolicy().log(2, 3, "GDI+ failed to process the metafile: {0}", e.getMessage());
            getOutput().setEnabled(true);
            return null;
        }
    }
}
