/*
 * Exposes a number as a BigInteger value paired with an integer scale.
 */
package app.codec;

import java.math.BigInteger;

public interface NumberValue {
    BigInteger getValue();

    int getScale();
}
