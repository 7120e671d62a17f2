/*
 * Declares a fixed catalogue of object identifiers as interface constants, each implicitly public,
 * static and final. Most are built by calling branch on one of two roots made from dotted strings,
 * so every derived value depends on its root, and two more are taken from CurveConstants.
 * Interface fields are initialized in textual order when the interface is first initialized, which
 * is why each root sits above the constants built from it.
 */
package app.codec;

public interface CurveOids {
    /**
     * Root for the single-arc constants below: the number in each field name matches the suffix
     * passed to branch, and the suffixes skip 11 through 14 and 18 through 21.
     */
    ObjectIdentifier secgRoot = new ObjectIdentifier("1.3.132.0");
    /**
     * Moving a branch line above the root it reads is rejected by the compiler as an illegal
     * forward reference, so the root must keep its place at the top.
     */
    ObjectIdentifier secgArc1 = secgRoot.branch("1");
    ObjectIdentifier secgArc2 = secgRoot.branch("2");
    ObjectIdentifier secgArc3 = secgRoot.branch("3");
    ObjectIdentifier secgArc4 = secgRoot.branch("4");
    ObjectIdentifier secgArc5 = secgRoot.branch("5");
    ObjectIdentifier secgArc6 = secgRoot.branch("6");
    ObjectIdentifier secgArc7 = secgRoot.branch("7");
    ObjectIdentifier secgArc8 = secgRoot.branch("8");
    ObjectIdentifier secgArc9 = secgRoot.branch("9");
    ObjectIdentifier secgArc10 = secgRoot.branch("10");
    ObjectIdentifier secgArc15 = secgRoot.branch("15");
    ObjectIdentifier secgArc16 = secgRoot.branch("16");
    ObjectIdentifier secgArc17 = secgRoot.branch("17");
    ObjectIdentifier secgArc22 = secgRoot.branch("22");
    ObjectIdentifier secgArc23 = secgRoot.branch("23");
    ObjectIdentifier secgArc24 = secgRoot.branch("24");
    ObjectIdentifier secgArc25 = secgRoot.branch("25");
    ObjectIdentifier secgArc26 = secgRoot.branch("26");
    ObjectIdentifier secgArc27 = secgRoot.branch("27");
    ObjectIdentifier secgArc28 = secgRoot.branch("28");
    ObjectIdentifier secgArc29 = secgRoot.branch("29");
    ObjectIdentifier secgArc30 = secgRoot.branch("30");
    ObjectIdentifier secgArc31 = secgRoot.branch("31");
    ObjectIdentifier secgArc32 = secgRoot.branch("32");
    ObjectIdentifier secgArc33 = secgRoot.branch("33");
    ObjectIdentifier secgArc34 = secgRoot.branch("34");
    ObjectIdentifier secgArc35 = secgRoot.branch("35");
    ObjectIdentifier secgArc36 = secgRoot.branch("36");
    ObjectIdentifier secgArc37 = secgRoot.branch("37");
    ObjectIdentifier secgArc38 = secgRoot.branch("38");
    ObjectIdentifier secgArc39 = secgRoot.branch("39");
    /**
     * These two come from CurveConstants rather than from the root above, so their values follow that
     * class.
     */
    ObjectIdentifier secgArcOtherA = CurveConstants.prime192v1;
    ObjectIdentifier secgArcOtherB = CurveConstants.prime256v1;

    /**
     * Second root, kept apart from secgRoot, whose branch calls pass two-component suffixes; the
     * field name writes the dot as an underscore, so secgBranch11_0 comes from suffix 11.0.
     */
    ObjectIdentifier secgBranch1 = new ObjectIdentifier("1.3.132.1");
    ObjectIdentifier secgBranch11_0 = secgBranch1.branch("11.0");
    ObjectIdentifier secgBranch11_1 = secgBranch1.branch("11.1");
    ObjectIdentifier secgBranch11_2 = secgBranch1.branch("11.2");
    ObjectIdentifier secgBranch11_3 = secgBranch1.branch("11.3");
    ObjectIdentifier secgBranch14_0 = secgBranch1.branch("14.0");
    ObjectIdentifier secgBranch14_1 = secgBranch1.branch("14.1");
    ObjectIdentifier secgBranch14_2 = secgBranch1.branch("14.2");
    ObjectIdentifier secgBranch14_3 = secgBranch1.branch("14.3");
    ObjectIdentifier secgBranch15_0 = secgBranch1.branch("15.0");
    ObjectIdentifier secgBranch15_1 = secgBranch1.branch("15.1");
    ObjectIdentifier secgBranch15_2 = secgBranch1.branch("15.2");
    ObjectIdentifier secgBranch15_3 = secgBranch1.branch("15.3");
    ObjectIdentifier secgBranch16_0 = secgBranch1.branch("16.0");
    ObjectIdentifier secgBranch16_1 = secgBranch1.branch("16.1");
    ObjectIdentifier secgBranch16_2 = secgBranch1.branch("16.2");
    ObjectIdentifier secgBranch16_3 = secgBranch1.branch("16.3");
}
