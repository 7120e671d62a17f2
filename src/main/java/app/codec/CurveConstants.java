/*
 * Declares a fixed tree of object identifier constants. Six constants are parsed from full dotted
 * strings, and every other one is derived by calling branch on a constant declared above it, so
 * its arcs are its parent's arcs followed by the branch argument. Interface fields are initialized
 * in textual order, so each parent must stay above the constants that branch from it; moving a
 * child above its parent would call branch on a null parent during initialization.
 */
package app.codec;

public interface CurveConstants {
  /**
   * Root of the largest subtree: every constant from here through prime256v1 descends from it
   * through branch calls.
   */
  static final ObjectIdentifier ansiX962 = new ObjectIdentifier("1.2.840.10045");
  static final ObjectIdentifier ansiX962KeyType = ansiX962.branch("1");
  /**
   * With ansiX962KeyType at 1.2.840.10045.1, primeField resolves to 1.2.840.10045.1.1 and
   * characteristicTwoField to 1.2.840.10045.1.2.
   */
  static final ObjectIdentifier primeField = ansiX962KeyType.branch("1");
  static final ObjectIdentifier characteristicTwoField = ansiX962KeyType.branch("2");
  /**
   * A branch argument may hold several dotted arcs, so gnBasis sits two arcs below
   * characteristicTwoField.
   */
  static final ObjectIdentifier gnBasis = characteristicTwoField.branch("3.1");
  /**
   * tpBasis and ppBasis follow the same two-arc pattern as gnBasis, ending in 3.2 and 3.3.
   */
  static final ObjectIdentifier tpBasis = characteristicTwoField.branch("3.2");
  static final ObjectIdentifier ppBasis = characteristicTwoField.branch("3.3");
  static final ObjectIdentifier ansiX962Signatures = ansiX962.branch("4");
  static final ObjectIdentifier ecdsaWithSha1 = ansiX962Signatures.branch("1");
  /**
   * This subtree takes arc 2 under the root even though it is declared after the arc 4 signature
   * constants; declaration order only has to keep parents before children.
   */
  static final ObjectIdentifier publicKeyType = ansiX962.branch("2");
  static final ObjectIdentifier ecPublicKey = publicKeyType.branch("1");
  /**
   * Declared after ansiX962Signatures and before the four constants that branch from it;
   * ecdsaWithSha256, for example, resolves to 1.2.840.10045.4.3.2.
   */
  static final ObjectIdentifier ecdsaWithSha2 = ansiX962Signatures.branch("3");
  static final ObjectIdentifier ecdsaWithSha224 = ecdsaWithSha2.branch("1");
  static final ObjectIdentifier ecdsaWithSha256 = ecdsaWithSha2.branch("2");
  static final ObjectIdentifier ecdsaWithSha384 = ecdsaWithSha2.branch("3");
  static final ObjectIdentifier ecdsaWithSha512 = ecdsaWithSha2.branch("4");
  static final ObjectIdentifier ellipticCurves = ansiX962.branch("3");
  /**
   * Arc 0 under ellipticCurves; the twenty constants below take arcs 1 through 20 in order, so
   * characteristicTwoCurve20 is 1.2.840.10045.3.0.20.
   */
  static final ObjectIdentifier characteristicTwoCurves = ellipticCurves.branch("0");
  static final ObjectIdentifier characteristicTwoCurve1 = characteristicTwoCurves.branch("1");
  static final ObjectIdentifier characteristicTwoCurve2 = characteristicTwoCurves.branch("2");
  static final ObjectIdentifier characteristicTwoCurve3 = characteristicTwoCurves.branch("3");
  static final ObjectIdentifier characteristicTwoCurve4 = characteristicTwoCurves.branch("4");
  static final ObjectIdentifier characteristicTwoCurve5 = characteristicTwoCurves.branch("5");
  static final ObjectIdentifier characteristicTwoCurve6 = characteristicTwoCurves.branch("6");
  static final ObjectIdentifier characteristicTwoCurve7 = characteristicTwoCurves.branch("7");
  static final ObjectIdentifier characteristicTwoCurve8 = characteristicTwoCurves.branch("8");
  static final ObjectIdentifier characteristicTwoCurve9 = characteristicTwoCurves.branch("9");
  static final ObjectIdentifier characteristicTwoCurve10 = characteristicTwoCurves.branch("10");
  static final ObjectIdentifier characteristicTwoCurve11 = characteristicTwoCurves.branch("11");
  static final ObjectIdentifier characteristicTwoCurve12 = characteristicTwoCurves.branch("12");
  static final ObjectIdentifier characteristicTwoCurve13 = characteristicTwoCurves.branch("13");
  static final ObjectIdentifier characteristicTwoCurve14 = characteristicTwoCurves.branch("14");
  static final ObjectIdentifier characteristicTwoCurve15 = characteristicTwoCurves.branch("15");
  static final ObjectIdentifier characteristicTwoCurve16 = characteristicTwoCurves.branch("16");
  static final ObjectIdentifier characteristicTwoCurve17 = characteristicTwoCurves.branch("17");
  static final ObjectIdentifier characteristicTwoCurve18 = characteristicTwoCurves.branch("18");
  static final ObjectIdentifier characteristicTwoCurve19 = characteristicTwoCurves.branch("19");
  static final ObjectIdentifier characteristicTwoCurve20 = characteristicTwoCurves.branch("20");
  /**
   * Arc 1 under ellipticCurves; its seven children take arcs 1 through 7, so prime239v1 gets arc 4
   * and prime256v1 resolves to 1.2.840.10045.3.1.7.
   */
  static final ObjectIdentifier primeCurves = ellipticCurves.branch("1");
  static final ObjectIdentifier prime192v1 = primeCurves.branch("1");
  static final ObjectIdentifier prime192v2 = primeCurves.branch("2");
  static final ObjectIdentifier prime192v3 = primeCurves.branch("3");
  static final ObjectIdentifier prime239v1 = primeCurves.branch("4");
  static final ObjectIdentifier prime239v2 = primeCurves.branch("5");
  static final ObjectIdentifier prime239v3 = primeCurves.branch("6");
  static final ObjectIdentifier prime256v1 = primeCurves.branch("7");
  /**
   * Both DSA constants are parsed from full strings; they share the prefix 1.2.840.10040.4, but
   * neither is derived from the other.
   */
  static final ObjectIdentifier dsaKeyAlgorithm = new ObjectIdentifier("1.2.840.10040.4.1");
  static final ObjectIdentifier dsaWithSha1 = new ObjectIdentifier("1.2.840.10040.4.3");
  /**
   * The root already ends in arc 0, and the three constants below branch from it, so x963Scheme16
   * resolves to 1.3.133.16.840.63.0.16.
   */
  static final ObjectIdentifier x963Scheme = new ObjectIdentifier("1.3.133.16.840.63.0");
  static final ObjectIdentifier x963Scheme2 = x963Scheme.branch("2");
  static final ObjectIdentifier x963Scheme3 = x963Scheme.branch("3");
  static final ObjectIdentifier x963Scheme16 = x963Scheme.branch("16");
  static final ObjectIdentifier ansiX942 = new ObjectIdentifier("1.2.840.10046");
  /**
   * Two arcs in one branch call give 1.2.840.10046.2.1, while the eight group constants hang from
   * ansiX942Algorithms at 1.2.840.10046.3 with arcs 1 through 8.
   */
  static final ObjectIdentifier dhPublicNumber = ansiX942.branch("2.1");
  static final ObjectIdentifier ansiX942Algorithms = ansiX942.branch("3");
  static final ObjectIdentifier ansiX942Group1 = ansiX942Algorithms.branch("1");
  static final ObjectIdentifier ansiX942Group2 = ansiX942Algorithms.branch("2");
  static final ObjectIdentifier ansiX942Group3 = ansiX942Algorithms.branch("3");
  static final ObjectIdentifier ansiX942Group4 = ansiX942Algorithms.branch("4");
  static final ObjectIdentifier ansiX942Group5 = ansiX942Algorithms.branch("5");
  static final ObjectIdentifier ansiX942Group6 = ansiX942Algorithms.branch("6");
  static final ObjectIdentifier ansiX942Group7 = ansiX942Algorithms.branch("7");
  static final ObjectIdentifier ansiX942Group8 = ansiX942Algorithms.branch("8");
  static final ObjectIdentifier ansiX9Oids44 = new ObjectIdentifier("1.3.133.16.840.9.44");
  /**
   * secureHash1 and secureHash2 resolve to 1.3.133.16.840.9.44.1.1 and 1.3.133.16.840.9.44.1.2.
   */
  static final ObjectIdentifier secureHashGroup = ansiX9Oids44.branch("1");
  static final ObjectIdentifier secureHash1 = secureHashGroup.branch("1");
  static final ObjectIdentifier secureHash2 = secureHashGroup.branch("2");
}
