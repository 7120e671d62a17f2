package app.codec;

import java.io.IOException;

/**
 * An IOException that carries another throwable as its cause.
 */
public final class WrappedIOException extends IOException {
    @Override
    public final Throwable getCause() {
        return cause;
    }

    /**
     * getCause returns this field, so a cause set through initCause is never reported.
     */
    public WrappedIOException(String message, Throwable e) {
        super(message);
        cause = e;
    }

    private Throwable cause;
}
