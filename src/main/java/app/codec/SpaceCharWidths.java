/*
 * An index mapper over a single static table shared by every instance. The static block fills the
 * table once, when the class is loaded, so each constructor receives it already filled.
 */
package app.codec;

final class SpaceCharWidths extends AbstractIndexMapper {
    private static CharMapTable table = new CharMapTable();

    // Maps the Unicode space characters U+2000..U+200A to the plain space (32)
    static {
        table.put('\u2000', 32);
        table.put('\u2001', 32);
        table.put('\u2002', 32);
        table.put('\u2003', 32);
        table.put('\u2004', 32);
        table.put('\u2005', 32);
        table.put('\u2006', 32);
        table.put('\u2007', 32);
        table.put('\u2008', 32);
        table.put('\u2009', 32);
        table.put('\u200a', 32);
    }

    public SpaceCharWidths() {
        super(table);
    }

}
