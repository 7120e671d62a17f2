package app.codec;

import java.math.BigInteger;

/**
 * RSA key parameters: the modulus and one exponent, public or private.
 */
public class RsaKey extends BoolFlag {

    private final BigInteger modulus;
    private final BigInteger exponent;

    public RsaKey(boolean isPrivate, BigInteger modulus, BigInteger exponent) {
        super(isPrivate);
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }
}
