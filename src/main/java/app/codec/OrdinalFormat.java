/*
 * Formats an int as an ordinal by adding a suffix chosen from a numeric locale id.
 * formatWithSuffix switches on groups of ids to pick a suffix and falls back to ordinalSuffix for
 * any id it does not list. formatOrdinal always uses that fallback rule. Both join the number and
 * the suffix through StringUtils5.format with the pattern "{0}{1}".
 */
package app.codec;

final class OrdinalFormat {
    /**
     * Works on the absolute value modulo 100, so sign and hundreds are ignored: 101 gives "st",
     * 112 gives "th", 23 gives "rd", and -2 gives "nd".
     */
    private static String ordinalSuffix(int number) {
        int modulo100 = Math.abs(number) % 100;
        // Remainders 4 through 20 always get "th", which covers 11, 12 and 13; outside that range,
        // the last digit decides.
        if (modulo100 < 4 || modulo100 > 20) {
            int lastDigit = modulo100 % 10;
            if (lastDigit == 1) {
                return "st";
            }
            if (lastDigit == 2) {
                return "nd";
            }
            if (lastDigit == 3) {
                return "rd";
            }
        }
        return "th";
    }

    static String formatWithSuffix(int number, int localeId) {
        String suffix;
        switch (localeId) {
            case 3:
            case 1027: {
                // Sign is ignored. Only 1, 2, 3, 4 and 14 get their own suffixes; every other
                // value shares the last one, e.g. 5 and 114 alike.
                int absNumber = Math.abs(number);
                if (absNumber == 1) {
                    suffix = "r";
                } else if (absNumber == 2) {
                    suffix = "n";
                } else if (absNumber == 3) {
                    suffix = "r";
                } else if (absNumber != 4) {
                    suffix = absNumber != 14 ? "\u00e8" : "\u00e8h";
                } else {
                    suffix = "t";
                }
                break;
            }
            case 5:
            case 7:
            case 11:
            case 14:
            case 20:
            case 21:
            case 26:
            case 31:
            case 36:
            case 37:
            case 45:
            case 1029:
            case 1031:
            case 1035:
            case 1038:
            case 1044:
            case 1045:
            case 1050:
            case 1055:
            case 1060:
            case 1061:
            case 1069:
            case 2055:
            case 2068:
            case 2074:
            case 3079:
            case 3098:
            case 4103:
            case 4122:
            case 5127:
            case 5146:
            case 6170:
            case 7194:
            case 8218:
            case 31770: {
                // Every id in this group uses a period suffix regardless of the number.
                suffix = ".";
                break;
            }
            case 6:
            case 1030: {
                // Zero is checked first because 0 % 100 would otherwise pick the suffix for
                // multiples of 100: 0 gives "te" while 200 gives "ende". Remainders 5, 6, 11, 12
                // and 30 (e.g. 105) give "te", and remainders not listed here, such as 21, give
                // "nde".
                if (number == 0) {
                    suffix = "te";
                } else {
                    int modulo100 = Math.abs(number) % 100;
                    if (modulo100 == 5 || modulo100 == 6 || modulo100 == 11 || modulo100 == 12 || modulo100 == 30) {
                        suffix = "te";
                    } else if (modulo100 == 0) {
                        suffix = "ende";
                    } else {
                        suffix = modulo100 == 1
                                ? "ste"
                                : modulo100 == 2
                                        ? "nden"
                                        : modulo100 == 3 ? "dje" : modulo100 == 4 ? "rde" : "nde";
                    }
                }
                break;
            }
            case 29:
            case 1053:
            case 2077: {
                // Remainders 10 through 20 always get ":e"; otherwise a last digit of 1 or 2 gets
                // ":a", so 1, 22 and 101 take ":a", while 11 and 13 take ":e".
                int modulo100 = Math.abs(number) % 100;
                suffix = modulo100 >= 10 && modulo100 <= 20 || modulo100 % 10 != 1 && modulo100 % 10 != 2
                        ? ":e"
                        : ":a";
                break;
            }
            case 10:
            case 22:
            case 1034:
            case 1046:
            case 2058:
            case 2070:
            case 3082:
            case 4106:
            case 5130:
            case 6154:
            case 7178:
            case 8202:
            case 9226:
            case 10250:
            case 11274:
            case 12298:
            case 13322:
            case 14346:
            case 15370:
            case 16394:
            case 17418:
            case 18442:
            case 19466:
            case 20490: {
                // One fixed suffix for the whole group, whatever the number.
                suffix = "\u00ba";
                break;
            }
            case 12:
            case 19:
            case 1036:
            case 1043:
            case 2060:
            case 2067:
            case 3084:
            case 4108:
            case 5132:
            case 6156:
            case 7180:
            case 8204:
            case 9228:
            case 10252:
            case 11276:
            case 12300:
            case 13324:
            case 14348:
            case 15372: {
                // When BitMask.lowByteEquals(19, localeId) holds, every number gets "e"; otherwise
                // 1 and -1 get "er", 0 gets no suffix, and all others get "e".
                if (BitMask.lowByteEquals(19, localeId) || number != 1 && number != -1 && number != 0) {
                    suffix = "e";
                } else if (number == 0) {
                    suffix = "";
                } else {
                    suffix = "er";
                }
                break;
            }
            case 16:
            case 1040:
            case 2064: {
                suffix = "\u00b0";
                break;
            }
            case 25:
            case 1049:
            case 2073: {
                suffix = "-\u0439";
                break;
            }
            case 8:
            case 1032: {
                suffix = "\u03bf";
                break;
            }
            default: {
                suffix = ordinalSuffix(number);
                break;
            }
        }
        // The number is formatted as it was passed, so a negative input keeps its sign in front of
        // the suffix.
        return StringUtils5.format("{0}{1}", number, suffix);
    }

    /**
     * Ignores locale entirely and always applies the default rule from ordinalSuffix.
     */
    static String formatOrdinal(int number) {
        return StringUtils5.format("{0}{1}", number, ordinalSuffix(number));
    }
}
