/*
 * Base for operations that carry a fixed integer code and write themselves to a content writer.
 */
package app.codec;

abstract class IntOperation {
    private int opCode;

    protected IntOperation(int opCode) {
        this.opCode = opCode;
    }

    public final int getOpCode() {
        return this.opCode;
    }

    public abstract void process(PdfContentWriter cw) throws Exception;
}
