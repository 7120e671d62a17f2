/*
 * Base for input streams that wrap another stream together with a remaining count. markEnded
 * switches on zero-pair skipping when the wrapped stream is a ZeroPairSkippingStream.
 */
package app.codec;

import java.io.InputStream;

abstract class LimitedInputStream extends InputStream {
   protected final InputStream wrapped;
   private int remaining;

   LimitedInputStream(InputStream wrapped, int remaining) {
      this.wrapped = wrapped;
      this.remaining = remaining;
   }

   int getRemaining() {
      return this.remaining;
   }

   protected final void markEnded() {
      if (this.wrapped instanceof ZeroPairSkippingStream) {
         ((ZeroPairSkippingStream)this.wrapped).setEnabled(true);
      }
   }
}
