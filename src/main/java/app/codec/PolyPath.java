/*
 * Holds a polyline as a LongList of points, each packing an x,y float pair into one long. compact,
 * removeDuplicates, finish and visit all change that one list in place. copy and getToken instead
 * build a new PolyPath with its own list.
 */
package app.codec;

public class PolyPath extends BaseStream implements Visitor, ValueSupplier {
	private LongList points;
	public final boolean containsPoint(final long p) {
		return GeometryBounds.containsPoint(p, points, null);
	}
	
	public final LongList getPoints() {
		return points;
	}

	@Override
	public final Instruction copy() {
		return getToken();
	}

	/**
	 * Reverses the point order when isCounterClockwise reports false.
	 */
	public final void compact() {
		final boolean ccw = GeometryBounds.isCounterClockwise(points);
		if (true != ccw)
			points.reverse();
	}

	public final void removeDuplicates() {
		// Removes a point when it equals the next one, and stops once two points remain. For
		// example, [A,A,B] loses index 0 and stops at [A,B].
		int i = 0;
		while(i < points.size()-1 && points.size() > 2) {
			final int after = i < points.size()-1 ? i+1 : 0;
			final long p1 = points.get(i);
			final long p2 = points.get(after);
			if(GeometryBounds.pointsEqual(p1, p2))
				points.removeAt(i);
			else
				i++;
		}
	}

	@Override
	public final void finish() {
		points.reverse();
	}

	@Override
	public final void execute(NodeVisitor visitor) throws Exception {
		visitor.visit(this);
	}

	@Override
	public final Instruction getToken() {
		PolyPath p = new PolyPath(points.size());
		for(int i = 0; i < points.size(); i++) {
			// each point is packed into a long: x in the low 32 bits
			final long pt = points.get(i);
			
			final float x = Float.intBitsToFloat((int)pt);
			
			final float y = FloatPairUtil.unpackHigh(pt);
			
			p.points.add(FloatPairUtil.packFloats(x, y));
		}
		return p;
	}

	@Override
	public final void visit(final AffineTransform transform) {
		final LongList points = this.points;
		
		for(int i = 0; i < points.size(); i++) {
			final long pG = points.get(i);
			
			final long pT = transform.transformPoint(pG);
			
            points.set(i, pT);
		}
	}
	
	private PolyPath(int capacity) {
		points = new LongList(capacity);
	}
	
	public PolyPath() {
		points = new LongList();
	}
	
	public PolyPath(long p1, long p2) {
		points = new LongList(2);
		points.add(p1);
		points.add(p2);
	}
	
	public PolyPath(float[] src) {
		// The integer division ignores an odd trailing value, so five floats give two points.
		final int len = src.length / 2;

		points = new LongList(len);

		for(int i = 0; i < len; i++) {
			final int k = i*2;
			final float x = src[k];
			final float y = src[k+1];
			final long p = FloatPairUtil.packFloats(x, y);
			points.add(p);
		}
	}
	
	public PolyPath(long[] points, boolean shared) {
		super();
		this.points = new LongList(points,shared);
	}
	
	public PolyPath(LongList points, boolean copy) {
		super();
		// Without copy, the caller's list is shared, so later changes made through either
		// reference affect both.
		this.points = copy ? new LongList(points) : points;
	}	
}
