/*
 * Holds one label string that is fixed at construction and returned unchanged.
 */
package app.codec;

public final class LabelHolder2 {
    private String label;

    public LabelHolder2(String str) {
        label = str;
    }

    public final String getLabel() {
        return label;
    }
}
