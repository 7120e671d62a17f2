/*
 * Object identifier constants that all sit under the arc 1.3.6.1.4.1.11591 and are built from
 * dotted strings when the interface is first initialized. Interface fields are implicitly public,
 * static and final, so any class can read them as AdobeObjectIds.NAME, or unqualified if it
 * implements the interface. Each name repeats the numeric suffix of its identifier, so
 * ADOBE_13_2_41 is the common arc followed by 13.2.41.
 */
package app.codec;

public interface AdobeObjectIds {

    ObjectIdentifier ADOBE_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.1");
    ObjectIdentifier ADOBE_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.2");
    ObjectIdentifier ADOBE_2_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
    ObjectIdentifier ADOBE_2_1_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
    ObjectIdentifier ADOBE_3 = new ObjectIdentifier("1.3.6.1.4.1.11591.3");
    ObjectIdentifier ADOBE_12 = new ObjectIdentifier("1.3.6.1.4.1.11591.12");
    ObjectIdentifier ADOBE_12_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.12.2");
    ObjectIdentifier ADOBE_13 = new ObjectIdentifier("1.3.6.1.4.1.11591.13");
    ObjectIdentifier ADOBE_13_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
    ObjectIdentifier ADOBE_13_2_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
    ObjectIdentifier ADOBE_13_2_2 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
    ObjectIdentifier ADOBE_13_2_3 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
    ObjectIdentifier ADOBE_13_2_4 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
    ObjectIdentifier ADOBE_13_2_21 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
    ObjectIdentifier ADOBE_13_2_22 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
    ObjectIdentifier ADOBE_13_2_23 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
    ObjectIdentifier ADOBE_13_2_24 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
    ObjectIdentifier ADOBE_13_2_41 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
    ObjectIdentifier ADOBE_13_2_42 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
    ObjectIdentifier ADOBE_13_2_43 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
    ObjectIdentifier ADOBE_13_2_44 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");
    ObjectIdentifier ADOBE_14 = new ObjectIdentifier("1.3.6.1.4.1.11591.14");
    ObjectIdentifier ADOBE_14_1 = new ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
    ObjectIdentifier ADOBE_15 = new ObjectIdentifier("1.3.6.1.4.1.11591.15");
    /**
     * This constant is built by calling branch("1") on ADOBE_15 instead of parsing a literal. That
     * works only because interface fields initialize in textual order, so ADOBE_15 must stay
     * declared above this line.
     */
    ObjectIdentifier ADOBE_15_1 = ADOBE_15.branch("1");

}
