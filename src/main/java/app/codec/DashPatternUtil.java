package app.codec;

final class DashPatternUtil
{
	private static float[] EMPTY_DASH = new float[0];
	private static float[] DASH = new float[] { 3.0F, 1.0F };
	private static float[] DOT = new float[] { 1.0F, 1.0F };
	private static float[] DASH_DOT = new float[] { 3.0F, 1.0F, 1.0F, 1.0F };
	private static float[] DASH_DOT_DOT = new float[] { 3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F };

	/**
	 * 映射连接类型。
	 */
	static int mapLineJoin(FillRecord line)
	{
		// Codes 1 and 2 swap, and every other code maps to 0. matchesLineCap(v, 1) accepts 2, the
		// value that input 1 maps to.
		switch (line.getLineJoin())
		{
		case 1:
			return 2;
		case 2:
			return 1;
		default:
			return 0;
		}
	}

	/**
	 * 获取虚线图案。
	 *
	 * @param line
	 *            笔式
	 * @param isScreen
	 *            <code>true</code> 时对间隔和线段长度做 ±1 修正
	 * @return 虚线图案。
	 */
	static float[] getDashArray(FillRecord line, boolean isScreen)
	{
		final float[] array;
		switch (line.getDashStyle())
		{
		case 0:
			array = EMPTY_DASH;
			break;
		case 1:
			array = DASH;
			break;
		case 2:
			array = DOT;
			break;
		case 3:
			array = DASH_DOT;
			break;
		case 4:
			array = DASH_DOT_DOT;
			break;
		case 5:
			array = line.getDashPattern();
			break;
		default:
			// Style codes outside 0 to 5 are rejected.
			throw new IllegalStateException("Unknown dash style.");
		}
		// 拷贝数组
		final float[] copy = new float[array.length];
		// Scaling works in place, so it runs on a copy. This leaves the shared static patterns and
		// the line's custom array unchanged.
		System.arraycopy(array, 0, copy, 0, array.length);
		scaleDashPattern(line, copy, isScreen);
		return copy;
	}

	/**
	 * 映射端点类型。
	 */
	static int mapLineCap(FillRecord line)
	{
		switch (line.getStartCap())
		{
		case 1:
			return 2;
		case 2:
			return 1;
		default:
		{
			// With no start cap code 1 or 2, the end cap decides. If that is also neither, dashed
			// lines with dash end style 2 get 1 and all others get 0.
			switch (line.getEndCap())
			{
			case 1:
				return 2;
			case 2:
				return 1;
			default:
				return (line.getDashStyle() != 0 && line.getDashCap() == 2) ? 1 : 0;
			}
		}
		}
	}

	/**
	 * 对虚线的点画图案进行缩放。
	 */
	private static void scaleDashPattern(FillRecord line, float[] array, boolean isScreen)
	{
		// A dash scale that MathUtils.isZero accepts is treated as 1, so the pattern is not zeroed
		// out.
		float scale = MathUtils.isZero(line.getWidth()) ? 1.0F : line.getWidth();
		for (int i = 0; i < array.length; i++)
		{
			// On screen, entries where MathUtils.isOdd holds grow by 1 and the others shrink by 1
			// before scaling. Otherwise entries are only scaled, e.g. {3, 1} with scale 2 gives
			// {6, 2}.
			if (MathUtils.isOdd(i))
			{
				array[i] = isScreen ? ((array[i] + 1.0F) * scale) : (array[i] * scale);
			}
			else
			{
				array[i] = isScreen ? ((array[i] - 1.0F) * scale) : (array[i] * scale);
			}
		}
	}

	/**
	 * 判断给定的 <code>line cap</code> 常量是否与目标类型匹配。
	 */
	static boolean matchesLineCap(int value, int type)
	{
		switch (type)
		{
		case 0:
			return value == 0;
		case 1:
			return value == 2;
		default:
			return false;
		}
	}

	/**
	 * 判断给定的 <code>line join</code> 常量是否与目标类型匹配。
	 */
	static boolean matchesLineJoin(int value, int type)
	{
		switch (type)
		{
		case 0:
			return value == 0;
		case 1:
			return value == 2;
		case 2:
			return value == 1;
		default:
			return false;
		}
	}
}
