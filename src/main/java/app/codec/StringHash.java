package app.codec;

/**
 * Case-insensitive string hash: strings equal under equalsIgnoreCase hash alike.
 */
public final class StringHash {
    private StringHash() {
    }

    public static int hash(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++)
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        return h;
    }

    public static int hashIgnoreCase(String s) {
        return hash(s);
    }
}
