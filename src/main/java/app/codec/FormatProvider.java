package app.codec;

/**
 * Marks an object that supplies culture-specific formatting: a culture or its cached date/number
 * format data.
 */
public interface FormatProvider {
}
