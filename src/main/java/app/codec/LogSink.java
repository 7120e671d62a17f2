/*
 * Receives log entries as level, code and message, optionally with a detail.
 */
package app.codec;

public interface LogSink {

    void log(int level, int code, String message);

    void log(int level, int code, String message, Object detail);
}
