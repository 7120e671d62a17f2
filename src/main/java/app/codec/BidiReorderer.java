/*
 * Computes bidirectional display runs for a list of named strings, each carrying a list of
 * embedding levels. build flattens the names into one packed long per character and inserts
 * embedding and pop characters wherever consecutive level lists differ. computeRuns then assigns
 * explicit levels, splits the text into equal-level runs, resolves weak and neutral types per run
 * and raises levels by resolved type. Optional passes mirror odd runs and lower the level of some
 * even runs, before toRuns groups characters into FontStyle runs and reorders them. Every pass
 * reads and rewrites the shared data array, so the order of the passes matters.
 */
package app.codec;

import java.util.ArrayList;

public final class BidiReorderer
{
	/**
	 * When true the base level is 1, strings are written last to first if goRTL is also set, and
	 * odd-level runs are mirrored after resolution.
	 */
	private boolean mirror;
	/**
	 * Set to true by the constructor; gates markBoundaries and the final reordering in toRuns.
	 */
	private boolean reorder;
	/**
	 * False until computeRuns finishes every pass; toRuns returns an empty array while it is
	 * false.
	 */
	private boolean done;
	/**
	 * One entry per character, inserted format characters included; mirrorOddRuns replaces it with
	 * a rearranged copy.
	 */
	private long[] data;
	/**
	 * Paragraph level, 0 or 1; the default where no neighbor level exists and the reset level for
	 * types 15 and 16.
	 */
	private int baseLevel;
	/**
	 * Set when a type 4 or 11 character is stored; gates the type 4 to type 3 step in
	 * resolveWeakTypes.
	 */
	private boolean hasBoundary;
	/**
	 * Set when a type 13 character is stored; gates the step that copies the preceding type onto
	 * type 13 entries.
	 */
	private boolean hasOverride;
	/**
	 * Masks and right shifts indexed by field number 0 to 4, in the layout order below.
	 */
	private static long[] masks;
	private static int[] shifts;
	// Each entry packs: char (16 bits), flag (1), char type (7), level (8), style index (32).
	static
	{
		int[][] kBits = {
			{ 0, 16 }, { 16, 1 }, { 17, 7 }, { 24, 8 }, { 32, 32 }
		};
		masks = new long[kBits.length];
		shifts = new int[kBits.length];
		for (int i = 0; i < kBits.length; ++i)
		{
			int offset = kBits[i][0];
			int size = kBits[i][1];
			// Fields are counted from the high bit: the level field (offset 24, size 8) gets shift
			// 32 and mask 0xFF shifted left 32, and the style field (offset 32, size 32) gets
			// shift 0.
			int shift = 64 - (offset + size);
			masks[i] = ((1L << size) - 1) << shift;
			shifts[i] = shift;
		}
	}
	/**
	 * A half-open range [start, end) of equal level, with the direction types (0 or 3) that apply
	 * before and after it.
	 */
	private static final class LevelRun
	{
		private int start;
		private int end;
		private int sos;
		private int eos;
		private int level;
		LevelRun(int start, int end, int sos, int eos, int level) 
		{
			this.start = start;
			this.end = end;
			this.sos = sos;
			this.eos = eos;
			this.level = level;
		}
		/**
		 * The start of the run.
		 * @return the start.
		 */
		final int getStart() 
		{
			return start;
		}
		/**
		 * The direction type at the end of the level run.
		 * @return the eos.
		 */
		final int getEos() 
		{
			return eos;
		}
		/**
		 * The level of the level run.
		 * @return the level.
		 */
		final int getLevel() 
		{
			return level;
		}
		/**
		 * The direction type at the start of the level run.
		 * @return the sos.
		 */
		final int getSos() 
		{
			return sos;
		}
		/**
		 * The end of the level run.
		 * @return the end.
		 */
		final int getEnd() 
		{
			return end;
		}
	}
	/**
	 * Either goRTL or mirror makes the paragraph level 1, but the string order is reversed only
	 * when both are set.
	 */
	private BidiReorderer(NamedValue[] strings, boolean goRTL, boolean mirror) 
	{
		this.mirror = mirror;
		reorder = true;
		baseLevel = goRTL || mirror ? 1 : 0;
		build(strings, mirror && goRTL);
	}
	private char getChar(int i) 
	{
		return (char) getBits(i, 0);
	}
	private void resolveSequence() 
	{
		int lastLevel = baseLevel;
		for (int i = 0; i < data.length; ++i) 
		{
			int cType = CharTypes.getType(getChar(i));
			// A type 15 or 16 character resets to baseLevel, and the backward scan extends that to
			// the preceding type 17, type 14 and format characters.
			if (cType == 15 || cType == 16) 
			{
				setLevel(i, baseLevel);
				for (int j = i - 1; j >= 0; --j) 
				{
					int prev_cType = CharTypes.getType(getChar(j));
					if (prev_cType == 17 || prev_cType == 14 || isFormatChar(getChar(j)))
					{
						setLevel(j, baseLevel);
					} else 
					{
						break;
					}
				}
			}
			// Format and type 14 characters copy the last ordinary level, which is baseLevel
			// before any ordinary character.
			if (isFormatChar(getChar(i)) || cType == 14) 
			{
				setLevel(i, lastLevel);
			} else 
			{
				lastLevel = (int) getBits(i, 3);
			}
		}
		// Same reset for the stretch of such characters at the very end.
		for (int j = data.length - 1; j >= 0; --j) 
		{
			int prev_cType = CharTypes.getType(getChar(j));
			if (prev_cType == 17 || prev_cType == 14 || isFormatChar(getChar(j)))
			{
				setLevel(j, baseLevel);
			} else 
			{
				break;
			}
		}
	}
	// Embedding and override control characters (LRE, RLE, LRO, RLO, PDF).
	private static boolean isFormatChar(char c) 
	{
		return c == '\u202a' ||
			   c == '\u202b' ||
			   c == '\u202d' ||
			   c == '\u202e' ||
			   c == '\u202c';
	}
	/**
	 * Level starts at 0 until computeRuns assigns explicit levels; the flag bit is left untouched,
	 * so it is 0 in a new array.
	 */
	private void setEntry(int offset, char c, int styleIndex) 
	{
		setChar(offset, c);
		int chartype = CharTypes.getType(c);
		setType(offset, chartype);
		setLevel(offset, 0);
		setBits(offset, 4, styleIndex);
		if (chartype == 4 || chartype == 11) 
		{
			hasBoundary = true;
		}
		if (chartype == 13) 
		{
			hasOverride = true;
		}
	}
	/**
	 * Moving to an empty list yields one pop character per level still open.
	 */
	private char[] trailingChars(IntVector prevLevels) 
	{
		return transitionChars(prevLevels, new IntVector());
	}
	/**
	 * Bits beyond the field width are dropped, so a level of 256 would be stored as 0.
	 */
	private void setBits(int offset, int field, long bits) 
	{
		long data = this.data[offset];
		data &= ~masks[field];
		bits <<= shifts[field];
		bits &= masks[field];
		data |= bits;
		this.data[offset] = data;
	}
	private long getBits(int offset, int field) 
	{
		return (data[offset] & masks[field]) >>> shifts[field];
	}
	/**
	 * Even levels give direction type 0 and odd levels 3, the only values sos and eos take.
	 */
	private static int directionOfLevel(int level) 
	{
		return level % 2 == 0 ? 0 : 3;
	}
	private void setChar(int offset, char c) 
	{
		setBits(offset, 0, c);
	}
	private void setLevel(int offset, int level) 
	{
		setBits(offset, 3, level);
	}
	private void setType(int offset, int type) 
	{
		setBits(offset, 2, type);
	}
	/**
	 * The first pass sums name lengths and transition characters to size data; the second writes
	 * entries, inserting before each name the characters that move from the previous level list to
	 * its own.
	 */
	private void build(NamedValue[] strings, boolean goRTL) 
	{
		IntVector prevLevels = new IntVector();
		int len = 0;
		for (int k = 0; k < strings.length; ++k) 
		{
			NamedValue s = strings[k];
			char[] trans = transitionChars(prevLevels, s.getValue());
			len += s.getName().length() + trans.length;
			prevLevels = s.getValue();
		}
		data = new long[len + trailingChars(prevLevels).length];
		int pos = 0;
		prevLevels = new IntVector();
		for (int k = 0; k < strings.length; ++k) 
		{
			// The recorded style index is the string's position in the input array, not the order
			// it is written in.
			int styleIndex = goRTL ? strings.length - k - 1 : k;
			NamedValue s = strings[styleIndex];
			char[] trans = transitionChars(prevLevels, s.getValue());
			for (char c : trans) 
			{
				setEntry(pos, c, styleIndex);
				++pos;
			}
			prevLevels = s.getValue();
			for (int i = 0; i < s.getName().length(); ++i) 
			{
				setEntry(pos, s.getName().charAt(i), styleIndex);
				++pos;
			}
		}
		char[] trans = trailingChars(prevLevels);
		for (char c : trans) 
		{
			setEntry(pos, c, strings.length - 1);
			++pos;
		}
	}
	private static char[] transitionChars(IntVector prevLevels, IntVector levels) 
	{
		int pi = 0;
		while (pi < prevLevels.size() && pi < levels.size() && prevLevels.getElement(pi) == levels.getElement(pi)) 
		{
			++pi;
		}
		int numChars = 0;
		char[] trans = new char[(prevLevels.size() - pi) + (levels.size() - pi)];
		for (int i = pi; i < prevLevels.size(); ++i) 
		{
			trans[numChars++] = '\u202c';
		}
		int i = pi;
		while (i < levels.size()) 
		{
			int level = levels.getElement(i);
			char c;
			if (level == 0) 
			{
				c = '\u202a';
			} else if (level == 1) 
			{
				c = '\u202b';
			} else 
			{
				throw new IllegalArgumentException("Parameter name: level");
			}
			trans[numChars++] = c;
			++i;
		}
		return trans;
	}
	/**
	 * On an even level type 3 adds 1 and types 11 and 8 add 2; on an odd level types 0, 11 and 8
	 * add 1. Level 0 type 8 becomes 2.
	 */
	private void adjustLevels() 
	{
		for (int i = 0; i < data.length; ++i) 
		{
			int type = (int) getBits(i, 2);
			long level = getBits(i, 3);
			if ((level & 1) == 0) 
			{
				if (type == 3) 
				{
					++level;
					setLevel(i, (int) level);
				} else if (type == 11 || type == 8) 
				{
					level += 2;
					setLevel(i, (int) level);
				}
			} else 
			{
				if (type == 0 || type == 11 || type == 8) 
				{
					++level;
					setLevel(i, (int) level);
				}
			}
		}
	}
	/**
	 * Consecutive non-format characters with equal level, style and flag bits form one FontStyle.
	 */
	private FontStyle[] toRuns() 
	{
		if (!done) 
		{
			return new FontStyle[0];
		}
		ArrayList<FontStyle> runs = new ArrayList<FontStyle>();
		long lastStyle = 0;
		StringBuilder sb = new StringBuilder();
		int lastEnd = 0;
		long styleMask = masks[3] | masks[4] | masks[1];
		for (int i = 0; i <= data.length; ++i) 
		{
			char c = i < data.length ? getChar(i) : (char) 0xFFFF;
			if (!isFormatChar(c)) 
			{
				// At the sentinel position the complement of lastStyle always differs, which
				// flushes the final run; the sentinel character itself is never emitted.
				long dataBits = i >= data.length ? ~lastStyle : data[i] & styleMask;
				if (dataBits != lastStyle) 
				{
					if (sb.length() > 0) 
					{
						// Level and style are read from the run's first character; a set flag bit
						// calls setBold and setItalic.
						FontStyle run = new FontStyle(sb.toString(), (int) getBits(lastEnd, 3), (int) getBits(lastEnd, 4));
						boolean hasMirror = getBits(lastEnd, 1) != 0;
						if (hasMirror) 
						{
							run.setBold(true);
							run.setItalic(true);
						}
						ArrayListUtil.addReturnIndex(runs, run);
					}
					sb.setLength(0);
					lastEnd = i;
					lastStyle = dataBits;
				}
				sb.append(c);
			}
		}
		FontStyle[] f = (FontStyle[]) ArrayListUtil.toTypedArray(runs, FontStyle.class);
		if (reorder) 
		{
			reverseRuns(f, baseLevel);
		}
		return f;
	}
	/**
	 * From the highest level down to one above the lowest, reverses each maximal stretch with
	 * getKind at least that level, then reverses everything when the lowest parity differs from
	 * the base level's. For kinds [0, 1, 2, 1], pass 1 reverses indices 1 to 3.
	 */
	private static void reverseRuns(FontStyle[] s, int levels) 
	{
		int lowLevel = Integer.MAX_VALUE;
		int highLevel = Integer.MIN_VALUE;
		for (FontStyle fs : s) 
		{
			lowLevel = Math.min(lowLevel, fs.getKind());
			highLevel = Math.max(highLevel, fs.getKind());
		}
		for (; highLevel > lowLevel; --highLevel) 
		{
			boolean inReverse = false;
			int seg = 0;
			for (int j = 0; j <= s.length; ++j) 
			{
				boolean reverse = j < s.length && s[j].getKind() >= highLevel;
				if (reverse) 
				{
					if (!inReverse) 
					{
						inReverse = true;
						seg = j;
					}
				} else if (inReverse) 
				{
					inReverse = false;
					reverseSegment(s, seg, j - seg);
				}
			}
		}
		// With no runs lowLevel stays Integer.MAX_VALUE, and any resulting call has length 0 and
		// returns at once.
		if (lowLevel % 2 != levels % 2) 
		{
			reverseSegment(s, 0, s.length);
		}
	}
	/**
	 * Splits the stretch into groups of adjacent runs sharing getKind parity and reverses the
	 * group order, keeping each group's inner order. Kinds [1, 1, 2, 3] with runs A, B, C, D
	 * become D, C, A, B.
	 */
	private static void reverseSegment(FontStyle[]s, int start, int length) 
	{
		if (length <= 1)
			return;
		FontStyle[] tmp = new FontStyle[length];
		int segStart = start;
		int segLevel = -1;
		int segLength = 0;
		for (int j = 0; j <= length; ++j) 
		{
			boolean matchesLevel = j < length && s[start + j].getKind() % 2 == segLevel;
			if (matchesLevel) 
			{
				segLength++;
			} else 
			{
				// The pass at j = 0 has segLength 0 and copies nothing.
				int targetStart = length - (segStart - start) - segLength;
				if (segLength == 1) 
				{
					tmp[targetStart] = s[segStart];
				} else if (segLength > 1) 
				{
					System.arraycopy(s, segStart, tmp, targetStart, segLength);
				}
				segStart = start + j;
				segLevel = segStart < s.length ? s[segStart].getKind() % 2 : -1;
				segLength = 1;
			}
		}
		System.arraycopy(tmp, 0, s, start, length);
	}
	private static boolean isSkippable(int cType) 
	{
		return cType == 9 ||
			   cType == 10 ||
			   cType == 12 ||
			   cType == 14;
	}
	/**
	 * Each step reads the types the previous step wrote.
	 */
	private void resolveWeakTypes(LevelRun run) 
	{
		if (hasOverride) 
		{
			// Type 13 takes the type of the nearest earlier entry that is not type 14, or sos at
			// the run start.
			int curType = run.getSos();
			for (int i = run.getStart(); i < run.getEnd(); ++i) 
			{
				int type = (int) getBits(i, 2);
				if (type == 13) 
				{
					setType(i, curType);
				} else if (type != 14) 
				{
					curType = type;
				}
			}
		}
		// Type 8 after a type 4, with no type 0 or 3 between, becomes 11.
		int lastStrongType = 8;
		for (int i = run.getStart(); i < run.getEnd(); ++i) 
		{
			int type = (int) getBits(i, 2);
			switch (type) 
			{
			case 0:
			case 3:
				lastStrongType = 8;
				break;
			case 4:
				lastStrongType = 11;
				break;
			case 8:
				setType(i, lastStrongType);
				break;
			default:
				break;
			}
		}
		if (hasBoundary) 
		{
			for (int i = run.getStart(); i < run.getEnd(); ++i) 
			{
				if ((int) getBits(i, 2) == 4) 
					setType(i, 3);
			}
		}
		// Between two type 8 entries, a stretch of types 9 and 14 with at most one type 9 becomes
		// type 8.
		for (int i = run.getStart() + 1; i < run.getEnd() - 1; ++i) 
		{
			int type = (int) getBits(i, 2);
			if (type == 9 || type == 14) 
			{
				int numSep = type == 9 ? 1 : 0;
				int end = i + 1;
				while (end < run.getEnd() - 1 && 
						((int) getBits(end, 2) == 9 || 
						 (int) getBits(end, 2) == 14)) 
				{
					if ((int) getBits(end, 2) == 9) 
						numSep++;
					++end;
				}
				if (end >= run.getEnd() || numSep > 1) 
				{
					continue;
				}
				int prev = (int) getBits(i - 1, 2);
				int next = (int) getBits(end, 2);
				if (prev == next && prev == 8) 
				{
					while (i < end) 
					{
						setType(i, 8);
						++i;
					}
					i = end;
				}
			}
		}
		// Same rule for types 12 and 14, with both neighbors type 8 or both type 11.
		for (int i = run.getStart() + 1; i < run.getEnd() - 1; ++i) 
		{
			int type = (int) getBits(i, 2);
			if (type == 12 || type == 14) 
			{
				int numSep = type == 12 ? 1 : 0;
				int end = i + 1;
				while (end < run.getEnd() - 1 && 
						((int) getBits(end, 2) == 12 || 
						 (int) getBits(end, 2) == 14)) 
				{
					if ((int) getBits(end, 2) == 12) 
						++numSep;
					++end;
				}
				if (end >= run.getEnd() || numSep > 1) 
				{
					continue;
				}
				int prev = (int) getBits(i - 1, 2);
				int next = (int) getBits(end, 2);
				if (prev == next && 
						(prev == 8 || prev == 11)) 
				{
					while (i < end) 
					{
						setType(i, prev);
						++i;
					}
					i = end;
				}
			}
		}
		// A stretch of types 10 and 14, not all 14, becomes type 8 when its preceding neighbor
		// (sos at the start) is 8, or else its following neighbor (eos at the end).
		for (int i = run.getStart(); i < run.getEnd(); ++i) 
		{
			if ((int) getBits(i, 2) == 10 || 
					(int) getBits(i, 2) == 14) 
			{
				boolean numSep = (int) getBits(i, 2) == 14;
				int end = i;
				while (end < run.getEnd() && 
						((int) getBits(end, 2) == 10 || 
						 (int) getBits(end, 2) == 14)) 
				{
					if ((int) getBits(end, 2) != 14) 
						numSep = false;
					++end;
				}
				if (!numSep) 
				{
					int prev = (i == run.getStart() ? run.getSos() : 
							   (int) getBits(i - 1, 2));
					if (prev != 8) 
					{
						prev = (end == run.getEnd() ? run.getEos() : 
								(int) getBits(end, 2));
					}
					if (prev == 8) 
					{
						while (i < end) 
						{
							setType(i, 8);
							++i;
						}
					}
				}
				i = end;
			}
		}
		// Remaining skippable stretches become type 18 unless every entry is type 14.
		for (int i = run.getStart(); i < run.getEnd(); ++i) 
		{
			int type = (int) getBits(i, 2);
			if (isSkippable((int) getBits(i, 2))) 
			{
				boolean numBoundary = type == 14;
				int j = i + 1;
				for (; j < run.getEnd() && isSkippable((int) getBits(j, 2)); ++j) 
				{
					if ((int) getBits(j, 2) != 14) 
						numBoundary = false;
				}
				if (!numBoundary) 
				{
					while (i < j) 
					{
						setType(i, 18);
						++i;
					}
				}
				i = j;
			}
		}
		// Type 8 after a type 0, or from the start when sos is 0, becomes 0; type 3 resets the
		// tracker.
		lastStrongType = run.getSos() == 0 ? 0 : 8;
		for (int i = run.getStart(); i < run.getEnd(); ++i) 
		{
			int type = (int) getBits(i, 2);
			if (type == 3) 
			{
				lastStrongType = 8;
			} else if (type == 0) 
			{
				lastStrongType = 0;
			} else if (type == 8) 
			{
				setType(i, lastStrongType);
			}
		}
	}
	private static boolean isNeutralType(int type) 
	{
		return type == 17 ||
			   type == 18 ||
			   type == 15 ||
			   type == 16 ||
			   type == 14;
	}
	/**
	 * A neutral stretch takes its neighbors' shared type, counting 8 and 11 as 3 and using sos or
	 * eos at the edges; otherwise the run level's direction. In a level 1 run, neutrals between 0
	 * and 3 become 3.
	 */
	private void resolveRun(LevelRun run) 
	{
		for (int i = run.getStart(); i < run.getEnd(); ++i) 
		{
			int type = (int) getBits(i, 2);
			if (isNeutralType(type)) 
			{
				int end = i + 1;
				while (end < run.getEnd() && isNeutralType((int) getBits(end, 2))) 
				{
					++end;
				}
				int side = i == run.getStart() ? run.getSos() : (int) getBits(i - 1, 2);
				if (side == 11 || side == 8) 
				{
					side = 3;
				}
				int othr = end == run.getEnd() ? run.getEos() : (int) getBits(end, 2);
				if (othr == 11 || othr == 8) 
				{
					othr = 3;
				}

				int suggested = side == othr ? side : directionOfLevel(run.getLevel());
				while (i < end) 
				{
					setType(i, suggested);
					++i;
				}
				i = end;
			}
		}
	}
	/**
	 * When an even run holding types 8 or 11 and no other punctuation ends, it drops to the higher
	 * neighbor level capped at its own; if that is odd and the run held '+', '-' or '/', its flag
	 * bit is set.
	 */
	private void markBoundaries() 
	{
		int curRunLevel = -1;
		int dirSegLevel = -1;
		boolean hasRtl = false;
		boolean hasSep = false;
		boolean hasPunct = false;
		int wsz = 0;
		int wstart = 0;
		for (int i = 0; i <= data.length; ++i) 
		{
			char c = i < data.length ? getChar(i) : 0xFFFF;
			int level = i < data.length ? (int) getBits(i, 3) : -1;
			if (!isFormatChar(c)) 
			{
				if (level != curRunLevel) 
				{
					if (hasRtl && !hasPunct) 
					{
						int lesser = curRunLevel;
						// Levels 1, 2, 1 give the middle run max(min(2, 1), min(2, 1)) = 1. A lone
						// run sees -1 on both sides and keeps its level.
						int greater = Math.max(Math.min(curRunLevel, dirSegLevel), 
								Math.min(curRunLevel, level));
						if (greater >= 0) 
						{
							lesser = Math.min(greater, curRunLevel);
						}
						if (lesser != curRunLevel) 
						{
							for (int j = 0; j < wsz; ++j) 
							{
								setLevel(wstart + j, lesser);
							}
						}
						if ((lesser & 1) != 0 && hasSep) 
						{
							for (int j = 0; j < wsz; ++j) 
							{
								setBits(wstart + j, 1, 1);
							}
						}
					}
					wsz = 0;
					hasSep = false;
					hasRtl = false;
					hasPunct = false;
					wstart = i;
					dirSegLevel = curRunLevel;
					curRunLevel = level;
				}
				wsz++;
				// Only even runs are classified, so an odd run never qualifies.
				if ((curRunLevel & 1) == 0) 
				{
					int cType = CharTypes.getType(c);
					if (cType == 8 || cType == 11) 
					{
						hasRtl = true;
					} else if (c == '+' || c == '-' || c == '/') 
					{
						hasSep = true;
					} else if (c != '.' && c != ',' && c != ':' && c != 1548) 
					{
						hasPunct = true;
					}
				}
			}
		}
	}
	/**
	 * toRuns comes last because it reads the final levels, styles and flags.
	 */
	public static FontStyle[] computeRuns(NamedValue[] stringsIn, boolean goRTL, boolean mirror) 
	{
		BidiReorderer w = new BidiReorderer(stringsIn, goRTL, mirror);
		if (!w.done) 
		{
			int lastLevel = w.baseLevel;
			IntStack rle_level_stack = new IntStack();
			IntList rle_levels = new IntList();
			int level = lastLevel;
			int rle_override = 0;
			for (int i = 0; i < w.data.length; ++i) 
			{
				int cType = (int) w.getBits(i, 2);
				if (cType == 1 || cType == 2) 
				{
					w.setLevel(i, lastLevel);
					// From 0, (0 | 1) + 1 gives 2; at 59 or above the push is skipped, so a
					// matching type 7 pops the enclosing entry instead.
					if (level < 59) 
					{
						rle_levels.add(level);
						rle_level_stack.push(rle_override);
						// next even level
						level = (level | 1) + 1;
						// Override 2 forces type 0 and 1 forces type 3 on later characters.
						rle_override = cType == 1 ? 0 : 2;
					}
				} else if (cType == 5 || cType == 6) 
				{
					w.setLevel(i, lastLevel);
					// From 0, (0 + 1) | 1 gives 1; from 1 it gives 3.
					if (level < 60) 
					{
						rle_levels.add(level);
						rle_level_stack.push(rle_override);
						// next odd level
						level = (level + 1) | 1;
						rle_override = cType == 5 ? 0 : 1;
					}
				}
				if (cType == 15) 
				{
					w.setLevel(i, w.baseLevel);
					level = w.baseLevel;
					rle_levels.clear();
					rle_level_stack.clear();
					rle_override = 0;
				} else if (isFormatChar(w.getChar(i)) || cType == 14) 
				{
					w.setLevel(i, lastLevel);
					w.setType(i, 14);
				} else 
				{
					w.setLevel(i, level);
					if (rle_override == 2) 
					{
						w.setType(i, 0);
					} else if (rle_override == 1) 
					{
						w.setType(i, 3);
					}
					lastLevel = level;
				}
				// The pop happens after the character itself took the inner level.
				if (cType == 7 && rle_levels.size() > 0) 
				{
					level = rle_levels.get(rle_levels.size() - 1);
					rle_levels.removeAt(rle_levels.size() - 1);
					rle_override = rle_level_stack.pop();
				}
			}
			ArrayList<LevelRun> runs = new ArrayList<LevelRun>();
			int i = 0;
			// sos and eos come from the higher of the run level and the nearest non-type-14
			// neighbor level, or baseLevel; run level 2 after level 1 gives sos 0.
			while (i < w.data.length) 
			{
				int runLevel = (int) w.getBits(i, 3);
				int j = i + 1;
				while (j < w.data.length && (int) w.getBits(j, 3) == runLevel) 
				{
					++j;
				}
				int prev = w.baseLevel;
				for (int k = i - 1; k >= 0; --k) 
				{
					if ((int) w.getBits(k, 2) != 14) 
					{
						prev = (int) w.getBits(k, 3);
						break;
					}
				}
				int otherLevel = w.baseLevel;
				for (int k = j; k < w.data.length; ++k) 
				{
					if ((int) w.getBits(k, 2) != 14) 
					{
						otherLevel = (int) w.getBits(k, 3);
						break;
					}
				}
				int sos = directionOfLevel(Math.max(prev, runLevel));
				int eos = directionOfLevel(Math.max(otherLevel, runLevel));
				ArrayListUtil.addReturnIndex(
					runs, new LevelRun(i, j, sos, eos, runLevel));
				i = j;
			}
			for (LevelRun run : runs) 
			{
				w.resolveWeakTypes(run);
				w.resolveRun(run);
			}
			w.adjustLevels();
			w.resolveSequence();
			if (w.mirror) 
			{
				w.mirrorOddRuns();
			}
			if (w.reorder) 
			{
				w.markBoundaries();
			}
			w.done = true;
		}
		return w.toRuns();
	}
	/**
	 * Odd runs go to ArrayUtils4.reverseLongs and get CaseMapper.getMirror characters; then runs
	 * are copied in reverse run order. With 10 entries, run [0, 4) lands at [6, 10).
	 */
	private void mirrorOddRuns() 
	{
		long[] rdata = new long[data.length];
		int level = -1;
		int runStart = 0;
		int runSz = 0;
		for (int i = 0; i <= data.length; ++i) 
		{
			int l = i < data.length ? (int) getBits(i, 3) : -1;
			if (l != level) 
			{
				if (runSz > 0) 
				{
					if (level % 2 == 1) 
					{
						ArrayUtils4.reverseLongs(data, runStart, runSz);
						for (int j = runStart; j < runStart + runSz; ++j) 
						{
							char c = getChar(j);
							char m = CaseMapper.getMirror(c);
							if (m != c) 
							{
								setChar(j, m);
							}
						}
					}
					// i is one past the run, so it fills [length - i, length - runStart).
					System.arraycopy(data, runStart, rdata, rdata.length - i, runSz);
				}
				runSz = 0;
				runStart = i;
				level = l;
			}
			++runSz;
		}
		data = rdata;
	}
}
