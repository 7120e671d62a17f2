/*
 * Turns a number into label text chosen by a numbering type code. The styles include decimal,
 * roman, alphabet letters, words, full-width digits, circled symbols and several script-specific
 * styles. It also converts between spreadsheet-style column names and zero-based indexes.
 * formatNumber sends type 6 to a suffixed ordinal and every other type to formatByType, which
 * dispatches through nested switches. Any type not listed prints as plain decimal. Letter labels
 * repeat one letter once more for each pass through the chosen alphabet.
 */
package app.codec;

public final class NumeralText {
  /**
   * Rows are units, tens and hundreds, and the column is the digit. The empty string in column 0
   * means a zero digit adds nothing.
   */
  private static String[][] romanTable = new String[][]{{"", "i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix"}, {"", "x", "xx", "xxx", "xl", "l", "lx", "lxx", "lxxx", "xc"}, {"", "c", "cc", "ccc", "cd", "d", "dc", "dcc", "dccc", "cm"}};

  // 1049 selects the Cyrillic alphabet, 1055 the Turkish one, anything else falls back to 1033 (Latin)
  private static String alphabet(int locale, boolean upper) {
    String letters;
    if (locale != 1049) {
      if (locale != 1055) {
        // locale is reset here so that the upper-casing culture below matches the Latin letters.
        locale = 1033;
        letters = "abcdefghijklmnopqrstuvwxyz";
      } else {
        letters = "abc\u00e7defg\u011fh\u0131ijklmno\u00f6prs\u015ftu\u00fcvyz";
      }
    } else {
      letters = "\u0430\u0431\u0432\u0433\u0434\u0435\u0436\u0437\u0438\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044b\u044d\u044e\u044f";
    }

    String result = letters;
    if (upper) {
      // Upper-casing uses the culture of the chosen locale, so Turkish and Cyrillic letters follow
      // their own case rules.
      result = StringUtils5.upperCase(letters, new Culture2(locale));
    }

    return result;
  }

  private static String alphabetLabelEncoded(int number, int locale) {
    return repeatedChar(number, alphabet(locale, true));
  }

  static int wrapIndex(int number) {
    // Keeps 1 to 392 unchanged and folds 393 back to 1, 394 to 2, and so on.
    return (number - 1) % 392 + 1;
  }

  private static String alphabetLabel(int number, int locale) {
    return repeatedChar(number, alphabet(locale, false));
  }

  /**
   * Each letter except the last adds its letter value plus one, and the running total is then
   * multiplied by 26. The last letter adds its value alone. Blank names, names longer than 7
   * characters and totals above Integer.MAX_VALUE give -1.
   */
  public static int parseColumnNumber(String name) {
    if (StringUtils4.isNotBlank(name) && name.length() <= 7) {
      long total = 0L;

      for(int pos = 0; pos < name.length() - 1; ++pos) {
        char letter = name.charAt(pos);
        total = (total + (long)(StringUtils4.hexLetterValue(letter) + 1)) * 26L;
      }

      total += (long)StringUtils4.hexLetterValue(name.charAt(name.length() - 1));
      int result;
      if (total > 2147483647L) {
        result = -1;
      } else {
        result = (int)total;
      }

      return result;
    } else {
      return -1;
    }
  }

  /**
   * Zero-based, bijective base 26. Trace 27: start becomes 6 and gets 'B' (27 % 26 = 1), remaining
   * becomes 27 / 26 - 1 = 0. Then start becomes 5 and gets 'A', remaining becomes -1. Result "AB".
   * A negative index gives null.
   */
  public static String toColumnName(int index) {
    if (index < 0) {
      return null;
    } else {
      // The seed text only provides a 7-character buffer, which is enough for any int index. Only
      // the filled right part is returned.
      StringBuilder builder = new StringBuilder("FXSHRXX");
      int start = 7;
      int remaining = index;

      // fill the letters from the right end of the buffer
      while(remaining >= 0) {
        --start;
        builder.setCharAt(start, (char)(remaining % 26 + 65));
        remaining = remaining / 26 - 1;
      }

      // The end argument always works out to 7, so the result runs from the last filled position
      // to the end of the buffer.
      return builder.substring(start, 7 - start + start);
    }
  }

  // a, b, ..., z, aa, bb, ...: the letter repeats once more for every pass through the alphabet
  private static String repeatedChar(int number, String letters) {
    // With 26 letters, 27 gives "aa" and 28 gives "bb". Zero or negative input gives an empty
    // string.
    return number <= 0 ? "" : StringUtils5.repeat(letters.charAt((number - 1) % letters.length()), (number - 1) / letters.length() + 1);
  }

  private static String circledNumber(int number, int first, int last) {
    int code = number - 1 + first;
    // NumberText outside first..last fall back to plain decimal digits, so the range must be
    // consecutive code points. Example: circledDigit covers 9312..9331, so 1..20 map to symbols
    // and 21 prints "21".
    return code >= first && code <= last ? Character.toString((char)code) : Integer.toString(number);
  }

  private static String circledDigit(int number) {
    return circledNumber(number, 9312, 9331);
  }

  private static String romanNumeral(int number) {
    // Element 1 is used as the count of 'm's, and element 0, the part below a thousand, is split
    // into single digits.
    IntList thousands = DigitSplitter.toDigits(number, 3);
    StringBuilder builder = new StringBuilder();
    int pos;
    if (thousands.size() > 1) {
      for(pos = 0; pos < thousands.get(1); ++pos) {
        builder.append('m');
      }
    }

    IntList digits = DigitSplitter.toDigits(thousands.get(0), 1);

    // Digits are read from the highest position down, and the position picks the table row. For
    // example, 1994 gives "m", then "cm", "xc", "iv".
    for(pos = digits.size() - 1; pos >= 0; --pos) {
      StringUtil.appendIfNotNull(builder, romanTable[pos][digits.get(pos)]);
    }

    return builder.toString();
  }

  public static String formatNumber(int number, int type, boolean variant, int locale) {
    // Type 6 never reaches formatByType's case 6 from here. That case only serves direct callers
    // of formatByType.
    return type != 6 ? formatByType(number, type, variant, locale) : OrdinalFormat.formatWithSuffix(number, locale);
  }

  public static String formatByType(int number, int type, boolean variant, int locale) {
    String result;
    // Type 15 gives full-width digits, type 19 the same circled digits as 32, and types 38 and 39
    // go to ChineseNumerals.
    if (type != 15) {
      if (type != 19) {
        if (type != 38 && type != 39) {
          switch(type) {
            case 0:
              result = "";
              break;
            case 1:
              result = Integer.toString(number);
              break;
            case 2:
              result = StringUtils5.toUpperCaseChars(romanNumeral(number));
              break;
            case 3:
              result = romanNumeral(number);
              break;
            case 4:
              result = alphabetLabelEncoded(number, locale);
              break;
            case 5:
              result = alphabetLabel(number, locale);
              break;
            case 6:
              result = OrdinalFormat.formatOrdinal(number);
              break;
            case 7:
              result = NumberToWords.convertToString(number, true, variant, locale);
              break;
            case 8:
              result = NumberToWords.convertToString(number, false, variant, locale);
              break;
            case 9:
              result = NumberText.formatHex(number);
              break;
            case 10:
              // Symbol footnote marks. With four symbols, 5 gives "**" and 6 gives a dagger
              // written twice.
              result = repeatedChar(number, "*\u2020\u2021\u00a7");
              break;
            case 11:
              result = ExtraNumerals.formatWithFlag(number, 0);
              break;
            case 12:
              result = ExtraNumerals.formatSimple(number);
              break;
            default:
              switch(type) {
                case 21:
                  result = ExtraNumerals.formatAlpha(number);
                  break;
                case 22:
                  result = ExtraNumerals.formatAlphaUpper(number);
                  break;
                case 23:
                  result = NumberText.formatIntTwoDigits(number);
                  break;
                case 24:
                  result = NumberText.formatIntThreeDigits(number);
                  break;
                case 25:
                  result = NumberText.formatIntFourDigits(number);
                  break;
                case 26:
                  result = NumberText.formatIntFiveDigits(number);
                  break;
                case 27:
                  // Type 27 yields an empty label, the same as type 0.
                  result = "";
                  break;
                default:
                  switch(type) {
                    case 30:
                      result = circledNumber(number, 9352, 9371);
                      break;
                    case 31:
                      result = circledNumber(number, 9332, 9351);
                      break;
                    case 32:
                      result = circledDigit(number);
                      break;
                    case 33:
                      // This range is only ten code points long, so 11 prints "11".
                      result = circledNumber(number, 12832, 12841);
                      break;
                    case 34:
                      result = StemBranch.stemName(number);
                      break;
                    case 35:
                      result = StemBranch.branchName(number);
                      break;
                    case 36:
                      result = StemBranch.formatCycle(number);
                      break;
                    default:
                      String letters;
                      switch(type) {
                        case 41:
                        case 42:
                        case 43:
                          result = ChineseNumerals.formatNumber(number, type);
                          break;
                        default:
                          switch(type) {
                            case 49:
                              result = HebrewNumerals2.toHebrewNumeralSpecial(number);
                              break;
                            case 50:
                            case 52:
                              // Zero and negative numbers give an empty label in both Arabic
                              // letter orders.
                              if (number <= 0) {
                                result = "";
                              } else {
                                if (type == 50) {
                                  letters = "\u0623\u0628\u062a\u062b\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u064a";
                                } else {
                                  letters = "\u0623\u0628\u062c\u062f\u0647\u0648\u0632\u062d\u0637\u064a\u0643\u0644\u0645\u0646\u0633\u0639\u0641\u0635\u0642\u0631\u0634\u062a\u062b\u062e\u0630\u0636\u063a\u0638";
                                }

                                // NumberText past 392 start over at the first letter, and 392 = 28 ×
                                // 14 caps the repetition at 14. Example: 30 gives index 29, which
                                // is the second letter written twice; 393 gives the same label as
                                // 1.
                                int index = wrapIndex(number) - 1;
                                result = StringUtils5.repeat(letters.charAt(index % letters.length()), index / letters.length() + 1);
                              }
                              break;
                            case 51:
                              result = HebrewNumerals2.toHebrewNumeral(number);
                              break;
                            default:
                              switch(type) {
                                case 61:
                                  // Page-style label. For example, 7 gives "- 7 -".
                                  result = StringUtils5.format("- {0} -", number);
                                  break;
                                case 62:
                                  // Fixed Cyrillic lowercase letters, whatever locale was passed.
                                  result = alphabetLabel(number, 1049);
                                  break;
                                case 63:
                                  result = alphabetLabelEncoded(number, 1049);
                                  break;
                                default:
                                  // Unknown types fall back to plain decimal.
                                  result = Integer.toString(number);
                              }
                          }
                      }
                  }
              }
          }
        } else {
          result = ChineseNumerals.formatNumber(number, type);
        }
      } else {
        result = circledDigit(number);
      }
    } else {
      IntList digits = DigitSplitter.toDigits(number, 1);
      StringBuilder builder = new StringBuilder();

      // 65296 is the full-width digit zero
      for(int pos = digits.size() - 1; pos >= 0; --pos) {
        // 7 maps to the full-width seven. For 42, the full-width 4 is appended before the 2.
        char fullWidth = (char)(digits.get(pos) + 65296);
        builder.append(fullWidth);
      }

      result = builder.toString();
    }

    return result;
  }
}
