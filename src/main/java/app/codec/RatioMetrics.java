/*
 * Derives text metrics from the owning font's measured width and a fixed factor.
 */
package app.codec;

final class RatioMetrics implements DoubleEvaluator {
	private double factor;

	public RatioMetrics(double factor) {
		this.factor = factor;
	}

	@Override
	public final double evaluateLetterSpacing(AbstractShape item) throws Exception {
		String text = item.toString();
		if (!StringUtils4.isNotBlank(text)) {
			return 0.0;
		}
		SizedFont font = item.getOwner().getResources().getFont();
		double width = font.getTextWidthPoints(text);
		int letters = CodePointIterator.countCodePoints(text);
		// Spreads the extra width over the code points. Width 100, factor 1.2 and 10 code points
		// give 2.0 per letter. The earlier blank check keeps letters from being zero.
		return width * (factor - 1.0) / letters;
	}

	@Override
	public final double evaluateWidth(AbstractShape item) throws Exception {
		String text = item.toString();
		SizedFont font = item.getOwner().getResources().getFont();
		return font.getTextWidthPoints(text) * factor;
	}
}
