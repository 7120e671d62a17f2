package app.codec;

import java.util.ArrayList;

public abstract class ElementWriter2 extends KeyBase {
	private ContentWriter pageWriter;
	protected int maxWidth;

	private int totalHeight;
	private ArrayList children = new ArrayList();
	
	protected ElementWriter2(ResourceSavingContext context) {
		super(context);
	}
	
	abstract void writeHead() throws Exception;
	abstract void writeTail() throws Exception;
	
	protected abstract ContentWriter createPageWriter() throws Exception;
	
	protected final void setTotalHeight(int number) {
		totalHeight = number;
	}
	
	protected final ArrayList getChildren()  {
		return children;
	}
	
	/**
	 * maxWidth keeps the widest page and totalHeight sums the heights. Each call replaces
	 * pageWriter with a new page writer.
	 */
	final void beginPage(PointMeasure measure) throws Exception {
		if (maxWidth < measure.getPixelWidth())
			maxWidth = measure.getPixelWidth();
		totalHeight += measure.getPixelHeight();
		pageWriter = createPageWriter();
		pageWriter.beginPage(measure);
	}
	
	protected final int getTotalHeight() {
		return totalHeight;
	}
	
	final ContentWriter getPageWriter() {
		return pageWriter;
	}

	protected final int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * Must follow beginPage, since pageWriter is null otherwise. The finished page writer moves
	 * into children.
	 */
	final void endPage() throws Exception {
		pageWriter.endPage();
		ArrayListUtil.addReturnIndex(children, pageWriter);
		pageWriter = null;
	}
}
