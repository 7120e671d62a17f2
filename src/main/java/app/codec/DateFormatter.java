/*
 * Turns a CalendarDate into text under a pattern, taking names, patterns and the calendar from a
 * LocaleCacheEntry. format picks a default pattern when none is given. For one-letter standard
 * formats it may swap in the invariant entry or a Gregorian copy, then expands the letter with
 * expandStandardFormat. formatPattern then walks the pattern left to right, measuring each letter
 * run with countRepeat or each quoted section with readQuoted, and appends the matching field.
 * Numbers go through appendPadded or per-thread fixed-width DecimalFormat instances. Any exception
 * along the way is caught in format and becomes a fixed error string.
 */
package app.codec;

import java.text.DecimalFormat;
import java.util.Locale;

public final class DateFormatter
{

   private static char[] standardFormatChars = {'d', 'D', 'f', 'F', 'g', 'G', 'm', 'M', 'o', 'O', 'r', 'R', 's', 't', 'T',
         'u', 'U', 'y', 'Y'};

   /**
    * Always null, and format starts span from it, so formatPattern always receives a null span and
    * its 'K' and 'z' branches take the offset from the date.
    */
   private static final TimeSpan emptySpan = null;

   public static long ticksPerSecond = 10000000L;

   /**
    * Each thread gets its own array of eight formatters, so no DecimalFormat instance is shared
    * between threads; the array is indexed by the digit count wanted, 0 to 7.
    */
   private static final ThreadLocal<DecimalFormat[]> formatCache = new ThreadLocal<DecimalFormat[]>()
   {
      @Override
      protected final DecimalFormat[] initialValue()
      {
         DecimalFormat[] formatters = new DecimalFormat[8];

         for (int i = 0 ; i < 8 ; i++)
         {
            formatters[i] = DecimalFormatFactory.plainInstance(Locale.US);
            // With maximum equal to minimum, index i prints exactly i digits, padding with zeros
            // and dropping higher digits: index 2 gives 5 as "05" and 2024 as "24".
            formatters[i].setMaximumIntegerDigits(i);
            formatters[i].setMinimumIntegerDigits(i);
            formatters[i].setDecimalSeparatorAlwaysShown(false);
            formatters[i].setGroupingUsed(false);
         }

         return formatters;
      }
   };


   /**
    * Returns the character after offset, or -1 when offset is the last position or past it, so
    * callers can detect a trailing escape or '%'.
    */
   private static int peekChar(String pattern, int offset)
   {
      if (offset >= pattern.length() - 1)
      {
         return -1;
      }
      return pattern.charAt(offset + 1);
   }

   /**
    * A null or empty format gets a default pattern. A one-character format is treated as a
    * standard format letter; anything longer is used as a custom pattern.
    */
   public static String format(CalendarDate date, String format, LocaleCacheEntry entry)
   {
      try
      {
         boolean useInvariant = false;
         TimeSpan span = emptySpan;
         if (format == null || format.length() == 0)
         {
            // Only dates with ticks below this value, on a chronology whose id is one of the
            // listed cases, switch to the invariant entry.
            if (date.getTicksValue() < 864000000000L)
            {
               int calendarId = entry.getChronology().getIdValue();
               switch (calendarId)
               {
                  case 3:
                  case 4:
                  case 6:
                  case 8:
                  case 13:
                  case 23:
                  {
                     entry = LocaleCacheEntry.invariant();
                     useInvariant = true;
                     break;
                  }
                  default:
                  {
                     break;
                  }
               }

            }
            if (span == span)
            {
               // The comparison above holds for any value, so an empty format becomes "s" when the
               // invariant entry was substituted and "G" otherwise.
               if (useInvariant)
               {
                  format = "s";
               }
               else
               {
                  format = "G";
               }
            }
            else
            {
               if (useInvariant)
               {
                  format = "yyyy'-'MM'-'ddTHH':'mm':'ss zzz";
               }
               else
               {
                  format = entry.getDefaultPattern();
               }
            }
         }
         // The entry used for expanding the letter also becomes the entry for the rest of the
         // call.
         if (format.length() == 1)
         {
            LocaleCacheEntry formatEntry;

            switch (format.charAt(0))
            {

               case 'U':
               {
                  if (span != span)
                  {
                     throw new Exception("Format_InvalidString");
                  }
                  // For 'U' on a non-Gregorian chronology, the Gregorian chronology is set on the
                  // object returned by copy, and that object is used for this call.
                  if (entry.getChronology().getCalendarId() != 1)
                  {
                     LocaleCacheEntry gregorianEntry = (LocaleCacheEntry) entry.copy();
                     gregorianEntry.setChronology(GregorianCalendar.getInstance());
                     formatEntry = gregorianEntry;
                  }
                  else
                  {
                     formatEntry = entry;
                  }
                  date.toUniversalTime();
                  break;
               }
               case 'R':
               case 'r':
               {
                  // 'r', 'R', 's', 'o', 'O' and 'u' all expand and format with the invariant entry
                  // whatever entry was passed.
                  formatEntry = LocaleCacheEntry.invariant();
                  if (span != span)
                  {
                     date.minusSpan(span);
                  }
                  else
                  {
                     date.getKind();
                  }
                  break;
               }
               case 's':
               {
                  formatEntry = LocaleCacheEntry.invariant();
                  break;
               }
               case 'o':
               case 'O':
               {
                  formatEntry = LocaleCacheEntry.invariant();
                  break;
               }
               case 'u':
               {
                  if (span != span)
                  {
                     date.minusSpan(span);
                  }
                  else
                  {
                     date.getKind();
                  }
                  formatEntry = LocaleCacheEntry.invariant();
                  break;
               }
               default:
               {
                  // Every other letter keeps the caller's entry; expandStandardFormat throws for
                  // letters it does not know, which ends in the error string.
                  formatEntry = entry;
                  break;
               }

            }
            // The substituted entry decides which pattern is chosen, and formatPattern below
            // formats with it.
            format = expandStandardFormat(format, formatEntry);
            entry = formatEntry;
         }
         return formatPattern(date, format, entry, span);
      }
      catch (Exception error)
      {
      }
      // Reached only when an exception was caught, for example an unknown standard letter, an
      // unterminated quote or more than seven 'f' characters.
      return "DateTime error";
   }

   /**
    * digits must be 0 to 7; the value is cut to exactly that many digits, as the formatter table
    * above does.
    */
   private static String formatDigits(int value, int digits)
   {
      return formatCache.get()[digits].format(value);
   }

   /**
    * Each pattern character selects a case, and each case sets num to the number of pattern
    * characters it used. Every case ends in continue, so the loop header advances offset by that
    * num.
    */
   private static String formatPattern(CalendarDate date, String format, LocaleCacheEntry entry, TimeSpan span) throws Exception
   {
      AbstractCalendar chron = entry.getChronology();
      StringBuilder builder = new StringBuilder();

      // AbstractCalendar id 8 writes day, month and year through HebrewNumerals instead of digits.
      boolean flag = chron.getIdValue() == 8
                     ? true
                     : false;
      // Stays true until a 'd', 'M' or 'y' specifier has been written, so only a 'z' placed before
      // any of them can fall back to the current local offset.
      boolean flag2 = true;
      int offset = 0;
      int num;

      for (; offset < format.length(); offset += num)
      {
         char ch = format.charAt(offset);

         switch (ch)
         {
            case 'K':
            {
               num = 1;

               TimeSpan span2;
               // span is null in every call from format, so this is always true and the offset
               // comes from the date's kind.
               boolean b = span == null || span.getHours() == 0 || span.getMinutes() == 0;
               if (!b)
               {
                  span2 = span;
               }
               else
               {
                  // Kind 1 writes "Z", kind 2 writes the date's own UTC offset, and any other kind
                  // writes nothing for 'K'.
                  switch ((int)date.getKind())
                  {
                     case 1:
                     {
                        builder.append("Z");
                        continue;
                     }
                     case 2:
                     {
                        break;
                     }
                     default:
                     {
                        continue;
                     }
                  }
                  TimeSpan utcOffset = new TimeSpan(date.getUtcOffsetTicks());
                  span2 = utcOffset;
               }
               // A zero offset takes the '+' branch, so it prints "+00:00".
               if (span2.getHours() >= 0 && span2.getMinutes() >= 0)
               {
                  builder.append('+');
               }
               else
               {
                  builder.append('-');
                  span2 = span2.negate();
               }
               // An offset of 5 hours 30 minutes gives "+05:30"; the sign is written before the
               // parts are formatted.
               builder.append(formatDigits(span2.getHours(), 2));
               builder.append(":");
               builder.append(formatDigits(span2.getMinutes(), 2));
               continue;
            }
            case '/':
            {
               num = 1;
               // Both separators are read from LocaleCacheEntry itself, not from entry, so
               // substituting an entry does not change them.
               builder.append(LocaleCacheEntry.getDateSeparator());
               continue;
            }
            case ':':
            {
               num = 1;
               builder.append(LocaleCacheEntry.getTimeSeparator());
               continue;
            }
            case '%':
            {
               num = 2;
               // The character after '%' is formatted alone through a recursive call, so "%d"
               // writes the day number rather than the short date pattern; a '%' at the end
               // throws.
               int depth = peekChar(format, offset);
               if (depth < 0 || depth == 37)
               {
                  throw new Exception("Format_InvalidString");
               }
               builder.append(formatPattern(date, String.valueOf((char)depth), entry, span));
               continue;
            }
            case '\'':
            case '"':
            {
               StringBuilder quoted = new StringBuilder();
               // num covers both quote marks and everything between them, so the loop resumes just
               // after the closing quote.
               num = readQuoted(format, offset, quoted);
               builder.append(quoted);
               continue;
            }
            case 'z':
            {
               num = countRepeat(format, offset, ch);
               TimeSpan span3;
               boolean param = span == emptySpan ? true : false;
               if (param)
               {
                  // The current local offset is used only while no date part has been written yet
                  // and the ticks are below the same threshold used in format.
                  if (flag2 && (date.getTicksValue() < 864000000000L))
                  {
                     span3 = new TimeSpan(CalendarDate.now().getUtcOffsetTicks());
                  }
                  else if (date.getKind() == 1)
                  {
                     // For a kind-1 date the kind is set to 2 on the date, and a zero offset is
                     // written.
                     CalendarDate.specifyKind(date, 2);
                     span3 = TimeSpan.ZERO;
                  }
                  else
                  {
                     span3 = new TimeSpan(date.getUtcOffsetTicks());
                  }
               }
               else
               {
                  span3 = span;
               }
               // '-' is written when hours or minutes are negative. After that, z gives
               // hours only, zz gives two-digit hours and zzz or longer adds ":mm".
               if (span3.getHours() < 0 || span3.getMinutes() < 0)
               {
                  builder.append('-');
                  span3 = span3.negate();
               }
               else
               {
                  builder.append('+');
               }
               // With an offset of 5 hours 30 minutes, "z" gives "+5", "zz" gives "+05" and "zzz"
               // gives "+05:30".
               if (num <= 1)
               {
                  appendPadded(builder, span3.getHours(), 1);
               }
               else
               {
                  builder.append(formatDigits(span3.getHours(), 2));
                  if (num >= 3)
                  {
                     builder.append(":" + formatDigits(span3.getMinutes(), 2));
                  }
               }
               continue;
            }
            case 's':
            {
               // appendPadded caps the width at two, so "sss" prints like "ss" but still uses
               // three pattern characters; the same holds for 'm', 'H' and 'h'.
               num = countRepeat(format, offset, ch);
               appendPadded(builder, date.getSecond(), num);
               continue;
            }
            case 'm':
            {
               num = countRepeat(format, offset, ch);
               appendPadded(builder, date.getMinute(), num);
               continue;
            }
            case 'H':
            {
               num = countRepeat(format, offset, ch);
               appendPadded(builder, date.getHour(), num);
               continue;
            }
            case 'h':
            {
               num = countRepeat(format, offset, ch);
               // Hour 0 prints as 12, and 13 prints as 1.
               int hour = date.getHour() % 12;
               if (hour == 0)
               {
                  hour = 12;
               }
               appendPadded(builder, hour, num);
               continue;
            }
            case '\\':
            {
               // The next character is copied literally and both characters are used; a backslash
               // at the very end throws.
               int next = peekChar(format, offset);
               if (next < 0)
               {
                  throw new Exception("Format_InvalidString");
               }
               builder.append((char)next);
               num = 2;
               continue;
            }
            case 'F':
            case 'f':
            {
               num = countRepeat(format, offset, ch);
               if (num > 7)
               {
                  throw new Exception("Format_InvalidString");
               }
               // The remainder keeps the last seven decimal digits of the tick count, and the
               // division keeps the leading num of them: for ticks ending in 1234567 and num 3,
               // fraction is 123.
               long x = date.getTicksValue() % 10000000L;
               long fraction = x / (long)Math.pow(10, 7 - num);
               if (ch == 'f')
               {
                  builder.append(formatTicks(fraction, num));
               }
               else
               {
                  // Trailing zeros are stripped: fraction 120 with num 3 ends as 12 with n 2,
                  // written "12"; fraction 0 leaves n at 0.
                  int n = num;
                  long y = fraction;
                  while (n > 0)
                  {
                     if (y % 10 != 0)
                     {
                        break;
                     }
                     y /= 10;
                     n--;
                  }
                  if (n > 0)
                  {
                     builder.append(formatTicks(y, n));
                  }
                  else if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '.')
                  {
                     builder.deleteCharAt(builder.length() - 1);
                  }
               }
               continue;
            }
            case 'd':
            {
               num = countRepeat(format, offset, ch);
               // One or two 'd' write the day of month; three write the abbreviated weekday name
               // and four or more the full name.
               if (num <= 2)
               {
                  int day = chron.getDayOfMonth(date);
                  if (flag)
                  {
                     appendEraName(builder, day);
                  }
                  else
                  {
                     appendPadded(builder, day, num);
                  }
               }
               else
               {
                  int weekday = chron.getDayOfWeek(date);
                  builder.append(num == 3 ? entry.getAbbreviatedDayName(weekday) : entry.getDayName(weekday));
               }
               flag2 = false;
               continue;
            }
            case 't':
            {
               num = countRepeat(format, offset, ch);
               // A single 't' writes only the first character of the AM or PM designator, and
               // nothing when that designator is empty; hours below 12 count as AM.
               if (num == 1)
               {
                  if (date.getHour() < 12)
                  {
                     if (entry.getAmDesignator().length() > 0)
                     {
                        builder.append(entry.getAmDesignator().charAt(0));
                     }
                     continue;
                  }
                  if (entry.getPmDesignator().length() > 0)
                  {
                     builder.append(entry.getPmDesignator().charAt(0));
                  }
                  continue;
               }
               builder.append(date.getHour() < 12 ? entry.getAmDesignator() : entry.getPmDesignator());
               continue;
            }
            case 'g':
            {
               num = countRepeat(format, offset, ch);
               // Any number of 'g' characters writes the same era name, looked up from the era
               // index the chronology returns.
               int week = chron.getEra(date);
               builder.append(entry.getEraName(week));
               continue;
            }
            case 'M':
            {
               num = countRepeat(format, offset, ch);
               // One or two 'M' write the month number; three write the abbreviated name and four
               // or more the full name.
               int month = chron.getMonth(date);
               if (num <= 2)
               {
                  if (flag)
                  {
                     appendEraName(builder, month);
                  }
                  else
                  {
                     appendPadded(builder, month, num);
                  }
               }
               else
               {
                  String str;
                  if (flag)
                  {
                     // On the HebrewNumerals chronology a leap year always uses the genitive name
                     // whatever the count; otherwise months from 7 up are shifted by one before
                     // the name lookup.
                     boolean leap = entry.getChronology().isLeapYear(entry.getChronology().getYear(date), 0);
                     if (leap)
                     {
                        str = entry.getMonthGenitiveName(month);
                     }
                     else
                     {
                        if (month >= 7)
                        {
                           month++;
                        }
                        str = num == 3 ? entry.getAbbreviatedMonthName(month) : entry.getMonthName(month);
                     }
                  }
                  else if ((entry.getFlags() & 1) != 0 && num >= 4 && hasDayNumber(format))
                  {
                     // Chosen only when bit 1 of the entry flags is set, the pattern has four or
                     // more 'M', and hasDayNumber finds a day number elsewhere in the pattern.
                     str = entry.getMonthGenitiveName(month);
                  }
                  else
                  {
                     str = num == 3 ? entry.getAbbreviatedMonthName(month) : entry.getMonthName(month);
                  }
                  builder.append(str);
               }
               flag2 = false;
               continue;
            }
            case 'y':
            {
               int year = chron.getYear(date);
               int amount = num = countRepeat(format, offset, ch);
               // An abbreviated-year entry writes the whole year padded to at most two digits, so
               // 2024 stays "2024" and 5 becomes "05".
               if (entry.isAbbreviatedYear())
               {
                  if (amount > 2)
                  {
                     amount = 2;
                  }
                  appendPadded(builder, year, amount);
               }
               else if (flag)
               {
                  appendEraName(builder, year);
               }
               else if (amount <= 2)
               {
                  // Keeps the last two digits: 2024 gives "24" for "yy" and "y", and 2005 gives
                  // "5" for "y".
                  appendPadded(builder, year % 100, amount);
               }
               else
               {
                  // Three or more 'y' write exactly four digits, so year 12 becomes "0012".
                  builder.append(formatDigits(year, 4));
               }
               flag2 = false;
               continue;
            }
            default:
            {
               // Any character without a case is copied as it stands.
               builder.append(ch);
               num = 1;
               continue;
            }
         }
      }
      return builder.toString();
   }

   private static void appendEraName(StringBuilder builder, int value)
   {
      builder.append(HebrewNumerals.toHebrewNumeral(value));
   }

   /**
    * Same table as formatDigits: 45 with 3 digits gives "045".
    */
   private static String formatTicks(long value, int digits)
   {
      return formatCache.get()[digits].format(value);
   }

   /** True when the pattern writes the day of the month ("d" or "dd"): a long month then takes its genitive name. */
   private static boolean hasDayNumber(String pattern) throws Exception
   {
      int num;
      for (int offset = 0; offset < pattern.length(); offset += num)
      {
         char ch = pattern.charAt(offset);
         // Quoted text and escaped characters are skipped as whole units, so a 'd' inside quotes
         // or after a backslash does not count.
         num = ch == '\'' || ch == '"' ? readQuoted(pattern, offset, new StringBuilder()) : ch == '\\' ? 2 : countRepeat(pattern, offset, ch);
         if (ch == 'd' && num <= 2)
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the length of the run of specifier starting at offset, at least 1: for "yyyy-" at 0
    * it returns 4.
    */
   private static int countRepeat(String pattern, int offset, char specifier)
   {
      int index = offset + 1;
      int length = pattern.length();
      while (index < length && pattern.charAt(index) == specifier)
      {
         index++;
      }
      return index - offset;
   }

   /**
    * Copies the text between the quote at pos and the next matching quote into result, with a
    * backslash taking the following character literally, and returns the characters used including
    * both quotes: "'a\'b'" gives a'b and 6.
    */
   private static int readQuoted(String pattern, int pos, StringBuilder result) throws Exception
   {
      int offset = pos;
      int length = pattern.length();
      pos++;
      char delimiter = pattern.charAt(offset);
      boolean complete = false;
      while (pos < length)
      {
         char ch = pattern.charAt(pos++);
         if (ch == delimiter)
         {
            complete = true;
            break;
         }
         if (ch == '\\')
         {
            if (pos >= length)
            {
               throw new Exception("Format_InvalidString");
            }
            result.append(pattern.charAt(pos++));
         }
         else
         {
            result.append(ch);
         }
      }
      // No closing quote before the end of the pattern throws, and the message carries the quote
      // character.
      if (!complete)
      {
         throw new Exception("Format_BadQuote=" + delimiter);
      }
      return pos - offset;
   }

   /**
    * Only the first character of format is read; format calls this only with one-character
    * strings.
    */
   public static String expandStandardFormat(String format, LocaleCacheEntry entry) throws Exception
   {
      String empty = null;

      // A null entry falls back to the invariant entry.
      if (entry == null)
         entry = LocaleCacheEntry.invariant();

      switch (format.charAt(0))
      {
         case 't':
            empty = entry.getShortTimePattern();
            break;
         case 'T':
            empty = entry.getLongTimePattern();
            break;
         case 'd':
            empty = entry.getShortDatePattern();
            break;
         case 'D':
            empty = entry.getLongDatePattern();
            break;
         case 'f':
            // 'f' and 'g' or 'G' are built from two entry patterns joined by a single space; 'U'
            // reuses the full date-time pattern, as 'F' does.
            empty = entry.getLongDatePattern() + " " + entry.getShortTimePattern();
            break;
         case 'F':
            empty = entry.getFullDateTimePattern();
            break;
         case 'M':
         case 'm':
            empty = entry.getMonthDayPattern();
            break;
         case 'R':
         case 'r':
            empty = entry.getRfc1123Pattern();
            break;
         case 's':
            empty = entry.getSortableDateTimePattern();
            break;
         case 'u':
            empty = entry.getUniversalSortablePattern();
            break;
         case 'U':
            empty = entry.getFullDateTimePattern();
            break;
         case 'y':
         case 'Y':
            empty = entry.getYearMonthPattern();
            break;
         case 'o':
         case 'O':
            // The round-trip pattern is fixed and independent of the entry, with seven fraction
            // digits and 'K' for the offset.
            empty = "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
            break;
         case 'g':
            empty = entry.getShortDatePattern() + " " + entry.getShortTimePattern();
            break;
         case 'G':
            empty = entry.getShortDatePattern() + " " + entry.getLongTimePattern();
            break;
         default:
            throw new Exception("Format_InvalidString");
      }

      return empty;
   }

   /**
    * Writes value in decimal with zero padding up to a width that is capped at two, but never cuts
    * digits: 7 with width 2 gives "07", and 123 with width 2 gives "123".
    */
   private static void appendPadded(StringBuilder builder, int value, int digits)
   {
      if (digits > 2)
      {
         digits = 2;
      }
      char[] pad = new char[16];
      int offset = 16;
      do
      {
         // Digits are filled from the right end of the buffer; the do-while writes "0" for a zero
         // value.
         pad[--offset] = (char)('0' + (value % 10));
      }
      while (((value /= 10) != 0) && (offset > 0));
      // count is the number of digits written so far; padding continues from the same left edge of
      // the buffer.
      int count = 16 - offset;
      // left-pad with zeros up to the requested width
      while ((count < digits) && (offset > 0))
      {
         pad[--offset] = '0';
         ++count;
      }
      for (int i = 0 ; i < count ; ++i)
      {
         builder.append(pad[offset + i]);
      }
   }

}
