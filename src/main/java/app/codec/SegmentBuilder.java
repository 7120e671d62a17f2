package app.codec;

public final class SegmentBuilder {

	private CacheHolder source;
	private DecodeHeader current;

	private SegmentBuilder(CacheHolder composite) {
		this.source = composite;
	}

	// Makes the given header current and returns the previous one.
	private DecodeHeader swapCurrent(DecodeHeader header) {
		DecodeHeader pre = current;
		if (header != null) {
			current = header;
			header.markFinished();
		}
		return pre;
	}

	public static ContentNode build(CacheHolder composite) {
		return buildPath(composite, true);
	}

	/**
	 * Marks the finished segment closed and attaches it to the path. The caller continues with
	 * the fresh empty list that is returned.
	 */
	private static RangeList closeSegment(RangeList range, ContentNode path) {
		range.setClosed(true);
		path.appendChild(range);
		return new RangeList();
	}

	public static ContentNode buildPath(CacheHolder composite, boolean flipAxis) {
		SegmentBuilder builder = new SegmentBuilder(composite);
		// With flipAxis set, every Y is negated as it is emitted.
		int mult = flipAxis ? -1 : 1;
		ContentNode path = new ContentNode();
		RangeList seg = new RangeList();
		builder.current = builder.source.getCache().getItem(0);
		builder.current.markFinished();
		DecodeHeader a = builder.current;
		seg.appendChild(new PolyPath(new float[] {
				a.getCursorX(),
				builder.current.getCursorY() * mult }));
		int i = 1;
		// The loop bound is inclusive. Points reached after an end-of-contour point, or at the end, go
		// through swapCurrent, which marks them finished.
		while (i <= builder.source.getCache().size()) {
			DecodeHeader b = (i < builder.source.getCache().size() && !a.isEndOfContour()) ? builder.source.getCache().getItem(i) : builder.swapCurrent(
					builder.source.getCache().getItem(i));
			// An off-curve, unfinished point acts as a control point for a cubic curve.
			if (!b.isOnCurve() && !b.isFinished()) {
				DecodeHeader d = null;
				if ((i + 1) < builder.source.getCache().size() && !b.isEndOfContour())
					d = builder.source.getCache().getItem(i + 1);
				else {
					DecodeHeader dHeader = builder.source.getCache().getItem(i + 1);
					d = builder.swapCurrent(dHeader);
				}
				if (d.isOnCurve()) {
					seg.appendChild(new CubicBezier(
									FloatPairUtil.packFloats(a.getCursorX(),
											a.getCursorY() * mult),
									FloatPairUtil.packFloats(b.getCursorX(),
											b.getCursorY() * mult),
									FloatPairUtil.packFloats(d.getCursorX(),
											d.getCursorY() * mult)));
					// The on-curve d ends this curve, so it is consumed here and the extra i++
					// skips over it.
					a = b;
					b = d;
					i++;
				} else {
					// Half of the b-to-d delta. For b=(10,0) and d=(20,6), the offsets are 5 and
					// 3.
					int i1 = MathUtils.toInt(((float) (d.getCursorX() - b.getCursorX()) / 2));
					int i2 = MathUtils.toInt(((float) (d.getCursorY() - b.getCursorY()) / 2));
					DecodeHeader c = new DecodeHeader(i1, i2, b.getCursorX() + i1, b.getCursorY() + i2, true, false);
					seg.appendChild(new CubicBezier(
							FloatPairUtil.packFloats(a.getCursorX(),
									a.getCursorY() * mult),
							FloatPairUtil.packFloats(b.getCursorX(),
									b.getCursorY() * mult),
							FloatPairUtil.packFloats(c.getCursorX(),
									c.getCursorY() * mult)));
					a = b;
					b = c;
				}
			} else {
				seg.appendChild(new PolyPath(new float[] {
						b.getCursorX(),
						b.getCursorY() * mult }));
			}
			// An end-of-contour start point closes the segment. The next cached point then starts a new
			// one without being emitted as a point.
			boolean newSeg = a.isEndOfContour();
			if (newSeg) {
				seg = closeSegment(seg, path);
				if (i < builder.source.getCache().size()) {
					a = builder.source.getCache().getItem(i);
					i++;
					continue;
				}
			}
			a = b;
			i++;
		}
		// Ends a non-empty open segment at the last point made current.
		if (builder.current != null && seg.childCount() > 0)
			seg.appendChild(new PolyPath(new float[] {
					builder.current.getCursorX(),
					builder.current.getCursorY() * mult }));
		if (seg.childCount() > 0)
			closeSegment(seg, path);
		return path;
	}
}
