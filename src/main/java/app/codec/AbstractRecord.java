/*
 * Abstract base over XmlReaderFactory that adds only a protected, empty constructor.
 */
package app.codec;

public abstract class AbstractRecord extends XmlReaderFactory {
    protected AbstractRecord() {
    }
}
