/*
 * Splits a string into runs by font: each moveNext call starts where the last token ended and asks
 * the subclass's findFont for each code point. A run stops at the first code point that
 * CodePointMatcher reports as a missing glyph. If that missing glyph is at the very start of a
 * run, it becomes a token of its own, flagged by isSingleCodePoint. Callers call moveNext first
 * and then read getText, getCurrentFont and the flags, which all describe the current token until
 * the next call.
 */
package app.codec;

public abstract class AbstractTokenizer {
	private int mLength;
	private boolean singleCodePoint;
	private int tokenStart;
	private FontFile currentFont;
	private boolean lookahead;
	private String text;
	private CodePointIterator cursor;

	protected abstract FontFile findFont(int codePoint) throws Exception;

	protected AbstractTokenizer(final String expression) {
		this.cursor = new CodePointIterator("");
		StringUtils4.isNotBlank(expression);
		text = expression;
		reset();
	}

	private void reset() {
		tokenStart = 0;
		mLength = 0;
		currentFont = null;
		singleCodePoint = false;
		lookahead = false;
	}

	public final String getText() {
		final String text = this.text;
		final int tokenStart = this.tokenStart;
		return text.substring(tokenStart, this.mLength + tokenStart);
	}

	/**
	 * Example: for "ab" where only b is missing, the first call ends the token before b with
	 * length 1. The second call returns b alone as a single code point. The third sees tokenStart
	 * 2 and returns false.
	 */
	public final boolean moveNext() throws Exception {
		this.tokenStart += this.mLength;
		if (this.tokenStart >= this.text.length()) {
			return false;
		}

		int position = this.tokenStart;
		final String text = this.text;
		final int tokenStart = this.tokenStart;
		this.cursor.setText(text.substring(tokenStart));
		while (this.cursor.hasNext()) {
			final int codePoint = this.cursor.getCodePoint();
			if (!CodePoints.isValidCodePoint(codePoint)) {
				throw new IllegalArgumentException("Parameter name: utf32Char");
			}

			// Supplementary code points take two chars, so position stays a char offset into text.
			final int charCount = CodePoints.isSupplementary(codePoint) ? 2 : 1;
			this.currentFont = this.findFont(codePoint);
			if (CodePointMatcher.isMissingGlyph(codePoint, this.currentFont)) {
				if (position == this.tokenStart) {
					this.mLength = charCount;
					this.singleCodePoint = true;
					this.lookahead = this.currentFont.coversCodePoint(codePoint);
				} else {
					this.mLength = position - this.tokenStart;
					this.singleCodePoint = false;
				}
				return true;
			}
			position += charCount;
		}

		this.mLength = this.text.length() - this.tokenStart;
		this.singleCodePoint = false;
		this.lookahead = false;
		return true;
	}

	public final boolean isLookahead() {
		return this.lookahead;
	}

	public final boolean isSingleCodePoint() {
		return this.singleCodePoint;
	}

	public final FontFile getCurrentFont() {
		return this.currentFont;
	}

	protected final void setText(final String text) {
		this.text = text;
		this.reset();
	}
}
