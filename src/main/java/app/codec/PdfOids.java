/*
 * Object identifier constants; each one except the root is derived from a parent using branch and
 * a dotted relative suffix. Each name repeats the suffixes along its path below ETSI_ARC.
 */
package app.codec;

public interface PdfOids
{
	/**
	 * Root of every other constant here; each branch call starts from it, either directly or
	 * through an intermediate constant.
	 */
	public static final ObjectIdentifier ETSI_ARC = new ObjectIdentifier("0.4.0.127.0.7");

	public static final ObjectIdentifier ARC_2_2_1 = ETSI_ARC.branch("2.2.1");
	public static final ObjectIdentifier ARC_2_2_1_1 = ARC_2_2_1.branch("1");
	public static final ObjectIdentifier ARC_2_2_1_2 = ARC_2_2_1.branch("2");

	/**
	 * Static fields initialize in textual order, so a parent must be declared before the children
	 * that use it, as ARC_2_2_3 is before ARC_2_2_3_1.
	 */
	public static final ObjectIdentifier ARC_2_2_3 = ETSI_ARC.branch("2.2.3");
	public static final ObjectIdentifier ARC_2_2_3_1 = ARC_2_2_3.branch("1");
	public static final ObjectIdentifier ARC_2_2_3_1_1 = ARC_2_2_3_1.branch("1");
	public static final ObjectIdentifier ARC_2_2_3_2 = ARC_2_2_3.branch("2");
	public static final ObjectIdentifier ARC_2_2_3_2_1 = ARC_2_2_3_2.branch("1");

	/**
	 * This arc has two levels of leaves: six under ARC_2_2_2_1 and five under ARC_2_2_2_2.
	 */
	public static final ObjectIdentifier ARC_2_2_2 = ETSI_ARC.branch("2.2.2");
	public static final ObjectIdentifier ARC_2_2_2_1 = ARC_2_2_2.branch("1");
	public static final ObjectIdentifier ARC_2_2_2_1_1 = ARC_2_2_2_1.branch("1");
	public static final ObjectIdentifier ARC_2_2_2_1_2 = ARC_2_2_2_1.branch("2");
	public static final ObjectIdentifier ARC_2_2_2_1_3 = ARC_2_2_2_1.branch("3");
	public static final ObjectIdentifier ARC_2_2_2_1_4 = ARC_2_2_2_1.branch("4");
	public static final ObjectIdentifier ARC_2_2_2_1_5 = ARC_2_2_2_1.branch("5");
	public static final ObjectIdentifier ARC_2_2_2_1_6 = ARC_2_2_2_1.branch("6");
	public static final ObjectIdentifier ARC_2_2_2_2 = ARC_2_2_2.branch("2");
	public static final ObjectIdentifier ARC_2_2_2_2_1 = ARC_2_2_2_2.branch("1");
	public static final ObjectIdentifier ARC_2_2_2_2_2 = ARC_2_2_2_2.branch("2");
	public static final ObjectIdentifier ARC_2_2_2_2_3 = ARC_2_2_2_2.branch("3");
	public static final ObjectIdentifier ARC_2_2_2_2_4 = ARC_2_2_2_2.branch("4");
	public static final ObjectIdentifier ARC_2_2_2_2_5 = ARC_2_2_2_2.branch("5");

	public static final ObjectIdentifier ARC_3_1_2_1 = ETSI_ARC.branch("3.1.2.1");
}
