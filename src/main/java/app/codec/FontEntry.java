package app.codec;

/**
 * A reported problem. The message and severity are fixed at construction. The location, type and
 * validator can change later.
 */
public final class FontEntry {
   protected AbstractSecurityHandler validator;
   protected TraceElement location;
   protected final String message;
   protected final int severity;
   protected String type;

   public FontEntry(TraceElement location, String message) {
      // Severity defaults to 2 and type to null.
      this(location, message, 2);
   }

   public final String getMessage() {
      return this.message;
   }

   public final void setValidator(AbstractSecurityHandler validator) {
      this.validator = validator;
   }

   public final String getType() {
      return this.type;
   }

   public final void setType(String type) {
      this.type = type;
   }

   public final TraceElement getLocation() {
      return this.location;
   }

   public final void setLocation(TraceElement location) {
      this.location = location;
   }

   public final int getSeverity() {
      return this.severity;
   }

   public FontEntry(TraceElement location, String message, int severity) {
      this(location, message, severity, (String)null);
   }

   public FontEntry(TraceElement location, String message, int severity, String type) {
      this.location = location;
      this.message = message;
      this.severity = severity;
      this.type = type;
   }
}
