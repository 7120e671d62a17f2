package app.codec;

public interface BuildVersions {
    public static final CurveTypeId BASE_VERSION = new CurveTypeId("1.0.10118");
    public static final CurveTypeId VERSION_3_0 = BASE_VERSION.derive("3.0");
    public static final CurveTypeId VERSION_49 = VERSION_3_0.derive("49");
    public static final CurveTypeId VERSION_50 = VERSION_3_0.derive("50");
    public static final CurveTypeId VERSION_55 = VERSION_3_0.derive("55");
    public static final CurveTypeId TOOL_VERSION = new CurveTypeId("1.0.18033.2");
    public static final CurveTypeId VERSION_1_2 = TOOL_VERSION.derive("1.2");
    public static final CurveTypeId VERSION_2_4 = TOOL_VERSION.derive("2.4");
}
