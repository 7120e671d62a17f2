package app.codec;

/**
 * Holds a cell's grid position, column span and header flag. All of them are 0 or false until set,
 * including colSpan. Each cell gets its own attribute map.
 */
public final class TableCell {
    private boolean header;
    private int rowIndex;
    private int colIndex;
    private int colSpan;
    private DefaultFieldSetup attributes = new DefaultFieldSetup(false);

    public final boolean isHeader() {
        return header;
    }

    public final void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public final void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public final int getColIndex() {
        return colIndex;
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final int getColSpan() {
        return colSpan;
    }

    public final void setHeader(boolean header) {
        this.header = header;
    }

    public final void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public final DefaultFieldSetup getAttributes() {
        return attributes;
    }
}
