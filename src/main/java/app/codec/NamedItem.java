/*
 * Exposes a name, a value and a label on top of Resolver2.
 */
package app.codec;

public interface NamedItem extends Resolver2 {

    public String getName();

    public String getValue();

    public String getLabel();

}
