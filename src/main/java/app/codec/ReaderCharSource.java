/*
 * Feeds characters from a Reader to a NameScanner through one pooled buffer, acquired at
 * construction and returned on close. readInto refills the buffer from index 0. readMore slides
 * the unread characters to the front and reads until the requested count arrives, shifting the
 * scanner's counters to match. After close, both methods report end of input.
 */
package app.codec;

import java.io.IOException;
import java.io.Reader;

/**
 * A character source backed by a {@link Reader}
 */
public class ReaderCharSource extends ExternalResource {

  int markOffset = 0;
  int markLine = 1;
  int markColumn = 0;

  final BufferPool bufferPool;

  protected Reader input;

  final boolean closeInput;

  public ReaderCharSource(BufferPool bufferPool, InputSource inputSource, String sysId, String pubId,
      SystemSource systemSource, Reader input, boolean closeInput) {
    super(inputSource, sysId, pubId, systemSource);
    this.bufferPool = bufferPool;
    this.input = input;
    this.closeInput = closeInput;
    chars = bufferPool.acquire (bufferPool.defaultSize());
  }

  @Override
  public final void close() throws IOException {
    // A second call returns here, so the buffer goes back to the pool only once.
    if (chars == null) return;
    boolean closeIn = this.closeInput;
    if (chars != null) {
      char[] cs = chars;
      chars = null;
      bufferPool.release(cs);
    }
    if (input != null) {
      // PushbackCharReader buffers are freed even when this source does not own the reader; the
      // reader itself is closed only when closeInput is set.
      if (input instanceof PushbackCharReader)
        ((PushbackCharReader)input).releaseBuffers();
      if (closeIn) {
        Reader in = input;
        input = null;
        in.close();
      }
    }
  }

  @Override
  public boolean readMore(NameScanner scan, int over) throws IOException, ParseException2 {
    if (chars == null) return false;
    int pos = scan.position;
    // Characters from pos up to charCount are still unread, so consumed and lineStart move by pos
    // to stay consistent after the shift; with charCount 100 and pos 70, 30 characters move to
    // index 0.
    int len = charCount - pos;
    scan.consumed += pos;
    scan.lineStart -= pos;
    if (len > 0) {
      System.arraycopy(chars, pos, chars, 0, len);
      // Kept characters count toward the request, so over 50 with 30 kept needs only 20 more.
      over -= len;
    }
    scan.buffer = chars;
    scan.position = 0;
    charCount = len;
    int c;
    while (over > 0) {
      c = input.read(chars, len, chars.length - len);
      // A return of 0 is treated as an error; -1 ends the loop and returns false, with the kept
      // characters still readable.
      if (c <= 0) {
        if (c == 0)
          throw new ContextualException("Reader (of type " + input.getClass().getName()
              + ") returned 0 characters, even when asked to read up to " + (chars.length - len), createLocation());
        scan.limit = this.charCount = len;
        return false;
      }
      len += c;
      over -= c;
    }
    scan.limit = this.charCount = len;
    return true;
  }

  @Override
  protected final void doStart(NameScanner scan) {
    scan.consumed = markOffset;
    scan.line = markLine;
    scan.lineStart = markColumn;
  }

  public final void setMark(int offset, int line, int col) {
    markOffset = offset;
    markLine = line;
    markColumn = col;
  }

  @Override
  public int readInto(NameScanner scan) throws IOException, ParseException2 {
    if (chars == null) return -1;
    // Unlike readMore, this drops any leftover characters and fills the buffer from index 0.
    int c = input.read(chars, 0, chars.length);
    if (c <= 0) {
      scan.position = 0;
      scan.limit = charCount = 0;
      if (c == 0)
        throw new ContextualException("Reader (of type " + input.getClass().getName()
            + ") returned 0 characters, even when asked to read up to " + chars.length, createLocation());
      return -1;
    }
    scan.buffer = chars;
    scan.position = 0;
    scan.limit = charCount = c;
    return c;
  }

  @Override
  public final boolean hasMore() {
    // Always reports no further input, whatever state the reader is in.
    return false;
  }

}
