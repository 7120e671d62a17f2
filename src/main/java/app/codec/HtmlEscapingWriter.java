/*
 * Writer wrapper that escapes markup characters on the way to another Writer. Each write call
 * scans for the next character that needs escaping, copies the plain run before it straight
 * through, and then writes either a named reference for <, & and > (and " when escapeQuotes is
 * set) or, through writeEntity, a hex reference for a control character below space. Unless
 * escapeQuotes is set, newline, tab and carriage return pass through unchanged. flush and close
 * are forwarded to the wrapped writer.
 */
package app.codec;

import java.io.IOException;
import java.io.Writer;

public final class HtmlEscapingWriter extends Writer {

  private Writer out;
  /**
   * Also governs whether newline, tab and carriage return are escaped, not just double quotes.
   */
  private boolean escapeQuotes;

  public HtmlEscapingWriter(Writer out, boolean escapeQuotes) {
    this.out = out;
    this.escapeQuotes = escapeQuotes;
  }

  /**
   * Writes a reference for one character: named for " & ' < >, otherwise hex, so 0x7 gives
   * "&#x7;", 0x1F gives "&#x1F;" and 0x20AC gives "&#x20AC;". Ten chars fit the longest form.
   */
  private void writeEntity(int ch) throws IOException {
    char[] buffer = new char[10];
    int pos = 0;

    buffer[pos++] = '&';
    if (ch < 256) {
      switch (ch) {
        case '"':
          buffer[pos++] = 'q';
          buffer[pos++] = 'u';
          buffer[pos++] = 'o';
          buffer[pos++] = 't';
          break;
        case '&':
          buffer[pos++] = 'a';
          buffer[pos++] = 'm';
          buffer[pos++] = 'p';
          break;
        case '\'':
          buffer[pos++] = 'a';
          buffer[pos++] = 'p';
          buffer[pos++] = 'o';
          buffer[pos++] = 's';
          break;
        case '<':
          buffer[pos++] = 'l';
          buffer[pos++] = 't';
          break;
        case '>':
          buffer[pos] = 'g';
          pos = pos + 1;
          buffer[pos] = 't';
          pos = pos + 1;
          break;
        default:
          buffer[pos++] = '#';
          buffer[pos++] = 'x';
          // Values 16 to 255 take two hex digits, smaller ones take one.
          if (ch >= 16) {
            int nibble = ch >> 4;
            buffer[pos++] = (char) (nibble < 10 ? nibble + '0' : nibble + ('A' - 10));
            ch = ch & 0x0F;
          }
          buffer[pos++] = (char) (ch < 10 ? ch + '0' : ch + ('A' - 10));
          break;
      }
    } else {
      buffer[pos++] = '#';
      buffer[pos++] = 'x';
      // Walks the nibbles from bits 20-23 down to bits 4-7; the lowest nibble is written after the
      // loop so that at least one digit always appears.
      int shift = 20;
      boolean emitted = false;
      // Skip leading zero nibbles.
      do {
        int nibble = (ch >> shift) & 0x0F;
        if (nibble > 0 || emitted) {
          buffer[pos++] = (char) (nibble < 10 ? nibble + '0' : nibble + ('A' - 10));
          emitted = true;
        }
        shift = shift - 4;
      } while (shift > 0);
      int nibble = ch & 0x0F;
      buffer[pos++] = (char) (nibble < 10 ? nibble + '0' : nibble + ('A' - 10));
    }

    buffer[pos++] = ';';
    out.write(buffer, 0, pos);
  }

  @Override
  public final void close() throws IOException {
    // Closing this writer also closes the wrapped one.
    flush();
    out.close();
  }

  @Override
  public final void flush() throws IOException {
    out.flush();
  }

  @Override
  public final void write(char[] chars, int pos, int length) throws IOException {
    // pos is reused as the exclusive end of the range.
    int index = pos;
    pos = pos + length;
    while (index < pos) {
      int start = index;
      // c keeps the character that stopped the scan, so writeEntity can receive it.
      char c = 0;
      String escaped = null;
      while (index < pos) {
        String replacement = null;
        c = chars[index];
        // Every character that can need escaping is at most '>', so this one compare lets most
        // text through.
        if (c > '>') {
        } else if (c < ' ') {
          // With escapeQuotes set, newline, tab and carriage return are escaped too, so "\n"
          // becomes "&#xA;".
          if (!escapeQuotes && (c == '\n' || c == '\t' || c == '\r')) {
          } else {
            break;
          }
        } else if (c == '<') {
          replacement = "&lt;";
        } else if (c == '&') {
          replacement = "&amp;";
        } else if (c == '>') {
          replacement = "&gt;";
        } else if (escapeQuotes && c == '"') {
          replacement = "&quot;";
        }
        if (replacement != null) {
          escaped = replacement;
          break;
        }
        ++index;
      }
      // The run before the stopping character is copied first; for "a<b" that writes "a", then
      // "&lt;", and the next pass copies "b".
      length = index - start;
      if (length > 0) {
        out.write(chars, start, length);
      }
      if (escaped != null) {
        out.write(escaped);
      } else if (index < pos) {
        writeEntity(c);
      }

      // Steps past the character just escaped; when the scan reached the end this pushes index
      // past pos and ends the loop.
      ++index;
    }
  }

  @Override
  public final void write(String string) throws IOException {
    write(string, 0, string.length());
  }

  @Override
  public final void write(String string, int pos, int length) throws IOException {
    int index = pos;
    pos = pos + length;
    while (index < pos) {
      int start = index;
      char c = 0;
      String escaped = null;
      while (index < pos) {
        String replacement = null;
        // Same scan as the char-array form, reading characters with charAt.
        c = string.charAt(index);
        if (c > '>') {
        } else if (c < ' ') {
          if (!escapeQuotes && (c == '\n' || c == '\t' || c == '\r')) {
          } else {
            break;
          }
        } else if (c == '<') {
          replacement = "&lt;";
        } else if (c == '&') {
          replacement = "&amp;";
        } else if (c == '>') {
          replacement = "&gt;";
        } else if (escapeQuotes && c == '"') {
          replacement = "&quot;";
        }
        if (replacement != null) {
          escaped = replacement;
          break;
        }
        ++index;
      }
      length = index - start;
      if (length > 0) {
        out.write(string, start, length);
      }
      if (escaped != null) {
        out.write(escaped);
      } else if (index < pos) {
        writeEntity(c);
      }

      ++index;
    }
  }
}
