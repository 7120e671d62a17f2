/*
 * A shared singleton LogSink whose log methods ignore every message and argument.
 */
package app.codec;

public final class NoOpLogger
implements LogSink {
    public static NoOpLogger INSTANCE = new NoOpLogger();

    private NoOpLogger() {
    }

    @Override
    public final void log(int n, int n2, String message) {
    }

    @Override
    public final void log(int n, int n2, String message, Object param) {
    }
}
