package app.codec;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class KeyInfo {
    private static Set EMPTY_SET;
    private ContainerPart request;
    private Extensions extensions;

    static {
        KeyInfo.EMPTY_SET = Collections.unmodifiableSet(new HashSet());
    }

    /**
     * Reads the extensions once at construction, so later changes to the request's extensions are
     * not seen. A null request throws here.
     */
    public KeyInfo(final ContainerPart request) {
        this.request = request;
        this.extensions = request.getExtensions();
    }

    public final byte[] getEncoded() throws IOException {
        return this.request.getEncoded();
    }

    public final byte[] getHashedMessage() {
        return this.request.getMessageImprint().getHashedMessage();
    }

    /**
     * Returns null when the request has no nonce, so callers must handle a missing nonce.
     */
    public final BigInteger getNonce() {
        if (this.request.getNonce() != null) {
            return this.request.getNonce().getValue();
        }
        return null;
    }

    public final ObjectIdentifier getHashAlgorithm() {
        return this.request.getMessageImprint().getAlgorithm().getAlgorithm();
    }

    /**
     * Returns null when the request has no policy.
     */
    public final ObjectIdentifier getReqPolicy() {
        if (this.request.getReqPolicy() != null) {
            return this.request.getReqPolicy();
        }
        return null;
    }
}
