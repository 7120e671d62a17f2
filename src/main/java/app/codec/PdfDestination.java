/*
 * Holds a named PDF destination and writes it as an array of the name, a fit type and that type's
 * coordinates. create and fromRaw always give type 0 (/XYZ) with left, top and zoom set. The
 * package constructor sets only a type and top. writeTo maps types 0 to 7 to their PDF names and
 * emits the numbers each type takes.
 */
package app.codec;

final class PdfDestination {
   
    private PdfDestination(String name) {
        this.name = name;
        this.type = 0;
        
    }
       
       /**
        * Unpacks two floats from one long: the low 32 bits are read as the float bits of x, y
        * comes from FloatPairUtil.unpackHigh, and zoom is 0.
        */
       static PdfDestination fromRaw(String name, long value) {
      return create(name, Float.intBitsToFloat((int) value), FloatPairUtil.unpackHigh(value), 0);
       }
    static PdfDestination create(String name, float destX, float destY, float zoomFactor) {
        // A zoom below zero is rejected, while zero passes.
        if (zoomFactor < 0) {
            throw new IllegalArgumentException("ZoomFactor");
        }
        PdfDestination pdfDestination = new PdfDestination(name);
       
        pdfDestination.left = destX;
        pdfDestination.top = destY;
        pdfDestination.zoom = zoomFactor;
        return pdfDestination;
    }


    /**
     * /XYZ writes left, top and zoom. /Fit and /FitB write nothing more. /FitH and /FitBH write
     * top. /FitV and /FitBV write left. /FitR writes left, bottom, right and top.
     */
    final void writeTo(PdfContentWriter writer) throws Exception {
        String name = this.name;
        int type = this.type;
        String str;
        switch (type) {
            case 0:
                str = "/XYZ";
                break;
            case 1:
                str = "/Fit";
                break;
            case 2:
                str = "/FitH";
                break;
            case 3:
                str = "/FitV";
                break;
            case 4:
                str = "/FitR";
                break;
            case 5:
                str = "/FitB";
                break;
            case 6:
                str = "/FitBH";
                break;
            case 7:
                str = "/FitBV";
                break;
            default:
                // A type outside 0 to 7 throws before anything is written.
                throw new IllegalArgumentException("Parameter name: value");
        }
        writer.writeRawFormatted("[{0} {1}", name, str);
        // Coordinates are cast to int, so fractions are truncated toward zero and 12.7 becomes 12.
        // zoom keeps its fraction through floatToString.
        String intPlainAlt = NumberText.formatIntPlainAlt((int) this.left);
        String intPlainAlt2 = NumberText.formatIntPlainAlt((int) this.right);
        String intPlainAlt3 = NumberText.formatIntPlainAlt((int) this.bottom);
        String intPlainAlt4 = NumberText.formatIntPlainAlt((int) this.top);
        String floatToString = PdfContentWriter.floatToString(this.zoom);
        switch (this.type) {
            case 0:
                writer.writeRawString(StringUtils5.format(" {0} {1} {2}", intPlainAlt, intPlainAlt4, floatToString));
                break;
            case 1:
            case 5:
                break;
            case 2:
            case 6:
                writer.writeNameText(" {0}", intPlainAlt4);
                break;
            case 4:
                writer.writeRawFormatted(" {0} {1}", intPlainAlt, intPlainAlt3);
                writer.writeRawFormatted(" {0} {1}", intPlainAlt2, intPlainAlt4);
                break;
            case 3:
            case 7:
                // just need a single, left-side coordinate
                writer.writeNameText(" {0}", intPlainAlt);
                break;
            default:
                throw new IllegalArgumentException("Parameter name: FitType");
        }
        writer.writeRawString("]");
    }

    /**
     * Sets only type and top. left, right, bottom and zoom stay 0, and are written as 0 for the
     * types that use them.
     */
    PdfDestination(String name, int type, float top) {
        this.name = name;
        this.type = type;
        this.top = top;
    }

    private String name;
    private int type;
    private float left;
    private float right;
    private float bottom;
    private float top;
    private float zoom;
}
