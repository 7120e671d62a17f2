package app.codec;

import java.util.ArrayList;

public abstract class ElementWriter2 extends KeyBase {
	private ContentWriter currentRef;
	protected int depth;

	private int count;
	private ArrayList children = new ArrayList();
	
	protected ElementWriter2(ResourceSavingContext context) {
		super(context);
	}
	
	abstract void writeHead() throws Exception;
	abstract void writeTail() throws Exception;
	
	protected abstract ContentWriter createRef() throws Exception;
	
	protected final void setCount(int number) {
		count = number;
	}
	
	protected final ArrayList getChildren()  {
		return children;
	}
	
	/**
	 * depth keeps the widest measure and count sums the heights. Each call replaces currentRef
	 * with a new ref.
	 */
	final void addMeasure(PointMeasure measure) throws Exception {
		if (depth < measure.getPixelWidth())
			depth = measure.getPixelWidth();
		count += measure.getPixelHeight();
		currentRef = createRef();
		currentRef.writeTable(measure);
	}
	
	protected final int getCount() {
		return count;
	}
	
	final ContentWriter getCurrentRef() {
		return currentRef;
	}

	protected final int getDepth() {
		return depth;
	}

	/**
	 * Must follow addMeasure, since currentRef is null otherwise. The finished ref moves into
	 * children.
	 */
	final void finish() throws Exception {
		currentRef.writeEnd();
		ArrayListUtil.addReturnIndex(children, currentRef);
		currentRef = null;
	}
}
