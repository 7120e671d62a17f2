/*
 * Holds one visitable node: the base keeps its rectangle, text and colors, and this class adds a
 * child list, index, SizedFont, offset and symbol flag, all set at construction and exposed
 * through getters only.
 */
package app.codec;

import java.util.ArrayList;

public final class TableRecord2 extends AbstractSetting
{
	private long offset = 0;
	private ArrayList children;
	private int index;
	private SizedFont directory;
	private boolean symbolFlag;

	public TableRecord2(FloatRectangle rc, String text, ArrayList value, int index, ArgbColor foreColor,
		ArgbColor backColor, SizedFont directory, long offset, boolean symbolFlag)
	{
		super(rc, text, foreColor, backColor);
		// The list passed in is kept as is, so later changes by the caller show through
		// getChildren.
		children = value;
		this.index = index;
		this.directory = directory;
		this.offset = offset;
		this.symbolFlag = symbolFlag;
	}

	public final SizedFont getDirectory()
	{
		return directory;
	}

	public final long getOffset()
	{
		return offset;
	}

	public final int getIndex()
	{
		return index;
	}

	/**
	 * Hands this node to the visitor, which does the work.
	 */
	@Override
	public final void execute(NodeVisitor visitor) throws Exception
	{
		visitor.visit(this);
	}

	public final boolean isSymbol()
	{
		return symbolFlag;
	}

	public final ArrayList getChildren()
	{
		return children;
	}
}
