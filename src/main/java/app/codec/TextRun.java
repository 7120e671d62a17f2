/*
 * Presents one string and its font as a whole single-run paragraph. getItems and getEntries return
 * lists holding only this run, and getLayout, getHeader and getResources return the run itself, so
 * every such lookup reaches the same object. Alignment and margins come from the FontStyleHeader.
 * Letter spacing comes from a RatioMetrics built on its tracking value. Spacing, line spacing and
 * text color are fixed.
 */
package app.codec;

import java.util.ArrayList;

final class TextRun implements FontSource, TextElement, Extent2, ContentContainer, Sized, ResultSource {
	private String text;
	private FontStyleHeader layout;
	private ColorSpec anchor;
	private SizedFont font;
	private boolean vertical;
	private RatioMetrics metrics;

	public TextRun(String text, FontStyleHeader layout, ColorSpec anchor, SizedFont font, boolean isVertical) {
		this.text = text;
		this.layout = layout;
		this.anchor = anchor;
		this.font = font;
		this.vertical = isVertical;
		// Tracking is read once here as a double, so later changes to the layout's tracking do not
		// reach the metrics.
		metrics = new RatioMetrics(layout.getTracking());
	}

	@Override
	public final SizedFont getFont() {
		return font;
	}

	@Override
	public final boolean isUnderlined() {
		// Returns the isVertical flag passed to the constructor.
		return vertical;
	}

	@Override
	public final ArrayList getItems() {
		ArrayList result = new ArrayList(1);
		ArrayListUtil.addReturnIndex(result, this);
		return result;
	}

	@Override
	public final int getAlignment() {
		// Values 1 and 2 pass through, and anything else becomes 0.
		switch (layout.getAlignment()) {
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			return 0;
		}
	}

	@Override
	public final ScaleFilter getSpaceBefore() {
		return new ScaleFilter(0.0);
	}

	@Override
	public final ScaleFilter getSpaceAfter() {
		return new ScaleFilter(0.0);
	}

	@Override
	public final String getText() {
		return text;
	}

	@Override
	public final ArrayList getEntries() {
		ArrayList result = new ArrayList(1);
		ArrayListUtil.addReturnIndex(result, this);
		return result;
	}

	@Override
	public final ScaleFilter getLineSpacing() {
		return new ScaleFilter(1.0);
	}

	@Override
	public final ArgbColor getTextColor() {
		return ArgbColor.transparent;
	}

	@Override
	public final double getLeadingMargin() {
		// The margin is in font-size units. For example, 0.5 at 12 pt gives 6.
		return layout.getLeadingMargin() * font.getSizePoints();
	}

	@Override
	public final double getTrailingMargin() {
		return layout.getTrailingMargin() * font.getSizePoints();
	}

	@Override
	public final ArgbColor getFillColor() {
		// Only an ObjectHolder anchor supplies a color. Any other anchor, null included, gives
		// black.
		if (anchor instanceof ObjectHolder)
			return ((ObjectHolder) anchor).getValue();
		return ArgbColor.black;
	}

	@Override
	public final DoubleEvaluator getMetrics() {
		return metrics;
	}

	@Override
	public final Extent2 getLayout() {
		return this;
	}

	@Override
	public final Sized getHeader() {
		return this;
	}

	@Override
	public final FontSource getResources() {
		return this;
	}

	@Override
	public final int getLineAlignment() {
		// In a vertical layout 0 and 2 swap, so 0 gives 2 and 2 gives 0. 1 is kept, and any other
		// value gives 0.
		switch (layout.getLineAlignment()) {
		case 0:
			if (layout.isVertical())
				return 2;
			return 0;
		case 1:
			return 1;
		case 2:
			if (layout.isVertical())
				return 0;
			return 2;
		}
		return 0;
	}
}
