/*
 * Detects ISO-8859-1 by letting CompressionEstimator.bestMatch compare the input with word
 * contexts for eight languages, all encoded with this charset's byte map. Both static tables are
 * built once, when the class loads. Input that the detector flags as holding high control bytes is
 * refused before any scoring takes place.
 */
package app.codec;

/**
 * Recognizer of ISO-8859-1 (Western European) text by the word contexts of English, German,
 * French, Spanish, Italian, Dutch, Portuguese and Swedish. Bytes 0x80 to 0x9F are controls
 * there, so input with them is left to windows-1252.
 */
final class Latin1Prober extends CompressionEstimator {
    /** Common words of each language, most common first. */
    static final String[][] WORDS = {
        { "en", "the of and to a in is it you that he was for on are with as i his "
            + "they be at one have this from or had by not word but what some we "
            + "can out other were all there when up use your how said an each she "
            + "which do their time if will way about many then them would like so "
            + "these her make see him two has more day could go come did no most "
            + "people my over know than call first who may down been now find" },
        { "de", "der die und in den von zu das mit sich des auf f\u00fcr ist im dem "
            + "nicht ein eine als auch es an werden aus er hat dass sie nach wird "
            + "bei einer um am sind noch wie einem \u00fcber einen so zum war haben "
            + "nur oder aber vor zur bis mehr durch man sein wurde sei" },
        { "fr", "de la le et les des en un du une que est pour qui dans par plus pas "
            + "au sur ne se ce il sont aux avec son mais comme ou on nous elle leur "
            + "vous \u00e9t\u00e9 cette ses tout fait bien \u00eatre deux m\u00eame "
            + "aussi entre sans peut" },
        { "es", "de la que el en y a los se del las un por con no una su para es al "
            + "lo como m\u00e1s pero sus le ya o este fue ha si porque esta son "
            + "entre est\u00e1 cuando muy sin sobre ser tiene tambi\u00e9n me hasta "
            + "hay donde han quien" },
        { "it", "di e il la che in a per un \u00e8 del non sono le con si da una al "
            + "dei come ma lo gli della nel anche ha pi\u00f9 delle alla ci se "
            + "questo io mi loro essere hanno tutto stato suo fare quando molto sua "
            + "dal" },
        { "nl", "de en van het een in is dat op te zijn voor met die niet aan er om "
            + "ook als dan bij maar door nog wordt of worden uit tot je ze heeft "
            + "naar hij over dit kan zich wel werd meer al was geen" },
        { "pt", "de a o que e do da em um para \u00e9 com n\u00e3o uma os no se na "
            + "por mais as dos como mas foi ao ele das tem \u00e0 seu sua ou ser "
            + "quando muito h\u00e1 nos j\u00e1 est\u00e1 eu tamb\u00e9m s\u00f3 "
            + "pelo pela at\u00e9 isso" },
        { "sv", "och i att det som en p\u00e5 \u00e4r av f\u00f6r med till den har de "
            + "inte om ett han men var jag sig fr\u00e5n vi s\u00e5 kan man "
            + "n\u00e4r \u00e5r s\u00e4ger hon under ocks\u00e5 efter eller nu sin "
            + "d\u00e4r vid mot ska skulle kommer ut f\u00e5r finns vara" } };
    /**
     * Declared ahead of LANGUAGES on purpose: static fields initialize in textual order, and
     * contexts reads MAP, so swapping the two lines would pass null.
     */
    private static final byte[] MAP = byteMap("ISO-8859-1");
    /**
     * Each WORDS row is a language code followed by one string of space-separated words. contexts
     * turns every row into a named table in this charset, so adding a row adds a candidate
     * language.
     */
    private static final NamedTable[] LANGUAGES = contexts(WORDS, "ISO-8859-1", MAP);

    @Override
    public String getLabel() {
        return "ISO-8859-1";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        // High control bytes cannot be ISO-8859-1 text in practice, so the prober returns null at
        // once without building a match.
        if (detector.hasHighControlBytes()) {
            return null;
        }
        // bestMatch scores the input against each language table and yields the best one as the
        // match, giving the detected language along with the charset.
        return bestMatch(detector, MAP, LANGUAGES);
    }
}
