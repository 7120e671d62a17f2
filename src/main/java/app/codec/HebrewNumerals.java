package app.codec;

/**
 * Utility class for working with Hebrew numerals
 */
public final class HebrewNumerals {
    /**
     * Indexed by ch - 1488, so entry 0 is aleph (U+05D0) and the order follows the Unicode block,
     * with each final form just before its regular form. A category of -1 means the letter is
     * rejected on its own. Any other category is a column of the transition table.
     */
    private static LetterEntry[] letterTable = new LetterEntry[] {
            /* aleph */ new LetterEntry(4, 1),
            /* bet */ new LetterEntry(4, 2),
            /* gimel */ new LetterEntry(4, 3),
            /* dalet */ new LetterEntry(4, 4),
            /* he */ new LetterEntry(4, 5),
            /* vav */ new LetterEntry(5, 6),
            /* zayin */ new LetterEntry(5, 7),
            /* het */ new LetterEntry(4, 8),
            /* tet */ new LetterEntry(7, 9),
            /* yud */ new LetterEntry(3, 10),
            /* kaf sofit */ new LetterEntry(-1, -1), // not recognized on its own
            /* kaf */ new LetterEntry(3, 20),
            /* lamed */ new LetterEntry(3, 30),
            /* mem sofit */ new LetterEntry(-1, -1),
            /* mem */ new LetterEntry(3, 40),
            /* nun sofit */ new LetterEntry(-1, -1),
            /* nun */ new LetterEntry(3, 50),
            /* samekh */ new LetterEntry(3, 60),
            /* ayin */ new LetterEntry(3, 70),
            /* pe sofit */ new LetterEntry(-1, -1),
            /* pe */ new LetterEntry(3, 80),
            /* tsadi sofit */ new LetterEntry(-1, -1),
            /* tsadi */ new LetterEntry(3, 90),
            /* qof */ new LetterEntry(2, 100),
            /* resh */ new LetterEntry(1, 200),
            /* shin */ new LetterEntry(1, 300),
            /* tav */new LetterEntry(0, 400),
    };

    // rows are parser states, columns are letter categories
    // (8 is the geresh, 9 the gershayim); -1 is an error, 100 means finished
    private static int[][] transitions = new int[][] {
            /* 0 */{
                    1, 10, 10, 9, 8, 8, 8, 14, -1, -1
            },
            /* 1 */{
                    2, 3, 3, 4, -1, -1, -1, 15, 100, 11
            },
            /* 2 */{
                    -1, -1, 13, 4, -1, -1, -1, 15, -1, 12
            },
            /* 3 */{
                    -1, -1, -1, 6, -1, -1, -1, 15, -1, 5
            },
            /* 4 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, 7
            },
            /* 5 */{
                    -1, -1, -1, 100, 100, 100, 100, 100, -1, -1
            },
            /* 6 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, 7
            },
            /* 7 */{
                    -1, -1, -1, -1, 100, 100, 100, 100, -1, -1
            },
            /* 8 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, 100, -1
            },
            /* 9 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, 100, 7
            },
            /* 10 */{
                    -1, -1, -1, 4, -1, -1, -1, 15, 100, 5
            },
            /* 11 */{
                    100, 100, 100, 100, 100, 100, 100, 100, -1, -1
            },
            /* 12 */{
                    -1, -1, 100, 100, 100, 100, 100, 100, -1, -1
            },
            /* 13 */{
                    -1, -1, -1, 6, -1, -1, -1, 15, -1, 5
            },
            /* 14 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, 100, 16
            },
            /* 15 */{
                    -1, -1, -1, -1, -1, -1, -1, -1, -1, 16
            },
            /* 16 */{
                    -1, -1, -1, -1, -1, 100, 100, -1, -1, -1
            }
    };

    /**
     * Last character the table covers: 1488 + 27 - 1 = 1514, which is tav (U+05EA).
     */
    private static char maxLetter = (char) (letterTable.length + 1488 - 1);

    /**
     * Returns the Hebrew numeral representation for n. It ends with a
     * geresh (') when it has one letter, otherwise a gershayim (") is placed
     * before the last letter.
     * 
     * @param number the number to represent
     * 
     * @return the number as a Hebrew numeral
     */
    public static String toHebrewNumeral (int number) {
        StringBuilder builder = new StringBuilder();

        // numbers above 5000 are reduced by 5000
        if (number > 5000) {
            // Only one reduction is made: 5784 becomes 784, but 10001 becomes 5001. Exactly 5000
            // is kept as is.
            number -= 5000;
        }

        // convert the hundreds
        int value = number / 100;
        if (value > 0) {
            // Whatever remains above 400 per hundred is written with repeated tavs, so 1234 gives
            // value 12, three tavs, and leaves 34.
            number -= (value * 100);

            // Each 400 is one tav: 900 gives two tavs, then 9 % 4 = 1 adds a qof.
            for (int loop = 0; loop < value / 4; ++loop) {
                builder.append('\u05ea'); // tav
            }
            value %= 4;
            if (value > 0) {
                // 1, 2 and 3 map to 1511, 1512 and 1513, the consecutive code points of qof, resh
                // and shin.
                builder.append((char) (value + 1510)); // qof, resh or shin
            }
        }

        // lop off the last digit so we can use a switch
        char tens = '\0';
        char ones = '\0';
        value = number / 10;
        number %= 10;

        // convert the tens
        switch (value) {
        case 1:
            tens = '\u05d9'; // yud
            break;
        case 2:
            tens = '\u05db'; // kaf
            break;
        case 3:
            tens = '\u05dc'; // lamed
            break;
        case 4:
            tens = '\u05de'; // mem
            break;
        case 5:
            tens = '\u05e0'; // nun
            break;
        case 6:
            tens = '\u05e1'; // samekh
            break;
        case 7:
            tens = '\u05e2'; // ayin
            break;
        case 8:
            tens = '\u05e4'; // pe
            break;
        case 9:
            tens = '\u05e6'; // tsadi
            break;
        }

        // convert the ones
        if (number > 0) {
            // The ones letters aleph through tet are consecutive, so 1 gives 1488 (aleph) and 9
            // gives 1496 (tet).
            ones = (char) (1488 + (number - 1));
        }

        // yud plus he is written tet plus vav
        if (ones == '\u05d4' && tens == '\u05d9') {
            tens = '\u05d8';
            ones = '\u05d5';
        }

        // yud plus vav is written tet plus zayin
        if (ones == '\u05d5' && tens == '\u05d9') {
            ones = '\u05d6';
            tens = '\u05d8';
        }

        // now put the parts together
        if (tens != '\0') {
            builder.append(tens);
        }
        if (ones != '\0') {
            builder.append(ones);
        }

        // decorate the number
        if (builder.length() > 1) { // we have more than one letter
            // so add the gershayim mark before the last letter
            builder.insert(builder.length() - 1, '"');
        } else { // otherwise, simply append the geresh mark at the end
            builder.append('\'');
        }

        return builder.toString();
    }

    /**
     * Returns true if ch is a character that can appear in a string of Hebrew
     * letters that represent a number
     * 
     * @param ch letter from Hebrew word
     * 
     * @return true if ch is a character that can appear in a string of Hebrew
     *         letters that represent a number
     */
    static boolean isGematriaChar (char ch) {
        // The range check keeps the table index in bounds. Characters outside it can only match
        // the two marks.
        if (ch >= '\u05d0' && ch <= maxLetter) {
            // it is possible to be in the table but have a value of -1
            return letterTable[ch - 1488].value >= 0;
        }

        // the geresh and gershayim marks also count
        return ch == '\'' || ch == '"';
    }

    /**
     * Passes the next character in the sequence to the token parser to
     * determine the next state of the state machine used to perform gematria
     * analysis
     * 
     * @param nextChar the next character in the sequence
     * @param gv to hold current computed value and final state
     * 
     * @return the next state to go to
     */
    static int advanceState (char nextChar, IntPair2 gv) {
        // Rule: gv.first must be a state from 0 to 16 on entry. After a return of 0 or 2 it holds
        // -1 or 100, and the next call would index outside the table. Returns 0 on error, 1 for a
        // character that cannot be used, 2 when finished and 3 to continue.
        int category;

        if (nextChar == '\'') { // single quote
            category = 8;
        } else if (nextChar == '"') { // double quote
            category = 9;
        } else { // some other letter
            int index = (int) nextChar - 1488;

            if (index < 0 || index >= letterTable.length) {
                // Characters outside the table return without changing gv.
                return 1;
            }

            category = letterTable[index].category;
            if (category == -1) {
                // not valid as a stand alone character
                return 1;
            }

            // attempt to compute value for the current letter
            gv.second += letterTable[index].value;
        }

        // get the next state
        gv.first = transitions[gv.first][category];

        if (gv.first == -1) {
            return 0; // error
        }
        if (gv.first == 100) {
            return 2; // finished
        }

        return 3; // not finished parsing or erroneous, yet
    }

    /**
     * Inner structure for holding gematria information about a Hebrew letter
     */
    static final class LetterEntry {

        /** Category */
        int category;

        /** Gematria value */
        int value;

        /**
         * Constructor
         * 
         * @param category column in the transition table, or -1
         * @param value gematria value, or -1
         */
        LetterEntry(int category, int value) {
            this.category = category;
            this.value = value;
        }
    }
}
