/*
 * Declares a tree of object identifier constants under a single root. Each one is built from root
 * or from an earlier constant by branch with one or more arcs.
 */
package app.codec;

public interface OidConstants3 {
   ObjectIdentifier root = new ObjectIdentifier("1.3.36.3");
   /**
    * Interface fields are implicitly static and final and are set in declaration order. A parent
    * must be declared above the constants that branch from it, or the forward reference will not
    * compile.
    */
   ObjectIdentifier ripemd160 = root.branch("2.1");
   ObjectIdentifier ripemd128 = root.branch("2.2");
   ObjectIdentifier ripemd256 = root.branch("2.3");
   ObjectIdentifier root3_1 = root.branch("3.1");
   ObjectIdentifier rsaSignatureWithRipemd160 = root3_1.branch("2");
   ObjectIdentifier rsaSignatureWithRipemd128 = root3_1.branch("3");
   ObjectIdentifier rsaSignatureWithRipemd256 = root3_1.branch("4");
   ObjectIdentifier root3_2 = root.branch("3.2");
   ObjectIdentifier root3_2_1 = root3_2.branch("1");
   ObjectIdentifier root3_2_2 = root3_2.branch("2");
   /**
    * This one branches from root with three arcs instead of from root3_2 with one. The field names
    * spell the arcs along each path, so root3_2_8_1_1_14 ends in arc 14.
    */
   ObjectIdentifier root3_2_8 = root.branch("3.2.8");
   ObjectIdentifier root3_2_8_1 = root3_2_8.branch("1");
   ObjectIdentifier root3_2_8_1_1 = root3_2_8_1.branch("1");
   ObjectIdentifier root3_2_8_1_1_1 = root3_2_8_1_1.branch("1");
   ObjectIdentifier root3_2_8_1_1_2 = root3_2_8_1_1.branch("2");
   ObjectIdentifier root3_2_8_1_1_3 = root3_2_8_1_1.branch("3");
   ObjectIdentifier root3_2_8_1_1_4 = root3_2_8_1_1.branch("4");
   ObjectIdentifier root3_2_8_1_1_5 = root3_2_8_1_1.branch("5");
   ObjectIdentifier root3_2_8_1_1_6 = root3_2_8_1_1.branch("6");
   ObjectIdentifier root3_2_8_1_1_7 = root3_2_8_1_1.branch("7");
   ObjectIdentifier root3_2_8_1_1_8 = root3_2_8_1_1.branch("8");
   ObjectIdentifier root3_2_8_1_1_9 = root3_2_8_1_1.branch("9");
   ObjectIdentifier root3_2_8_1_1_10 = root3_2_8_1_1.branch("10");
   ObjectIdentifier root3_2_8_1_1_11 = root3_2_8_1_1.branch("11");
   ObjectIdentifier root3_2_8_1_1_12 = root3_2_8_1_1.branch("12");
   ObjectIdentifier root3_2_8_1_1_13 = root3_2_8_1_1.branch("13");
   ObjectIdentifier root3_2_8_1_1_14 = root3_2_8_1_1.branch("14");
}
