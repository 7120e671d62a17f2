/*
 * Declares a fixed set of ObjectIdentifier constants, every one except ROOT obtained by calling
 * branch on ROOT with a one- or two-component suffix such as "9" or "31.2". Interface fields are
 * initialized in declaration order, so ROOT comes first and is already set when each branch call
 * runs.
 */
package app.codec;

public interface OidConstants4
{
	/**
	 * ROOT is the only constant built from a full dotted string; every other constant here is
	 * computed from it, so changing it changes them all.
	 */
	public static final ObjectIdentifier ROOT = new ObjectIdentifier("1.2.643.2.2");

	public static final ObjectIdentifier GOST_R3411 = ROOT.branch("9");

	public static final ObjectIdentifier ARC_10 = ROOT.branch("10");

	/**
	 * Two-component suffixes such as "13.0" and "13.1" are passed to branch as one string rather
	 * than through two chained branch calls.
	 */
	public static final ObjectIdentifier ARC_13_0 = ROOT.branch("13.0");

	public static final ObjectIdentifier ARC_13_1 = ROOT.branch("13.1");

	public static final ObjectIdentifier ARC_21 = ROOT.branch("21");

	public static final ObjectIdentifier ARC_31_0 = ROOT.branch("31.0");

	public static final ObjectIdentifier ARC_31_1 = ROOT.branch("31.1");

	public static final ObjectIdentifier ARC_31_2 = ROOT.branch("31.2");

	public static final ObjectIdentifier ARC_31_3 = ROOT.branch("31.3");

	public static final ObjectIdentifier ARC_31_4 = ROOT.branch("31.4");

	/**
	 * Suffixes in this list are not in numeric order: "20" and "19" follow "31.4", and "4" and "3"
	 * come later, so find constants by name rather than by position.
	 */
	public static final ObjectIdentifier GOST_R3410_94 = ROOT.branch("20");

	public static final ObjectIdentifier GOST_R3410_2001 = ROOT.branch("19");

	public static final ObjectIdentifier ARC_4 = ROOT.branch("4");

	public static final ObjectIdentifier ARC_3 = ROOT.branch("3");

	public static final ObjectIdentifier ARC_30_1 = ROOT.branch("30.1");

	public static final ObjectIdentifier ARC_32_2 = ROOT.branch("32.2");

	public static final ObjectIdentifier ARC_32_3 = ROOT.branch("32.3");

	public static final ObjectIdentifier ARC_32_4 = ROOT.branch("32.4");

	public static final ObjectIdentifier ARC_32_5 = ROOT.branch("32.5");

	public static final ObjectIdentifier ARC_33_1 = ROOT.branch("33.1");

	public static final ObjectIdentifier ARC_33_2 = ROOT.branch("33.2");

	public static final ObjectIdentifier ARC_33_3 = ROOT.branch("33.3");

	public static final ObjectIdentifier ARC_35_1 = ROOT.branch("35.1");

	public static final ObjectIdentifier ARC_35_2 = ROOT.branch("35.2");

	public static final ObjectIdentifier ARC_35_3 = ROOT.branch("35.3");

	public static final ObjectIdentifier ARC_36_0 = ROOT.branch("36.0");

	public static final ObjectIdentifier ARC_36_1 = ROOT.branch("36.1");

	/**
	 * Built from the same branch string as ARC_36_0, and ARC_36_1_B likewise repeats ARC_36_1.
	 * Whether each pair compares equal depends on ObjectIdentifier.
	 */
	public static final ObjectIdentifier ARC_36_0_B = ROOT.branch("36.0");

	public static final ObjectIdentifier ARC_36_1_B = ROOT.branch("36.1");

	public static final ObjectIdentifier GOST_R3410_2001_CRYPTOPRO_ESDH = ROOT.branch("96");

	/**
	 * ARC_98 has the highest suffix here; a new constant can go anywhere after ROOT, since each
	 * one depends only on ROOT.
	 */
	public static final ObjectIdentifier ARC_98 = ROOT.branch("98");
}
