/*
 * Each method takes an algorithm name and returns the matching JCA object, throwing the standard
 * security exceptions when that algorithm or its provider cannot be found.
 */
package app.codec;

import java.security.AlgorithmParameters;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

/**
 * Creates signature, algorithm parameter and message digest instances by name.
 */
public interface ProviderFactory {
    
    Signature getSignature(String wrapperName) throws NoSuchAlgorithmException, NoSuchProviderException ;

    AlgorithmParameters getAlgorithmParameters(String name) throws NoSuchAlgorithmException, NoSuchProviderException ;

    MessageDigest getMessageDigest(String name) throws NoSuchAlgorithmException, NoSuchProviderException; 
   
}
