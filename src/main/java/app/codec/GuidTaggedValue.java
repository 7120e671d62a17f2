/*
 * Wraps the second element of a two-element array, but only when the first element equals a fixed
 * GUID string. Any other input yields null. verifyNotEqual throws when the wrapped value equals a
 * record's values.
 */
package app.codec;

public final class GuidTaggedValue {
    private Object value;

    private GuidTaggedValue(Object value) {
        this.value = value;
    }

    static GuidTaggedValue parseTag(Object[] parts) {
        if (parts == null) {
            return null;
        } else if (parts.length != 2) {
            return null;
        } else {
            return !"{2E1778F6-6E10-4443-B931-B84B66229AE6}".equals(parts[0]) ? null : new GuidTaggedValue(parts[1]);
        }
    }

    final void verifyNotEqual(ValueRecord record) {
        if (this.value.equals(record.getValues())) {
            throw new IllegalStateException();
        }
    }
}
