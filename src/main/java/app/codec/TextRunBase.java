package app.codec;

/**
 * Only forwards the constructor to TextRunCore.
 */
public abstract class TextRunBase extends TextRunCore {

    protected TextRunBase(DocumentWriter writer, String name, ResourceRef refer)
    {
        super(writer, name, refer);
    }
}
