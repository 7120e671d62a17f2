/*
 * An IOException carrying a message plus a separately stored cause, which getCause returns.
 */
package app.codec;

import java.io.IOException;

public final class RenderException extends IOException {
    private Throwable cause;

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    public RenderException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }
}
