package app.codec;

class ResourceHolder {
	private Expression font;
	private VariableExpression[] glyphs;

	ResourceHolder(Expression font, VariableExpression[] glyphs) {
		this.font = font;
		this.glyphs = glyphs;
	}

	/**
	 * Returns the stored array itself, so changes through it show in this holder.
	 */
	final VariableExpression[] getGlyphs() {
		return this.glyphs;
	}

	final Expression getFont() {
		return this.font;
	}
}
