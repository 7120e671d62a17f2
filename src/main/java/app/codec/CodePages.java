/*
 * Maps Windows charset numbers to code-page numbers through a static table filled once when the
 * class initializes, and exposes byte-order-mark byte sequences as public constants. getCodePage
 * looks a charset up in that table and falls back to the caller's default when the charset is
 * absent. isRightToLeftCodePage and isRightToLeftCharset test fixed pairs of numbers. The table
 * maps charsets 177 and 178 to exactly the pages 1255 and 1256 that isRightToLeftCodePage accepts,
 * so both tests agree for those charsets. A second table holds code-page numbers as keys only.
 */
package app.codec;

public final class CodePages {
	
	/**
	 * The UTF-16LE mark is a prefix of the UTF-32LE mark, so code matching a buffer's start
	 * against these arrays has to try the four-byte UTF-32LE sequence before the two-byte one, or
	 * UTF-32LE text would be taken as UTF-16LE.
	 */
	public static byte[] UTF7_BOM = new byte[] {(byte)0x2B, (byte)0x2F, (byte)0x76, (byte)0x38, (byte)0x2D };
	public static byte[] UTF8_BOM = new byte[] { (byte)0xEF, (byte)0xBB, (byte)0xBF };
	public static byte[] UTF16LE_BOM = new byte[] {(byte)0xFF, (byte)0xFE };
	public static byte[] UTF16BE_BOM = new byte[] {(byte)0xFE, (byte)0xFF };
	public static byte[] UTF32LE_BOM = new byte[] {(byte)0xFF, (byte)0xFE, (byte)0x00, (byte)0x00 };
	public static byte[] UTF32BE_BOM = new byte[] { (byte)0x00, (byte)0x00, (byte)0xFE, (byte)0xFF };
	
	/**
	 * These field initializers appear before the static block, so both maps exist by the time the
	 * block adds entries; moving the block above them would fail with a null map.
	 */
	private static IntHashMap windowsCodePages = new IntHashMap();
	/**
	 * Filled in the static block with code-page numbers as keys and null as every value, so only
	 * the presence of a key carries information.
	 */
	private static IntHashMap knownCodePages = new IntHashMap();
	
	/**
	 * The table stores Integer values, so a non-null lookup result is unboxed and returned.
	 * Example: getCodePage(204, 1252) returns 1251 from the table, while getCodePage(2, 1252)
	 * returns the default 1252 because charset 2 has no entry.
	 */
	public static int getCodePage(int windowsCharset, int defaultCodePage) {
		Object codePage = windowsCodePages.get(windowsCharset);
		if (codePage != null)
			return (Integer)codePage;
		return defaultCodePage;
	}
	
	/**
	 * Only code pages 1255 and 1256 give true; every other number, including unknown or negative
	 * ones, gives false.
	 */
	public static boolean isRightToLeftCodePage(int codePage) {
		switch(codePage)
		{
		case 1255:
		case 1256:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Tests the charset numbers directly, without consulting the charset table.
	 */
	public static boolean isRightToLeftCharset(int windowsCharset) {
		return windowsCharset == 177 || windowsCharset == 178;
	}
	
	static {
		// Charsets 0 and 1 share this single boxed value, so both map to code page 1252.
		Integer codePage1252 = 1252;
		windowsCodePages.add(0, codePage1252);
		windowsCodePages.add(1, codePage1252);
		windowsCodePages.add(77, 10000);
		windowsCodePages.add(78, 10001);
		windowsCodePages.add(79, 10003);
		windowsCodePages.add(80, 10008);
		windowsCodePages.add(81, 10002);
		windowsCodePages.add(83, 10005);
		windowsCodePages.add(84, 10004);
		windowsCodePages.add(85, 10006);
		windowsCodePages.add(86, 10081);
		windowsCodePages.add(87, 10021);
		windowsCodePages.add(88, 10029);
		windowsCodePages.add(89, 10007);
		windowsCodePages.add(128, 932);
		windowsCodePages.add(129, 949);
		windowsCodePages.add(130, 1361);
		windowsCodePages.add(134, 936);
		windowsCodePages.add(136, 950);
		windowsCodePages.add(161, 1253);
		windowsCodePages.add(162, 1254);
		windowsCodePages.add(163, 1258);
		windowsCodePages.add(177, 1255);
		windowsCodePages.add(178, 1256);
		windowsCodePages.add(186, 1257);
		windowsCodePages.add(204, 1251);
		windowsCodePages.add(222, 874);
		windowsCodePages.add(238, 1250);
		windowsCodePages.add(254, 437);
		windowsCodePages.add(255, 850);
		windowsCodePages.add(65535, 1200);
		// Every entry from here on passes null as its value.
		knownCodePages.add(37, null);
		knownCodePages.add(437, null);
		knownCodePages.add(500, null);
		knownCodePages.add(708, null);
		knownCodePages.add(720, null);
		knownCodePages.add(737, null);
		knownCodePages.add(775, null);
		knownCodePages.add(850, null);
		knownCodePages.add(852, null);
		knownCodePages.add(855, null);
		knownCodePages.add(857, null);
		knownCodePages.add(858, null);
		knownCodePages.add(860, null);
		knownCodePages.add(861, null);
		knownCodePages.add(862, null);
		knownCodePages.add(863, null);
		knownCodePages.add(864, null);
		knownCodePages.add(865, null);
		knownCodePages.add(866, null);
		knownCodePages.add(869, null);
		knownCodePages.add(870, null);
		knownCodePages.add(874, null);
		knownCodePages.add(875, null);
		knownCodePages.add(1026, null);
		knownCodePages.add(1047, null);
		knownCodePages.add(1140, null);
		knownCodePages.add(1141, null);
		knownCodePages.add(1142, null);
		knownCodePages.add(1143, null);
		knownCodePages.add(1144, null);
		knownCodePages.add(1145, null);
		knownCodePages.add(1146, null);
		knownCodePages.add(1147, null);
		knownCodePages.add(1148, null);
		knownCodePages.add(1149, null);
		knownCodePages.add(1250, null);
		knownCodePages.add(1251, null);
		knownCodePages.add(1252, null);
		knownCodePages.add(1253, null);
		knownCodePages.add(1254, null);
		knownCodePages.add(1255, null);
		knownCodePages.add(1256, null);
		knownCodePages.add(1257, null);
		knownCodePages.add(1258, null);
		knownCodePages.add(10000, null);
		knownCodePages.add(10004, null);
		knownCodePages.add(10005, null);
		knownCodePages.add(10006, null);
		knownCodePages.add(10007, null);
		knownCodePages.add(10010, null);
		knownCodePages.add(10017, null);
		knownCodePages.add(10021, null);
		knownCodePages.add(10029, null);
		knownCodePages.add(10079, null);
		knownCodePages.add(10081, null);
		knownCodePages.add(10082, null);
		knownCodePages.add(20105, null);
		knownCodePages.add(20106, null);
		knownCodePages.add(20107, null);
		knownCodePages.add(20108, null);
		knownCodePages.add(20127, null);
		knownCodePages.add(20269, null);
		knownCodePages.add(20273, null);
		knownCodePages.add(20277, null);
		knownCodePages.add(20278, null);
		knownCodePages.add(20280, null);
		knownCodePages.add(20284, null);
		knownCodePages.add(20285, null);
		knownCodePages.add(20290, null);
		knownCodePages.add(20297, null);
		knownCodePages.add(20420, null);
		knownCodePages.add(20423, null);
		knownCodePages.add(20424, null);
		knownCodePages.add(20833, null);
		knownCodePages.add(20838, null);
		knownCodePages.add(20866, null);
		knownCodePages.add(20871, null);
		knownCodePages.add(20880, null);
		knownCodePages.add(20905, null);
		knownCodePages.add(20924, null);
		knownCodePages.add(21025, null);
		knownCodePages.add(21866, null);
		knownCodePages.add(28591, null);
		knownCodePages.add(28592, null);
		knownCodePages.add(28593, null);
		knownCodePages.add(28594, null);
		knownCodePages.add(28595, null);
		knownCodePages.add(28596, null);
		knownCodePages.add(28597, null);
		knownCodePages.add(28598, null);
		knownCodePages.add(28599, null);
		knownCodePages.add(28603, null);
		knownCodePages.add(28605, null);
		knownCodePages.add(29001, null);
		knownCodePages.add(38598, null);
	}

}
