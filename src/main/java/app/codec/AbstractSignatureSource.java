/*
 * Names a signature's algorithm, provider and key type, and computes a digest from a
 * TiffDirectoryBase.
 */
package app.codec;

abstract class AbstractSignatureSource
{
    abstract String getAlgorithm();
    
    abstract String getProvider();
    
    abstract String getKeyType();
    
    abstract byte[] computeDigest(final TiffDirectoryBase p0) throws Exception;
}
