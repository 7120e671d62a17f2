package app.codec;

import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * This interface can be implemented to wrap a <code>Writer</code>.
 */
public interface WriterWrapper {
  //~ Methods

  /**
   * This method should create the wrapper for the given writer.
   *
   * @param out
   *          - <code>Writer</code> to be wrapped.
   */
  Writer wrap(final Writer out) throws UnsupportedEncodingException;
}
