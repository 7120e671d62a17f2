package app.codec;

/**
 * Parser of XML names: parse(text, start) checks the name that starts at the given offset.
 */
public class NameParser {

    /** Outcome of one parse. */
    public static final class Result {
        private final boolean valid;

        Result(boolean valid) {
            this.valid = valid;
        }

        public boolean isValid() {
            return valid;
        }
    }

    public Result parse(String text, int start) {
        return new Result(text != null && start < text.length() && XmlNames.isValidName(text.substring(start)));
    }
}
