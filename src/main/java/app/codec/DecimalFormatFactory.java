package app.codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides cached number formats for locales.
 */
public final class DecimalFormatFactory {
    /**
     * Creates a number format for the given locale, with the symbols adjusted for the current locale from the provider.
     */
    private static final ElementOptions<DecimalFormat> INSTANCE = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            // The cast assumes the platform returns a DecimalFormat for this locale; any other
            // NumberFormat throws ClassCastException. The adjustments below depend on the
            // provider's current locale rather than on the locale argument. Since the result is
            // cached under the argument, the provider locale current at first creation decides the
            // symbols kept for that key.
            DecimalFormat instance = (DecimalFormat)NumberFormat.getInstance(locale);
            // The names are compared in hyphenated tag form, so a name written with an underscore
            // matches neither branch and the format stays unadjusted.
            String localeName = LocaleProvider.getCurrent().toString();
            if ("uk-UA".equals(localeName)) {
                // getDecimalFormatSymbols returns a copy, so the edited symbols only take effect
                // once they are set back on the format.
                DecimalFormatSymbols symbols = instance.getDecimalFormatSymbols();
                // Code point 160 is the no-break space, which keeps grouped digits on one line.
                symbols.setGroupingSeparator((char)160);
                symbols.setCurrencySymbol("грн.");
                instance.setDecimalFormatSymbols(symbols);
            }
            else if ("fr-CH".equals(localeName)) {
                DecimalFormatSymbols symbols = instance.getDecimalFormatSymbols();
                symbols.setCurrencySymbol("SFr.");
                instance.setDecimalFormatSymbols(symbols);
            }
            return instance;
        }
    };
    /**
     * Creates a plain number format for the given locale.
     */
    private static final ElementOptions<DecimalFormat> PLAIN_INSTANCE = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            // Unlike INSTANCE, no provider-based adjustments are applied, so this gives the
            // platform defaults for the locale.
            return (DecimalFormat)NumberFormat.getInstance(locale);
        }
    };
    /**
     * The store of the number formats used for currencies.
     */
    private static final ElementOptions<DecimalFormat> CURRENCY = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            // Same adjustments as INSTANCE, applied to the currency pattern of the locale.
            DecimalFormat instance = (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
            String localeName = LocaleProvider.getCurrent().toString();
            if ("uk-UA".equals(localeName)) {
                DecimalFormatSymbols symbols = instance.getDecimalFormatSymbols();
                symbols.setGroupingSeparator((char)160);
                symbols.setCurrencySymbol("грн.");
                instance.setDecimalFormatSymbols(symbols);
            }
            else if ("fr-CH".equals(localeName)) {
                DecimalFormatSymbols symbols = instance.getDecimalFormatSymbols();
                symbols.setCurrencySymbol("SFr.");
                instance.setDecimalFormatSymbols(symbols);
            }
            return instance;
        }
    };
    /**
     * The store of the number formats used for currencies.
     */
    private static final ElementOptions<DecimalFormat> PLAIN_CURRENCY = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getCurrencyInstance(locale);
        }
    };
    private static final ElementOptions<DecimalFormat> NUMBER = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getNumberInstance(locale);
        }
    };
    private static ElementOptions<DecimalFormat> INTEGER = new ElementOptions<DecimalFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            return (DecimalFormat)NumberFormat.getIntegerInstance(locale);
        }
    };
    /**
     * The store of the number formats used for percents.
     */
    private static final ElementOptions<NumberFormat> PERCENT = new ElementOptions<NumberFormat>() {
        @Override
        public final NumberFormat create(Locale locale) {
            // Kept as a plain NumberFormat, with no cast, so no DecimalFormat is required here.
            return NumberFormat.getPercentInstance(locale);
        }
    };

    /**
     * Gets the currency symbol for the current (depending on the locale provider) locale.
     *
     * @return the currency symbol for the current locale
     */
    public static String currencySymbol() {
        // The symbol comes from the adjusted number format, so the provider overrides such as
        // "грн." apply here too.
        return instanceFor(LocaleProvider.getCurrent().getLocale()).getDecimalFormatSymbols().getCurrencySymbol();
    }

    /**
     * The method gets a clone of the decimal number format for the current locale.
     *
     * @return the number format.
     */
    public static DecimalFormat numberFormat() {
        Locale locale = LocaleProvider.getCurrent().getLocale();
        return NUMBER.getCopy(locale);
    }

    /**
     * The method gets the number format for integer numbers for the given locale.
     *
     * @param locale the locale
     *
     * @return the number format.
     */
    public static DecimalFormat integerFormat(Locale locale) {
        return INTEGER.getCopy(locale);
    }

    /**
     * The method gets a clone of the number format for plain decimal numbers for the current (depending on
     * the locale provider) locale.
     *
     * @return the decimal number format.
     */
    public static DecimalFormat plainInstance() {
        return plainInstance(LocaleProvider.getCurrent().getLocale());
    }

    /**
     * The method gets a clone of the adjusted number format for the current (depending on
     * the locale provider) locale, wrapped in a decorating format.
     *
     * @return the wrapped decimal number format.
     */
    public static DecimalFormat wrappedInstance() {
        Locale locale = LocaleProvider.getCurrent().getLocale();
        // The wrapper gets its own clone, so nothing it changes reaches the cached format.
        DecimalFormat original = INSTANCE.getCopy(locale);
        return new WrappedDecimalFormat(original);
    }

    /**
     * The method gets a clone of the number format for currency values for the current (depending on
     * the locale provider) locale.
     *
     * @return the decimal number format for currency values.
     */
    public static DecimalFormat currencyFormat() {
        return CURRENCY.getCopy(LocaleProvider.getCurrent().getLocale());
    }

    /**
     * Gets the decimal number format depending on the given locale.
     *
     * @param locale the locale
     *
     * @return number format.
     */
    private static DecimalFormat instanceFor(Locale locale) {
        // Returns the shared cached instance, not a copy; callers must only read from it.
        return INSTANCE.get(locale);
    }

    /**
     * Gets the decimal separator for the current (depending on the locale provider) locale.
     *
     * @return the decimal separator for the current locale
     */
    public static char decimalSeparator() {
        return instanceFor(LocaleProvider.getCurrent().getLocale()).getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * Gets the decimal format symbols for the current (depending on the locale provider) locale.
     *
     * @return the decimal format symbols for the current locale.
     */
    public static DecimalFormatSymbols symbols() {
        // The platform returns a copy of the symbols, so callers may edit them without touching
        // the cache.
        return instanceFor(LocaleProvider.getCurrent().getLocale()).getDecimalFormatSymbols();
    }

    /**
     * Gets group separator for the current (depending on the locale provider) locale.
     *
     * @return the group separator for the current locale
     */
    public static char groupingSeparator() {
        return instanceFor(LocaleProvider.getCurrent().getLocale()).getDecimalFormatSymbols().getGroupingSeparator();
    }

    /**
     * Gets the first day of the week for the current (depending on the locale provider) locale,
     * counted from 0 for Sunday.
     *
     * @return the first day of the week for the current locale
     */
    public static int getFirstDayOfWeek() {
        return java.util.Calendar.getInstance(LocaleProvider.getCurrent().getLocale()).getFirstDayOfWeek() - 1;
    }

    /**
     * Gets size of the number triads divided by group separator for the current (depending on the locale provider) locale.
     *
     * @return the size of the number triads divided by group separator for the current locale
     */
    public static int groupingSize() {
        return instanceFor(LocaleProvider.getCurrent().getLocale()).getGroupingSize();
    }

    /**
     * The method gets a clone of the number format for plain decimal numbers for the given locale.
     *
     * @param locale the locale
     *
     * @return the decimal number format.
     */
    public static DecimalFormat plainInstance(Locale locale) {
        return PLAIN_INSTANCE.getCopy(locale);
    }

    /**
     * A per-locale cache of number formats.
     */
    private static abstract class ElementOptions<V extends NumberFormat> {
        /**
         * The store for the formats for the concrete locales.
         */
        private final ConcurrentHashMap<Locale, V> cache = new ConcurrentHashMap<Locale, V>();

        /**
         * The method creates format for the given locale.
         *
         * @param locale the locale.
         *
         * @return the format.
         */
        public abstract NumberFormat create(Locale locale);

        /**
         * The method gets the format for the given locale.
         *
         * @param locale the locale.
         *
         * @return the format.
         */
        public final V get(Locale locale) {
            // On a hit, the cached instance is returned and create is not called.
            if (cache.containsKey(locale)) {
                return cache.get(locale);
            }
            NumberFormat value = create(locale);
            // Concurrent misses may each create a format. putIfAbsent keeps the first one stored,
            // while this call still returns its own instance.
            cache.putIfAbsent(locale, (V)value);
            return (V)value;
        }

        /**
         * The method gets a copy of the format for the given locale.
         *
         * @param locale the locale.
         *
         * @return the format.
         */
        public final V getCopy(Locale locale) {
            V instance = get(locale);
            // DecimalFormat is mutable and not synchronized, so each caller gets an independent
            // clone to configure and use.
            return (V)instance.clone();
        }
    }

}
