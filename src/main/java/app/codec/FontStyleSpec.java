/*
 * Immutable value holding a CSS font's family, style and weight, compared as strings so equal
 * specs can key a hash map.
 */
package app.codec;

/**
 * A CSS font: family, style and weight. Equal specs share one CSS class.
 */
final class FontStyleSpec {
    private final String family;
    private final String style;
    private final String weight;

    FontStyleSpec(String family, String style, String weight) {
        this.family = family;
        this.style = style;
        this.weight = weight;
    }

    final String getFamily() {
        return family;
    }

    final String getStyle() {
        return style;
    }

    final String getWeight() {
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontStyleSpec)) {
            return false;
        }
        FontStyleSpec s = (FontStyleSpec) o;
        // All three fields must match; equal specs also get equal hash codes, since hashCode
        // combines the same three strings.
        return family.equals(s.family) && style.equals(s.style) && weight.equals(s.weight);
    }

    @Override
    public int hashCode() {
        return (family.hashCode() * 31 + style.hashCode()) * 31 + weight.hashCode();
    }
}
