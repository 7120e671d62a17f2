package app.codec;

/**
 * Interface fields are implicitly public, static and final, so these identifiers are shared
 * constants: the OIW algorithm identifiers (arc 1.3.14.3.2) and OIW's ElGamal.
 */
public interface AlgorithmOidTable {
   ObjectIdentifier md4WithRSA = new ObjectIdentifier("1.3.14.3.2.2");
   ObjectIdentifier md5WithRSA = new ObjectIdentifier("1.3.14.3.2.3");
   ObjectIdentifier md4WithRSAEncryption = new ObjectIdentifier("1.3.14.3.2.4");
   ObjectIdentifier desECB = new ObjectIdentifier("1.3.14.3.2.6");
   ObjectIdentifier desCBC = new ObjectIdentifier("1.3.14.3.2.7");
   ObjectIdentifier desOFB = new ObjectIdentifier("1.3.14.3.2.8");
   ObjectIdentifier desCFB = new ObjectIdentifier("1.3.14.3.2.9");
   ObjectIdentifier desEDE = new ObjectIdentifier("1.3.14.3.2.17");
   ObjectIdentifier idSHA1 = new ObjectIdentifier("1.3.14.3.2.26");
   ObjectIdentifier dsaWithSHA1 = new ObjectIdentifier("1.3.14.3.2.27");
   ObjectIdentifier sha1WithRSA = new ObjectIdentifier("1.3.14.3.2.29");
   ObjectIdentifier elGamalAlgorithm = new ObjectIdentifier("1.3.14.7.2.1.1");
}
