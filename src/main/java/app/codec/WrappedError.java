/*
 * An unchecked Error that carries an Exception as its cause and, when its own message is null,
 * reports the cause's message, or failing that the cause's class text.
 */
package app.codec;

public final class WrappedError extends Error {
   Exception cause;

   public WrappedError(String message, Exception cause) {
      super(message);
      this.cause = cause;
   }

   @Override
   public final String getMessage() {
      var superMessage = super.getMessage();
      String message = superMessage;
      // A non-null message of its own always wins; with no message and no cause the result is
      // null.
      if (superMessage == null) {
         message = superMessage;
         if (this.cause != null) {
            String causeMessage = this.cause.getMessage();
            message = causeMessage;
            if (causeMessage == null) {
               message = this.cause.getClass().toString();
            }
         }
      }

      return message;
   }
}
