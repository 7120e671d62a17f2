package app.codec;

public final class WrappedException extends ValidationException {

    private WrappedException(FontEntry entry, String message) {
        super(entry, message);
    }

    private WrappedException(FontEntry entry, String message, TraceElement trace) {
        super(entry, message, trace);
    }

    /**
     * Uses the entry's location as the trace when present; without one the message is the entry's
     * message alone.
     */
    public static WrappedException wrap(FontEntry entry) {
        TraceElement trace = entry.getLocation();
        return trace == null ? new WrappedException(entry, entry.getMessage()) : new WrappedException(entry, entry.getMessage(), trace);
    }

    @Override
    public final String getMessage() {
        String traceText;
        TraceElement trace = this.getLocation();
        if (trace == null) {
            traceText = null;
        } else {
            traceText = trace.toString();
        }

        String message;
        // Without trace text the message falls back to the superclass message.
        if (traceText == null) {
            return super.getMessage();
        } else {
            message = this.getProblem().getMessage();
            // Message is the problem's message, a line separator, then " at " and the trace text; 20
            // is only spare capacity.
            StringBuilder builder = new StringBuilder(20 + message.length() + traceText.length()).append(message);
            StringUtils2.appendLineSeparator(builder);
            return builder.append(" at ").append(traceText).toString();
        }
    }

    @Override
    public final String toString() {
        String name = WrappedException.class.getName();
        return name + ": " + this.getMessage();
    }
}
