/*
 * Stores one FieldSource on top of the inherited graphics state.
 */
package app.codec;

class SourceHolder extends GraphicsState3 {
    private FieldSource color;

    final void setSource(FieldSource p) {
        this.color = p;
    }

    final FieldSource getSource() {
        return this.color;
    }
}
