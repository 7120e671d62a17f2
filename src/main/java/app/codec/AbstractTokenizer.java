package app.codec;

public abstract class AbstractTokenizer {
	private int mLength;
	private boolean singleCodePoint;
	private int tokenStart;
	private FontFile currentRule;
	private boolean lookahead;
	private String text;
	private CodePointIterator cursor;

	protected abstract FontFile findRule(int paramInt) throws Exception;

	protected AbstractTokenizer(final String expression) {
		this.cursor = new CodePointIterator("");
		StringUtils4.isNotBlank(expression);
		text = expression;
		reset();
	}

	private void reset() {
		tokenStart = 0;
		mLength = 0;
		currentRule = null;
		singleCodePoint = false;
		lookahead = false;
	}

	public final String getText() {
		final String text = this.text;
		final int tokenStart = this.tokenStart;
		return text.substring(tokenStart, this.mLength + tokenStart);
	}

	public final boolean moveNext() throws Exception {
		this.tokenStart += this.mLength;
		if (this.tokenStart >= this.text.length()) {
			return false;
		}

		int n = this.tokenStart;
		final String text = this.text;
		final int tokenStart = this.tokenStart;
		this.cursor.setText(text.substring(tokenStart));
		while (this.cursor.hasNext()) {
			final int n2 = this.cursor.getCodePoint();
			if (!CodePoints.isValidCodePoint(n2)) {
				throw new IllegalArgumentException("Parameter name: utf32Char");
			}

			final int n3 = CodePoints.isSupplementary(n2) ? 2 : 1;
			this.currentRule = this.findRule(n2);
			if (CodePointMatcher.matchesCodePoint(n2, this.currentRule)) {
				if (n == this.tokenStart) {
					this.mLength = n3;
					this.singleCodePoint = true;
					this.lookahead = this.currentRule.hasKerningFor(n2);
				} else {
					this.mLength = n - this.tokenStart;
					this.singleCodePoint = false;
				}
				return true;
			}
			n += n3;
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

	public final FontFile getCurrentRule() {
		return this.currentRule;
	}

	protected final void setText(final String text) {
		this.text = text;
		this.reset();
	}
}
