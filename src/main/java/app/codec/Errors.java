package app.codec;

import java.text.MessageFormat;

/**
 * Throws the errors of the XML stream writer: output state errors as ParseException2, bad
 * arguments as IllegalArgumentException.
 */
public final class Errors {
    private Errors() {
    }

    public static void throwOutputError(String message) throws ParseException2 {
        throw new ParseException2(message);
    }

    public static void reportStructureError(String pattern, Object argument) throws ParseException2 {
        throw new ParseException2(MessageFormat.format(pattern, argument));
    }

    public static void reportNamespaceError(String pattern, Object argument) throws ParseException2 {
        throw new ParseException2(MessageFormat.format(pattern, argument));
    }

    public static void reportIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
