/*
 * Collects strings and writes them as one bracketed list, each entry followed by a space, e.g. "[a
 * b ]"; entries must be Strings.
 */
package app.codec;

import java.util.ArrayList;

final class BracketList extends ArrayList
{
    final void writeTo(PdfContentWriter writer) throws Exception {
        writer.writeRawString("[");

        for ( int i = 0, len = super.size(); i < len; i++ ) {
            writer.writeRawString((String)get(i));
            writer.writeRawString(" ");
        }

        writer.writeRawString("]");
    }
}
