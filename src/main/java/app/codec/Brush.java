package app.codec;

/**
 * The brush of the EMF+ drawing record being played: reset() reads its id from the record, and
 * getDecodedObject() gives either the colour the id stands for (when the record's S flag is set)
 * or the brush object with that id from the object table.
 */
final class Brush {
    private final CryptoContext context;
    private int brushId;
    private boolean solidColor;

    Brush(CryptoContext context) {
        this.context = context;
    }

    /** Reads the brush id (or ARGB colour) that starts the current record's data. */
    final void reset() throws Exception {
        this.solidColor = context.getScalarHelper().getBody().hasFlag(0);
        this.brushId = context.getReader().readInt();
    }

    final ColorSpec getDecodedObject() {
        if (solidColor) {
            return new ObjectHolder(ArgbColor.fromInt(brushId));
        }
        Object brush = context.getObjects().get(brushId);
        return brush instanceof ColorSpec ? (ColorSpec) brush : null;
    }
}
