/*
 * Gives EUC-KR detection a label, a language code and a table of common characters, and leaves the
 * scoring to ShiftJisScorer's two-argument match(detector, table). The table is built once and
 * reused for every detection.
 */
package app.codec;

/**
 * Recognizer of EUC-KR (Korean) by its byte structure and common Hangul syllables.
 */
final class EucKrProber extends ShiftJisScorer {
    /** Common characters of the language, most common first. */
    static final String KOREAN = "\uc774\ub2e4\ub294\uc758\uc5d0\ud558\uace0\uc744\uac00\uae30\ud55c\uc9c0"
            + "\ub85c\uc11c\uc0ac\ub4e4\ub97c\ub9ac\uc815\ub300\ub098\ub3c4\uc218\uc2dc"
            + "\uc778\uc790\uc788\uadf8\uc544\uad6d\uc5b4\uac83\ub9cc\ub418\uac8c\uc77c"
            + "\uc73c\uc8fc\uc81c\ubcf4\uc7a5\uc804\uc0c1\ubd80\ud574\uc694\uba74\uad6c"
            + "\uc131\uc5c6\ub0b4\uc6d0\uc6b0\ubb38\ud654\uc5ec\ud588\ub2c8\uae4c\uc704"
            + "\ub77c\uc18c\uad00\ub3d9\uc0dd\uc6b4\ub370\uc138\uc801\ud68c\uacfc\uc9c4"
            + "\ubc29\uc74c\uacbd\uc5f0\uac04\ud559\ub9c8\uc720\ud560\ub54c\uacc4\ubb3c"
            + "\uc2e0\uacf5\ubbf8\uc5c5\ud589\uc911\uac1c\ud1b5\ub825\ub2f9\ubc1c\ud604"
            + "\uad50";
    /**
     * Computed once when the class loads, from KOREAN and the charset name, and then shared by
     * every match call.
     */
    private static final int[] COMMON = commonChars(KOREAN, "EUC-KR");

    @Override
    public String getLabel() {
        // The charset name reported with a match.
        return "EUC-KR";
    }

    @Override
    public String getLanguage() {
        // Language code reported with the match.
        return "ko";
    }

    @Override
    public CharsetMatch match(CharsetDetector detector) {
        // Passes the shared table on, so the inherited two-argument match does all of the scoring.
        return match(detector, COMMON);
    }
}
