/*
 * Serializes a PDF GoTo action as subtype GoTo plus a /D entry followed by the destination's own
 * output; a null destination is rejected at construction.
 */
package app.codec;

import java.util.Objects;

final class GotoOperator extends PdfAction {
    private PdfDestination target;

    GotoOperator(PdfDestination destination) {
        Objects.requireNonNull(destination, "destination");
        target = destination;
    }

    @Override
    final void writeEntries(PdfContentWriter writer) throws Exception {
        writer.writeRawString("/D ");
        target.writeTo(writer);
    }

    @Override
    final String getSubtype() {
        return "GoTo";
    }
}
