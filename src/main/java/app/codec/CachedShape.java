/*
 * Builds a rectangle-based shape from a clip region that a subclass supplies through openSource,
 * and caches it until clearShape is called. If the shape's bounds are too large, the region is
 * first clipped to the loader rectangle and the shape is rebuilt. The class also keeps a list of
 * ShapeObserver objects, and notifyObservers asks each of them to clear its page stream.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

abstract class CachedShape
{
	protected CachedShape(FloatRectangle boundsProvider)
	{
		this.loader = boundsProvider;
	}

	protected final void setShape(ContentNode shape)
	{
		this.shape = shape;
	}

	protected final void clearShape()
	{
		this.shape = null;
	}

	public final ContentNode getShape() throws Exception
	{
		// A cached shape is returned without opening the source again, so clearShape must be
		// called to force a rebuild.
		if (this.shape != null)
		{
			return this.shape;
		}

		ClipRegion region = openSource();

		if (region != null)
		{
			ContentNode result;

			try
			{
				this.shape = ShapeReader.regionToRects(region);
				FloatRectangle bounds = (new PathStateBuilder()).evaluate((Instruction)this.shape);
				// The limit is 4.0E6 in magnitude on any edge, so a right edge of 5.0E6 or a left
				// edge of -4.5E6 triggers clipping.
				boolean exceedsBounds = Math.abs(bounds.getX()) > 4.0E6F || Math.abs(bounds
						.getTop()) > 4.0E6F || Math.abs(bounds.getRight()) > 4.0E6F || Math.abs(bounds
						.getBottom()) > 4.0E6F;

				// Out-of-range coordinates: clip the region and rebuild the shape.
				if (exceedsBounds)
				{
					region.intersectRect(this.loader);
					this.shape = ShapeReader.regionToRects(region);
				}

				result = this.shape;
			}
			finally
			{
				// The region is released whether or not the conversion succeeds.
				region.release();
			}

			return result;
		}

		if (region != null)
		{
			region.release();
		}

		return null;
	}

	public final ArrayList getObservers()
	{
		return this.observers;
	}

	protected final void notifyObservers()
	{
		Iterator iterator = this.observers.iterator();

		while (iterator.hasNext())
		{
			ShapeObserver observer = (ShapeObserver)iterator.next();
			observer.clearPageStream();
		}
	}

	protected final ContentNode getCachedShape()
	{
		return shape;
	}

	/**
	 * Subclasses supply the region here; returning null makes getShape return null.
	 */
	protected abstract ClipRegion openSource();

	private ContentNode shape;
	private ArrayList observers = new ArrayList();

	protected FloatRectangle loader;
}
