/*
 * Abstract base that passes writer, name and config unchanged to TextRunCore.
 */
package app.codec;

public abstract class TextRunBase extends TextRunCore {

    protected TextRunBase(XmlWriter writer, String name, WriterConfig refer)
    {
        super(writer, name, refer);
    }
}
