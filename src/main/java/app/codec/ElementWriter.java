package app.codec;

/**
 * An entry of the /K array of a structure element: written inline into its owner's dictionary,
 * and given the codec after the owner is written so that it can write objects of its own.
 */
abstract class ElementWriter {
    private ActionList owner;

    final void setOwner(ActionList owner) {
        this.owner = owner;
    }

    final ActionList getOwner() {
        return owner;
    }

    abstract void writeTo(PdfContentWriter writer) throws Exception;

    abstract void readFrom(Codec codec) throws Exception;
}
