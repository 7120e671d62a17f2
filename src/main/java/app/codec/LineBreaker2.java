/*
 * Splits a list of layout elements into lines and returns each line as a LayoutBlock over a slice
 * of the original list. transform drives the loop and asks the policy for each line's width.
 * fillLine then takes items until a forced break or a failed width check, and absorbSpaces adds
 * any following type-1 items to the line just ended. The index, lineWidth and maxWidth fields
 * carry state between these steps, and subclasses read and set them through the protected
 * accessors.
 */
package app.codec;

import java.util.ArrayList;

public class LineBreaker2 implements ArrayListTransformer {

	private double lineWidth;
	private double maxWidth;
	private int lineStart;
	private int index;
	private ArrayList items;
	private ArrayList lines;
	
	protected boolean exceedsLimit(double itemWidth) {
		throw new NullPointerException();
	}
	
	// Adds items to the current line until a forced break (type 2) or the width limit is reached.
	private boolean fillLine() {
		while (index < items.size()) {
			final LayoutElement item = (LayoutElement) items.get(index);
			if (item.getType() == 2) {
				index++;
				return true;
			} else if (exceedsLimit(item.getWidth())) {
				return false;
			} else {
				lineWidth += item.getWidth();
				index++;
			}
		}
		return false;
	}
	
	protected final double getMaxWidth() {
		return maxWidth;
	}
	
	protected final void setIndex(int index) {
		this.index = index;
	}
	
	protected final int getIndex() {
		return index;
	}
	
	protected final void setLineWidth(double lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	protected final double getLineWidth() {
		return lineWidth;
	}
	
	protected final ArrayList getItems() {
		return items;
	}
	
	protected void absorbSpaces() {
		while (index < items.size()) {
			final LayoutElement item = (LayoutElement) items.get(index);
			if (item.getType() != 1) break;
			lineWidth += item.getWidth();
			index++;
		}
	}
	
	protected boolean isBreakPoint() throws Exception {
		throw new NullPointerException();
	}
	
	@Override
	public final ArrayList transform(ArrayList items, Scalable policy) throws Exception {
		lines = new ArrayList();
		this.items = items;
		lineStart = 0;
		index = 0;
		lineWidth = 0.0;
		while (index < items.size()) {
			maxWidth = policy.getNextLineWidth();
			// If isBreakPoint is true, the line is closed without filling. Otherwise, type-1 items
			// found after a width stop become part of the finished line, so the next line does not
			// begin with them.
			if ((!isBreakPoint()) && (!fillLine())) {
				absorbSpaces();
			}
			// The slice covers the items from lineStart up to the current index.
			ListSlice line = new ListSlice(items);
			line.setStart(lineStart);
			line.limitTo(index);
			ArrayListUtil.addReturnIndex(lines, new LayoutBlock(line));
			lineStart = index;
			lineWidth = 0.0;
		}
		return lines;
	}

}
