package app.codec;

/**
 * DSA key parameters: a public or private key with its domain parameters (p, q, g).
 */
public class DhKey extends BoolFlag {

    private final BigTriple params;

    public DhKey(boolean isPrivate, BigTriple params) {
        super(isPrivate);
        this.params = params;
    }

    public BigTriple getParameters() {
        return params;
    }
}
