package app.codec;

/**
 * Clock for timing the encoders.
 */
final class EncoderRuntime {
    private EncoderRuntime() {
    }

    /** The current time in milliseconds. */
    static long now() {
        return System.currentTimeMillis();
    }
}
