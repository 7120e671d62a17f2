/*
 * Names numbers with two fixed character tables of ten stems and twelve branches. formatCycle
 * turns a positive year into one stem plus one branch, and stemName and branchName each give a
 * single entry. Any number outside the accepted range goes to NumberText.formatIntPlainAlt
 * instead.
 */
package app.codec;

final class StemBranch
{
	private static char stems[] = { 
		    '\u7532', '\u4e59', '\u4e19', '\u4e01', '\u620a', '\u5df1',
		    '\u5e9a', '\u8f9b', '\u58ec', '\u7678' };

	private static char branches[] = { 
	    '\u5b50', '\u4e11', '\u5bc5', '\u536f', '\u8fb0', '\u5df3',
	    '\u5348', '\u672a', '\u7533', '\u9149', '\u620d', '\u4ea5' };

	
    /**
     * 格式化为天干地支
     *
     * @param year 要格式化的数字
     * @return 天干地支
     */
    static String formatCycle(int year) {
        if (year <= 0) {
            return NumberText.formatIntPlainAlt(year);
        }

        int year0 = year % 60 == 0 ? 60 : year % 60;// 首先取得年份除以60的余数

        // A remainder of 0 maps to the last entry, which keeps indexes in 1..10 and 1..12. Year 60
        // gives stem 10 and branch 12; year 61 gives stem 1 and branch 1.
        int stemIndex = year0 % 10 == 0 ? 10 : year0 % 10;

        int branchIndex = year0 % 12 == 0 ? 12 : year0 % 12;

        return StringUtils5.format("{0}{1}", stems[stemIndex - 1],
                branches[branchIndex - 1]);
    }

    /**
     * 根据数字(1-10)取得天干
     *
     * @param num 要取得天干的数字(1-10)
     * @return 天干
     */
    static String stemName(int num) {
        // The bounds are checked before indexing, so 0 or 11 falls back instead of reading outside
        // the table.
        if (num <= 0 || num >= 11) {
            return NumberText.formatIntPlainAlt(num);
        }

        return Character.toString(stems[num - 1]);
    }

    /**
     * 根据数字(1-12)取得地支
     *
     * @param num 要取得地支的数字(1-12)
     * @return 地支
     */
    static String branchName(int num) {
        if (num <= 0 || num >= 13) {
            return NumberText.formatIntPlainAlt(num);
        }

        return Character.toString(branches[num - 1]);
    }
}
