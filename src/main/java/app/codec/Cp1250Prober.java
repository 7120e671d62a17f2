/*
 * Recognizes windows-1250 text by comparing it with the word contexts of five Central European
 * languages. The byte map and the per-language tables are built once, when the class loads, from
 * the charset name and WORDS. match hands both to the inherited bestMatch, and getLabel names the
 * same charset.
 */
package app.codec;

/**
 * Recognizer of windows-1250 (Central European) text by the word contexts of Czech, Polish,
 * Hungarian, Romanian and Croatian.
 */
final class Cp1250Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "cs", "a se v na je to \u017ee s z o do i k ve jsou by jako ale jak pro "
            + "jsem po za od tak kter\u00e9 kter\u00fd bude jeho jen u\u017e "
            + "b\u00fdt mu co nebo p\u0159i ze ne\u017e m\u00e1 maj\u00ed byl bylo "
            + "jsme aby t\u00e9to tak\u00e9 jejich" },
        { "pl", "w i na z do nie si\u0119 to \u017ce jest o a jak co po ale tak za od "
            + "jego przez s\u0105 ju\u017c dla tylko czy by jej by\u0142o mo\u017ce "
            + "ich kt\u00f3ry mnie bardzo jeszcze gdy by\u0107 b\u0119dzie "
            + "tak\u017ce tego przy lub mo\u017cna jako" },
        { "hu", "a az \u00e9s hogy nem is egy van meg ez de el ki csak be m\u00e1r "
            + "m\u00e9g volt mint azt kell fel lesz sem vagy pedig \u00fagy ha "
            + "azonban nagyon ut\u00e1n k\u00f6z\u00f6tt szerint \u00e1ltal amely "
            + "most minden \u00edgy itt" },
        { "ro", "de \u015fi \u00een a la cu o nu se c\u0103 pe din un care este mai "
            + "au pentru sunt ca fost ce sau dar prin lui una acest dup\u0103 "
            + "c\u0103tre fi ar foarte c\u00e2nd am avea cum dec\u00e2t" },
        { "hr", "i je u na se da za su od s a \u0161to ne to kao iz \u0107e bi o koji "
            + "ali sa ili biti samo do jo\u0161 po bio ima ve\u0107 mo\u017ee kako "
            + "koja koje nije nakon prema vi\u0161e" } };
    /**
     * Declared before LANGUAGES on purpose: static fields initialize top to bottom and LANGUAGES
     * reads MAP, so swapping them would hand contexts a null map.
     */
    private static final byte[] MAP = byteMap("windows-1250");
    /**
     * Each WORDS row is a language code followed by its space-separated words; the tables come
     * from those rows, the charset name and MAP.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "windows-1250", MAP);

    @Override
    public String getLabel() {
        // The same name is given to byteMap and contexts, so the label and the tables describe one
        // charset.
        return "windows-1250";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        // No state is kept between calls; every call works from the shared static map and tables.
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
