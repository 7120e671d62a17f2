package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class KeyInfo {
    private static Set EMPTY_SET;
    private ContainerPart source;
    private Extensions params;

    static {
        KeyInfo.EMPTY_SET = Collections.unmodifiableSet(new HashSet());
    }

    /**
     * Reads the options once at construction, so later changes to the source's options are not
     * seen. A null source throws here.
     */
    public KeyInfo(final ContainerPart source) {
        this.source = source;
        this.params = source.getOptions();
    }

    public final byte[] getKeyBytes() throws IOException {
        return this.source.getEncoded();
    }

    public final byte[] getParamBytes() {
        return this.source.getHeader().getKeyBytes();
    }

    /**
     * Returns null when the source has no separator, so callers must handle a missing private
     * value.
     */
    public final BigInteger getPrivateValue() {
        if (this.source.getSeparator() != null) {
            return this.source.getSeparator().getValue();
        }
        return null;
    }

    public final ObjectIdentifier getCurve() {
        return this.source.getHeader().getAlgorithm().getAlgorithm();
    }

    /**
     * Returns null when the source has no footer.
     */
    public final ObjectIdentifier getPublicKey() {
        if (this.source.getFooter() != null) {
            return this.source.getFooter();
        }
        return null;
    }
}
