/*
 * Extends Android's Path so that each moveTo, lineTo, cubicTo and close is also recorded as a
 * PathSegment. Each segment has a type code (0 move, 1 line, 3 cubic, 4 close) and its points.
 * transform, reset and set keep the recorded list in step with the native path. SegmentIterator
 * replays the list as one end point per segment.
 */
package app.codec;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class RecordingPath extends Path
{
	public RecordingPath()
	{
	}

	public RecordingPath(RecordingPath original)
	{
		// Each segment is rebuilt so the copy owns separate point arrays, and a later transform of
		// one path leaves the other's recorded points unchanged.
		super(original);
		for (PathSegment segment : original.segments)
		{
			this.segments.add(new PathSegment(segment.type, segment.points));
		}
	}

	public final List<PathSegment> getSegments()
	{
		return Collections.unmodifiableList(this.segments);
	}

	@Override
	public final void transform(Matrix matrix)
	{
		super.transform(matrix);

		for (PathSegment segment : this.segments)
		{
			// mapPoints rewrites each segment's array in place, so the recorded coordinates follow
			// the native path.
			matrix.mapPoints(segment.points);
		}
	}

	@Override
	public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
	{
		this.segments.add(new PathSegment((byte)3, x1, y1, x2, y2, x3, y3));
		super.cubicTo(x1, y1, x2, y2, x3, y3);
	}

	@Override
	public final void lineTo(float x, float y)
	{
		this.segments.add(new PathSegment((byte)1, x, y));
		super.lineTo(x, y);
	}

	@Override
	public final void moveTo(float x, float y)
	{
		this.segments.add(new PathSegment((byte)0, x, y));
		super.moveTo(x, y);
	}

	@Override
	public final void reset()
	{
		this.segments.clear();
		super.reset();
	}

	@Override
	public final void set(Path src)
	{
		this.segments.clear();

		// A source that is any other kind of Path leaves the list empty, because its segments were
		// never recorded.
		if (src instanceof RecordingPath)
		{
			for (PathSegment segment : ((RecordingPath)src).segments)
			{
				this.segments.add(new PathSegment(segment.type, segment.points));
			}
		}

		super.set(src);
	}

	@Override
	public final void close()
	{
		this.segments.add(new PathSegment((byte)4));
		super.close();
	}

	private final List<PathSegment> segments = new ArrayList<PathSegment>();

	public static final class PathSegment
	{
		private byte type;
		private float[] points;

		public PathSegment(byte type, float... points)
		{
			this.type = type;
			// The varargs array is copied, so the caller's array is not shared; close passes no
			// points and gets an empty array.
			this.points = new float[points.length];

			for (int i = 0; i < points.length; i++)
			{
				this.points[i] = points[i];
			}
		}

		public final byte getType()
		{
			return type;
		}

		public final float[] copyPoints()
		{
			float[] copy = new float[points.length];
			System.arraycopy(points, 0, copy, 0, points.length);
			return copy;
		}

		/**
		 * pts must hold at least as many values as this segment has, or System.arraycopy throws
		 * IndexOutOfBoundsException.
		 */
		public final float[] copyPointsTo(float[] pts)
		{
			System.arraycopy(points, 0, pts, 0, points.length);
			return pts;
		}
	}

	public static final class SegmentIterator
	{
		public SegmentIterator(RecordingPath soloRecordingPath)
		{
			// Iterates the unmodifiable view, so changing the path's segments during iteration
			// makes the ArrayList iterator fail fast.
			iterator = soloRecordingPath.getSegments().iterator();
		}

		public final boolean hasNext()
		{
			return iterator.hasNext();
		}

		/**
		 * Returns each segment's end point: a move or line returns its own point, and a cubic
		 * returns its third point at indexes 4 and 5. A close returns the same object as the most
		 * recent move, or null if no move came first.
		 */
		public final Point2D.DoublePoint next()
		{
			PathSegment seg = iterator.next();

			switch (seg.type)
			{
				case 0:
				case 1:
					break;
				case 3:
					return new Point2D.DoublePoint(seg.points[4], seg.points[5]);
				case 4:
					return lastMove;
				default:
					throw new Error("This only happens if Sun changes PathIterator");
			}

			Point2D.DoublePoint pt = new Point2D.DoublePoint(seg.points[0], seg.points[1]);

			if (seg.type == 0)
			{
				lastMove = pt;
			}

			return pt;
		}

		private Point2D.DoublePoint lastMove;
		private Iterator<PathSegment> iterator;
	}
}
