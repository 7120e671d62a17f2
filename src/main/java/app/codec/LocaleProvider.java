package app.codec;

import java.util.Locale;

/**
 * Holds the current culture of each thread. It starts as the culture of the default Java locale,
 * or the invariant culture when the registry does not know that locale.
 */
public final class LocaleProvider {
    private static final ThreadLocal<Culture2> CURRENT = new ThreadLocal<Culture2>();

    private LocaleProvider() {
    }

    public static Culture2 getDefault() {
        Culture2 culture = Culture2.forLocale(Locale.getDefault());
        return culture != null ? culture : Culture2.getInvariant();
    }

    public static Culture2 getCurrent() {
        Culture2 culture = CURRENT.get();
        if (culture == null) {
            culture = getDefault();
            CURRENT.set(culture);
        }
        return culture;
    }

    public static Culture2 current() {
        return getCurrent();
    }

    public static Culture2 getInstance() {
        return getCurrent();
    }

    public static void setCurrent(Culture2 culture) {
        CURRENT.set(culture);
    }

    /** Sets the current culture by name; an unknown name gives the invariant culture. */
    public static void setCurrentName(String name) {
        setCurrent(new Culture2(name));
    }
}
