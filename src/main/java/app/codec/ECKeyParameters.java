package app.codec;

/**
 * Elliptic-curve key parameters: a public or private key with its curve domain.
 */
public class ECKeyParameters extends BoolFlag {

    private final ECPointKey params;

    protected ECKeyParameters(boolean isPrivate, ECPointKey params) {
        super(isPrivate);
        this.params = params;
    }

    public ECPointKey getParameters() {
        return params;
    }
}
