package app.codec;

import java.util.Objects;

/**
 * Static helpers that modify and return the StringBuilder passed in, so calls can be chained.
 */
public final class StringUtil {
  // appendFormatted() Parsing errors
  private static final String INVALID_FORMAT_STRING = "Invalid Format String at position: ";

  /**
   * Prepends the given number of '0' characters to the StringBuilder.
   *
   * @param sb          StringBuilder
   * @param repeatCount number of zeros to prepend
   * @return StringBuilder
   */
  public static StringBuilder prependZeros(final StringBuilder sb, final int repeatCount) {
    // Zero is checked before the negative case, so a count of 0 never throws.
    if (repeatCount == 0) {
      return sb;
    }
    if (repeatCount < 0) {
      throw new IllegalArgumentException("repeatCount is negative!");
    }

    // All zeros are built first and inserted once at index 0, e.g. "12" with 3 gives "00012".
    final char[] c = new char[repeatCount];
    for (int i = 0; i < repeatCount; i++) {
      c[i] = '0';
    }
    return sb.insert(0, c);
  }

  /**
   * Appends the object unless it is null.
   *
   * @param sb StringBuilder
   * @param o  object to append
   * @return StringBuilder
   */
  public static StringBuilder appendObject(final StringBuilder sb, final Object o) {
    if (o != null) {
      sb.append(o);
    }
    return sb;
  }

  /**
   * This method extends StringBuilder so that you can prepend repeated string in single method.
   *
   * @param sb          StringBuilder
   * @param toRepeat    String to be repeated
   * @param repeatCount Count
   * @return StringBuilder
   */
  public static StringBuilder prependRepeated(final StringBuilder sb, final String toRepeat,
                                              final int repeatCount) {
    // A null or empty string, or a count of zero, returns unchanged before the negative check, so
    // a negative count throws only for real text.
    if (toRepeat == null || toRepeat.length() == 0 || repeatCount == 0) {
      return sb;
    }

    if (repeatCount < 0) {
      throw new IllegalArgumentException("count is negative!");
    }
    final int index = sb.length();
    if (index < 0) {
      throw new IllegalArgumentException("index is out of bounds!");
    }

    sb.ensureCapacity(index + toRepeat.length() * repeatCount);
    String origin = null;
    // Existing content is saved and cleared so the repeats land in front, e.g. "ab" with "xy"
    // twice gives "xyxyab".
    if (index > 0) {
      origin = sb.substring(0);;
      sb.setLength(0);
    }
    for (int count = 0; count < repeatCount; count++) {
      sb.append(toRepeat);
    }

    if (origin != null) {
      sb.append(origin);
    }

    return sb;
  }

  /**
   * Always ends with "\r\n"; a null line appends "null" first.
   */
  public static StringBuilder appendLine(final StringBuilder sb, final String line) {
    sb.append(line);
    return sb.append("\r\n");
  }

  public static StringBuilder appendIfNotNull(final StringBuilder sb, final String addenda) {
    if (addenda != null) {
      return sb.append(addenda);
    }
    return sb;
  }

  public static StringBuilder replaceChar(final StringBuilder sb, final char oldChar,
                                          final char newChar) {
    // Replaces in place; the length never changes.
    for (int loop = 0; loop < sb.length(); loop++) {
      if (sb.charAt(loop) == oldChar) {
        sb.setCharAt(loop, newChar);
      }
    }
    return sb;
  }


  public static StringBuilder appendChars(final StringBuilder sb, final char c,
                                          final int repeatCount) {
    if (repeatCount == 0) {
      return sb;
    }
    if (repeatCount < 0) {
      throw new IllegalArgumentException("repeatCount is negative!");
    }
    final char[] newLine = new char[repeatCount];

    for (int i = 0; i < repeatCount; i++) {
      newLine[i] = c;
    }
    sb.append(newLine);
    return sb;
  }

  /**
   * Replace all occurrences of a substring in a StringBuilder object.
   *
   * @param sb     StringBuilder
   * @param oldStr String to be replaced (cannot be null or empty).
   * @param newStr Replacement string (can be null)
   * @return StringBuilder
   */
  public static StringBuilder replaceAll(final StringBuilder sb, final String oldStr, String newStr) {
    Objects.requireNonNull(oldStr, "oldStr");
    // An empty oldStr would match at every position, and with an empty newStr pos would never
    // advance.
    if ("".equals(oldStr)) {
      throw new IllegalArgumentException("oldStr");
    }
    if (newStr == null) {
      newStr = "";
    }

    int pos = 0;
    final int lenOld = oldStr.length();
    final int lenNew = newStr.length();

    // pos skips past the inserted text, so a newStr containing oldStr is not matched again, e.g.
    // "a" to "aa" in "aa" gives "aaaa".
    while ((pos = sb.indexOf(oldStr, pos)) >= 0) {
      sb.replace(pos, pos + lenOld, newStr);
      pos += lenNew;
    }
    return sb;
  }
  /**
   * Appends text formatted with items like {index[,alignment][:mask]} directly to the
   * StringBuilder.&nbsp;&nbsp;"{{" and "}}" stand for literal braces.
   *
   * @param sb     StringBuilder to be appended to.
   * @param format String containing format items.
   * @param args   Argument values.
   * @return StringBuilder
   */
  public static StringBuilder appendFormatted(final StringBuilder sb, final String format,
                                              final Object... args) {
    if (format == null || args == null) {
      throw new IllegalArgumentException(format == null ? "format" : "args");
    }
    char point;
    int pos;
    char nextChar;
    int argNum;
    int padWidth;

    boolean leftJustify;
    String mask;

    // toCharArray returns a new array, so literal and mask text are unescaped by writing back into
    // it at pos, which never passes off.
    final char[] formatStr = format.toCharArray();
    final int strLen = formatStr.length;
    int off;
    // Start of the literal text that has not been appended yet.
    int i = 0;

    while (true) {
      off = i;
      pos = off;

      // Copy literal text in place, unescaping "{{" and "}}", until a format item starts.
      while (off < strLen) {
        point = formatStr[off++];
        // "}}" gives one '}'; a lone '}' in literal text throws.
        if (point == '}') {
          if (off >= strLen || formatStr[off] != '}') {
            throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
          }
          off++;
        }
        // A '{' not followed by '{' starts an item; off is moved back onto it.
        if (point == '{') {
          if (off >= strLen || formatStr[off] != '{') {
            --off;
            break;
          }
          off++;
        }
        formatStr[pos++] = point;
      }
      if (pos > i) {
        sb.append(formatStr, i, pos - i);
      }
      // The whole format was literal text, so there are no more items.
      if (off == strLen) {
        return sb;
      }

      // Ready to start processing a format item.
      // Step 1: Get the argument number.
      if ((++off) >= strLen) {
        throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
      }
      // The item must open with a digit right after '{'.
      nextChar = formatStr[off];
      if (nextChar < '0' || nextChar > '9') {
        throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
      }

      argNum = 0;
      do {
        // Reading stops once the value reaches 1000000, so it cannot overflow; the string may not
        // end inside the number.
        argNum = argNum * 10 + nextChar - '0';
        if ((++off) == strLen) {
          throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
        }
        nextChar = formatStr[off];
      } while (nextChar >= '0' && nextChar <= '9' && argNum < 1000000);
      // The index must name an existing argument, e.g. "{2}" needs at least three args.
      if (argNum >= args.length) {
        throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
      }

      // Skip white space
      while (off < strLen) {
        nextChar = formatStr[off];
        if (nextChar != ' ') {
          break;
        } else {
          ++off;
          continue;
        }
      }

      // Now processing optional arguments (alignment and format string).
      padWidth = 0;
      leftJustify = false;
      mask = null;

      // Processing optional alignment item.
      // ---
      if (nextChar == ',') {
        do {
          if (++off >= strLen) {
            break;
          }
          nextChar = formatStr[off];
          if (nextChar != ' ') {
            break;
          }
        } while (true);

        if (off == strLen) {
          throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
        }
        nextChar = formatStr[off];
        // A leading '-' pads on the right instead of the left.
        if (nextChar == '-') {
          leftJustify = true;
          if ((++off) == strLen) {
            throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
          }
          nextChar = formatStr[off];
        }

        // Is an alignment allowed here?
        if (nextChar < '0' || nextChar > '9') {
          throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
        }

        padWidth = 0;
        do {
          // Width digits are read like the index and are capped the same way.
          padWidth = padWidth * 10 + nextChar - '0';
          if ((++off) == strLen) {
            throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
          }
          nextChar = formatStr[off];
        } while (nextChar >= '0' && nextChar <= '9' && padWidth < 1000000);
      }

      // Skip white space
      while (off < strLen) {
        nextChar = formatStr[off];
        if (nextChar != ' ') {
          break;
        } else {
          ++off;
          continue;
        }
      }

      // HandlingFormat mask
      // ---
      if (nextChar == ':') {
        // The mask runs to the first single '}'; "}}" gives '}', and a single '{' inside it
        // throws.
        final int maskStart = ++off;
        pos = maskStart;

        do {
          if (off == strLen) {
            throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
          }

          point = formatStr[off++];
          if (point == '{') {
            if (off < strLen && formatStr[off] == '{') {
              off++;
            } else {
              throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
            }
          } else if (point == '}') {
            if (off < strLen && formatStr[off] == '}') {
              off++;
            } else {
              --off;
              break;
            }
          }
          formatStr[pos++] = point;
        } while (true);

        // The mask ends at the closing brace.
        nextChar = point;
        // An empty mask, as in "{0:}", stays null.
        if (pos > maskStart) {
          mask = new String(formatStr, maskStart, pos - maskStart);
        }
      }
      // Whether or not an alignment or mask was given, the item must close with '}'.
      if (nextChar != '}') {
        throw new IllegalArgumentException(INVALID_FORMAT_STRING + off);
      }
      off++;

      // Processing the Item given the input values.
      final Object arg0 = args[argNum];
      // mask now holds the argument's text; a String ignores the mask, and types without a format
      // method use toString().
      if (arg0 == null) {
        mask = "";
      } else if (arg0 instanceof String) {
        mask = ((String) arg0);
      } else if (arg0 instanceof Number) {
        mask = NumberFormatter.format(arg0, mask);
      } else if (arg0 instanceof Key2) {
        mask = ((Key2) arg0).formatGuid(mask);
      } else if (arg0 instanceof CalendarDate) {
        mask = ((CalendarDate) arg0).format(mask);
      } else {
        mask = arg0.toString();
      }

      // A formatter that returns null is treated as empty text.
      if (mask == null) {
        mask = "";
      }

      // Width 5 with "ab" adds 3 spaces; text longer than the width is never cut.
      int padCount = padWidth - mask.length();
      if (!leftJustify && padCount > 0) {
        appendChars(sb, ' ', padCount);
      }

      sb.append(mask);

      if (leftJustify && padCount > 0) {
        appendChars(sb, ' ', padCount);
      }
      // Literal scanning resumes right after the closing brace.
      i = off;
    }
  }

}
