/*
 * Defines fixed object identifiers. Each one after the two roots is built by branching a parent
 * identifier with further arcs, so the child constants depend on the roots declared above them.
 */
package app.codec;

public interface BuildVersions {
    public static final ObjectIdentifier BASE_VERSION = new ObjectIdentifier("1.0.10118");
    public static final ObjectIdentifier VERSION_3_0 = BASE_VERSION.branch("3.0");
    public static final ObjectIdentifier VERSION_49 = VERSION_3_0.branch("49");
    public static final ObjectIdentifier VERSION_50 = VERSION_3_0.branch("50");
    public static final ObjectIdentifier VERSION_55 = VERSION_3_0.branch("55");
    public static final ObjectIdentifier TOOL_VERSION = new ObjectIdentifier("1.0.18033.2");
    public static final ObjectIdentifier VERSION_1_2 = TOOL_VERSION.branch("1.2");
    public static final ObjectIdentifier VERSION_2_4 = TOOL_VERSION.branch("2.4");
}
