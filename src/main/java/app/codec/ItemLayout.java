package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemLayout
{
	// The minima of the running totals, used by shift.
	private int minX, minY;

	// The running totals in twentieths of a point.
	private int totalX, totalY;

	// The elements.
	private ArrayList items;
	
	private float scale;
	
	// The number of items.
	public final int size()
	{
		return items.size();
	}
	
	// Accessor
	//
	public final DecodeHeader getItem(int index)
	{
		// Out-of-range indices return null instead of throwing. lastItem relies on this when the
		// list is empty.
		if((index >= 0) && (index < items.size ())){ 
			return (DecodeHeader)items.get(index);
		} else {
			return null;
		}
	}

	// Element adding
	//
	public final void add(int x, int y, boolean onCurve, boolean endOfContour, boolean absolute)
	{
		int dx;
		int dy;
		if(!absolute)
		{
			// Unless absolute is set, x and y are offsets from the previous total. Otherwise they are
			// absolute positions turned into deltas against the running total.
			dx = UnitConverter.pointsToTwentieths(x* scale);
			dy = UnitConverter.pointsToTwentieths(y* scale);
		}
		else
		{
			dx = UnitConverter.pointsToTwentieths(x* scale) - totalX;
			dy = UnitConverter.pointsToTwentieths(y* scale) - totalY;
		}
			
		// Totals are updated before the skip check, so a skipped item still shifts the positions
		// of later ones.
		totalX += dx;
		totalY += dy;
		
		
		final DecodeHeader next = new DecodeHeader(dx, dy, totalX, totalY, onCurve, endOfContour);
		// Skip the item when both it and the previous one end a contour.
		final DecodeHeader last = lastItem();
		if((last != null) && last.isEndOfContour() && next.isEndOfContour())
		{
			return;
		}
		
		// The minima start at Integer.MAX_VALUE and track only items that are kept.
		minX = Math.min(totalX, minX);
		minY = Math.min(totalY, minY);
		
		ArrayListUtil.addReturnIndex (items, next);
	}
	
	// Move the entire items to a new
	// start location.
	public final void shift(int x, int y)
	{
		// Convert the request to twentieths.
		x = UnitConverter.pointsToTwentieths(x * scale);
		y = UnitConverter.pointsToTwentieths(y * scale);

		// Offset the minima by this amount.
		final int adjustX = x- minX;
		// Every item moves so that the smallest totals land on the request. For example, min 100
		// and request 40 move all items by -60.
		final int adjustY = y- minY;

		// Adjust if there's a non-empty request only
		if((adjustX != 0) || (adjustY != 0))
			for(Iterator moves = items.iterator(); moves.hasNext();)
			{
				final DecodeHeader step = (DecodeHeader)moves.next();
				step.advance(adjustX, adjustY);			
			}
	}
	
	// @param value the scale applied to added and shifted positions.
	//
	public ItemLayout(float value)
	{
		scale= value;
		this.minX= Integer.MAX_VALUE;
		this.minY= Integer.MAX_VALUE;
		
		this.items= new ArrayList();
	}
	
	// @return the final element.
	private DecodeHeader lastItem()
	{
		return getItem(items.size() - 1);
	}
}
