package app.codec;

import java.io.OutputStream;

/**
 * Produces a signature over the data written to its output stream.
 */
public interface Signer {

    /**
     * Return the OutputStream that the data to sign is written to.
     *
     * @return the OutputStream
     */
    public OutputStream getOutputStream();


    
    /**
     * Returns the descriptor of the algorithm the signature is made with.
     */
    public AlgorithmIdentifier getAlgorithmIdentifier();



    
    /**
     * Returns the signature over the data written to getOutputStream().
     */
    public byte[] getSignature();
}
