package app.codec;

import android.graphics.Matrix;

/**
 * Stores the current drawing state of a device context: mapping mode, origins, text 
 * settings and the selected GDI objects. 
 */
final class DeviceContext implements BitSink {

	private long lastPosition = 0;

	/**
	 * Mapping mode.
	 */    
	private int mapMode;

	/**
	 * Window origin.
	 */
	private ArgbColor windowOrg;

	/**
	 * Viewport origin.
	 */    
	private ArgbColor viewOrg;

	/**
	 * Text alignment flags.
	 */    
	private int textAlign;

	/**
	 * Extra spacing added for each character of measured text. 
	 */
	private int bkMode;

	/**
	 * Polygon-fill mode.
	 */
	private int polyFillMode = 1;

	/**
	 * This is separate from polyFillMode. It is saved and restored with the drawing state, while
	 * polyFillMode only feeds getFillMode and is not part of snapshots.
	 */
	private int polyFill;

	private int textColor;

	/**
	 * Reference to the path builder. 
	 */
	private PathBuilder2 recordCanvas;

	/**
	 * The current transformation state. 
	 */
	private AbstractGraphicsState matrixState;

	/**
	 * Table of created GDI objects. 
	 */
	private WmfObjectTable handleTable;

	/**
	 * Saves and restores transformation state. 
	 */
	private HistoryTracker mapper;

	/**
	 * Reference to the font handle. 
	 */    
	private LogicalFont currentFont;

	/**
	 * Reference to the pen handle. 
	 */
	private StrokeStyle currentPen;

	/**
	 * The pen cached from the current pen handle. 
	 */
	private FillRecord penCache;

	/**
	 * Reference to the brush handle. 
	 */    
	private AbstractHandle currentBrush;

	/**
	 * Text metrics cached from the current font. 
	 */
	private SizedFont fontCache;

	/**
	 * Do we have a negative scale for x, y, or both? 
	 */
	private boolean hasNegativeScale() {
		// True when either axis is mirrored.
		return ((matrixState.getTransform()).m00() < 0 || (matrixState.getTransform()).m11() < 0);
	}


	/**
	 * File parameters. 
	 */
	private MetafileReader deviceParams;

	/**
	 * Whether the fill mode follows the polygon-fill mode. 
	 */
	private boolean isMetaFile;

	private DocumentSource fontStore;

	/**
	 * Constructor. 
	 */
	DeviceContext(
		final WmfObjectTable gdiCache, 
		final MetafileReader state, 
		final boolean error,
		final DocumentSource family) {

		this.handleTable = gdiCache;
		this.deviceParams = state;
		this.isMetaFile = error;

		this.fontStore = family;

		this.recordCanvas = new PathBuilder2(FloatRectangle.fromRect(state.getBounds()));

		this.matrixState = state.getInfo();

		// This is passed before the fields below are assigned, so the HistoryTracker constructor
		// sees default values for mapMode, origins and the current objects.
		this.mapper = new HistoryTracker(this);

		this.mapMode = 2;
		this.windowOrg = ArgbColor.white;
		this.viewOrg = (ArgbColor.black);
		this.textAlign = 0;
		this.bkMode = 0;
		this.polyFill = 1;
		this.textColor = 13;

		this.currentFont = new LogicalFont(fontStore);
		this.currentPen = new StrokeStyle();
		this.penCache = new FillRecord(viewOrg);

		this.penCache.setStartCap(2);
		this.penCache.setEndCap(2);
		this.penCache.setLineJoin(2);

		this.currentBrush = new ProviderHolder(ArgbColor.white);
	}

	final void appendCommand(ClipRegion path, final int type) {
		recordCanvas.applyCommand(path, type);
	}

	final void setPolyFill(final int polyFillMode) {
		this.polyFill = polyFillMode;
	}

	final int getMapMode() {
		return mapMode;
	}

	/**
	 * Returns the sign of the current transformation's m00 value. 
	 */
	public final float getCurrentX() {
		return MathUtil.signum(matrixState.getTransform().m00());
	}

	final long getTag() {
		return this.lastPosition;
	}


	/**
	 * Appends another point to this path construction. 
	 */
	final void moveTo(long point) {
	    // The low 32 bits carry x as float bits. The point is mapped through the current transform
	    // before it is appended, so callers pass logical coordinates.
	    float x = Float.intBitsToFloat((int)(point));
	    float y = FloatBits.unpackY(point);
		point = matrixState.getTransform().transformPacked(FloatPairUtil.packFloats(x, y));
		recordCanvas.appendPoint(point); 
	}

	public final void setPolyFillMode(final int polyFillMode) {
		this.polyFillMode = polyFillMode;
	}

	final int getPolyFill() {
		return polyFill;
	}

	/**
	 * Builds a transform that scales by the pen's width scale, optionally mirrors by the 
	 * given width and height, and moves to the given point. 
	 */
	final AffineTransform buildScaleTransform(long point, final int mode, final float width, final float height) {
		AffineTransform map = new AffineTransform();
		float scaleX = currentFont.getWidthScale(fontCache);
		map.scale(scaleX, 1.0F);

		// With mode 1, x is scaled by |height/width| and each axis takes the sign of width or
		// height, unless the current transform already mirrors. For example, width -10 and height
		// 20 give factors -2 and 1. A width of zero makes the ratio infinite, or NaN when height
		// is also zero.
		if (mode == 1) {
			float ratio = Math.abs(height / width);
			map.compose(
				(!hasNegativeScale() ? MathUtil.signum(width) : 1.0F) * ratio,
				!hasNegativeScale() ? MathUtil.signum(height) : 1.0F, 1);
		}

		map.translate(Float.intBitsToFloat((int)(point)), FloatPairUtil.unpackHigh(point), 1);
		return map;
	}

	final void setBkMode(final int bkMode) {
		this.bkMode = bkMode;
	}


	/**
	 * Returns the sign of the current transformation's m11 value. 
	 */
	public final float getCurrentY() {
		return MathUtil.signum(matrixState.getTransform().m11());
	}

	final void setTextColor(final int textColor) {
		this.textColor = textColor;
	}

	final AffineTransform getWindowScale() {
		AffineTransform map = matrixState.getTransform().copy();
		// For example, a device width of 192 gives an x factor of 2.0.
		map.scale(
			deviceParams.getWidth() / DeviceContext.STANDARD_DPI_X, 
			deviceParams.getHeight() / DeviceContext.STANDARD_DPI_Y);

		return map;
	}

	private static final float STANDARD_DPI_X = 96f;
	private static final float STANDARD_DPI_Y = 96f;

	/**
	 * This must read exactly the fields that snapshotState writes, so add any new field to both.
	 * polyFillMode, isMetaFile and the canvas reference are not restored.
	 */
	public final void restoreState(DateFormatContext state) {
		this.recordCanvas.setState(state.getCallback());
		this.matrixState.restoreState(state.getSettings());
		this.mapper.restoreState(state.getCalendar());
		this.windowOrg = state.getNames();
		this.lastPosition = state.getTickCount();
		this.mapMode = state.getSecond();
		this.textColor = state.getIndex();
		this.bkMode = state.getMinute();
		this.textAlign = state.getMillis();
		this.viewOrg = state.getAltNames();
		this.polyFill = state.getHour();
		this.currentBrush = state.getBrush();

		this.currentFont = state.getFont();
		this.fontCache = state.getFontCache();
		this.currentPen = state.getPen();
		this.penCache = state.getPenCache();
	}

	public final AbstractGraphicsState getPaintState() {
		return matrixState;
	}

	final void setWindowOrg(final ArgbColor windowOrg) {
		this.windowOrg = windowOrg;
	}

	final ColorSpec getBrush() {
		return currentBrush.createNode(this);
	}

	final LogicalFont getFont() {
		return currentFont;
	}

	final ArgbColor getWindowOrgValue() {
		if (mapMode == 1) {
			return new ArgbColor(0, windowOrg);
		}
		else {
			return windowOrg;
		}
	}


	/**
	 * Returns the current pen, creating it from the pen handle when none is cached. 
	 */
	final FillRecord getPen() {
		FillRecord pen = this.penCache;

		if (pen != null) {
			return pen;	
		}

		// Selecting a pen clears penCache, so the pen is rebuilt from the new pen handle on the
		// next request.
		pen = this.currentPen.createPen(this.getWindowOrgValue());
		this.penCache = pen;

		return pen;
	}

	final void drawPath(
	    FloatRectangle rect) {
		ClipRegion path = new ClipRegion(rect);
		
		try {
			Matrix matrix = AffineMatrix.toMatrix(matrixState.getTransform());
			try {
				path.transform(matrix);
			} 
			finally {
	    	}
			
			recordCanvas.applyCommand(path, 1);
		}
		finally {
			// Released in finally so the region is freed even if the transform or the command
			// throws.
			path.release();
		}
	}

	@Override
	public final void close() {
		recordCanvas.close();
		// After close, any method that uses the canvas throws NullPointerException.
		recordCanvas = null;
	}

	final ArgbColor getViewOrg() {
		return viewOrg;
	}


	/**
	 * Returns the text metrics of the current font, creating them when none are cached. 
	 */
	final SizedFont getFontMetrics() throws Exception {
		if (fontCache == null) {
			fontCache = currentFont.createStyle();
		}
		return fontCache;
	}


	/**
	 * Selects the object at the given handle as a current drawing attribute. 
	 */
	final void selectObject(final int handle) {
		// An unknown handle is ignored and leaves every selection unchanged.
		final TypedHandle currentObject = handleTable.getObject(handle);

		if (currentObject == null) {
			return;
		}

		switch (currentObject.getType()) {
			case 1 : {
				// These casts assume the type code matches the object's class. A mismatch throws
				// ClassCastException.
				currentBrush = (AbstractHandle)currentObject;
				break;
			}
			case 2 : {
				currentPen = (StrokeStyle)currentObject;
				penCache = null;
				break;
			}
			case 4 : {
				break;
			}
			case 6 : {
				currentFont = (LogicalFont) currentObject;
				// Font selection drops the cached metrics so getFontMetrics recreates them for the
				// new font.
				fontCache = null;
				break;
			}
			case 10 :
			case 11 : {
				break;
			}
			default :
				// Only type codes 1, 2, 4, 6, 10 and 11 are accepted. Codes 4, 10 and 11 are
				// accepted without changing any selection.
				throw new IllegalStateException("Unknown GDI object type.");
		}
	}

	final void fillPath(FloatRectangle rect) {
		ClipRegion path = new ClipRegion(rect);

		try {
			Matrix matrix = AffineMatrix.toMatrix(matrixState.getTransform());
			try {
				path.transform(matrix);
			} 
			finally {
		   	}
			
			recordCanvas.applyCommand(path, 4);
		}
		finally {
			path.release();
		}
	}

	/**
	 * Intersects the clip region with a rectangle given in logical units.
	 */
	final void intersectClipRect(FloatRectangle rect) {
		ClipRegion path = new ClipRegion(rect);
		try {
			path.transform(AffineMatrix.toMatrix(matrixState.getTransform()));
			recordCanvas.applyCommand(path, 1);
		}
		finally {
			path.release();
		}
	}

	public final long getTextWidth(String string) throws Exception {
		long size = this.getFontMetrics().getTextWidthLong(string);
		int count = 0;
		// Counts code points rather than chars, so a surrogate pair adds the spacing once. For
		// example, "ab" measuring 10 with bkMode 2 gives 14.
		count = CodePointIterator.countCodePoints(string);

		float width = Float.intBitsToFloat((int)(size));
		float height = FloatBits.unpackY(size);

		return FloatBits.pack(width + count * bkMode, height);		
	}

	final void setLastPosition(final long lastPosition) {
		this.lastPosition = lastPosition;
	}

	public final DateFormatContext snapshotState() {
		DateFormatContext drawState = new DateFormatContext();

		drawState.setCallback(this.recordCanvas.saveState());
		drawState.setSettings(this.matrixState.saveState());
		drawState.setCalendar(this.mapper.snapshot());

		drawState.setNames(this.windowOrg);
		drawState.setTickCount(this.lastPosition);

		drawState.setSecond(mapMode);
		drawState.setIndex(textColor);
		drawState.setMinute(bkMode);
		drawState.setMillis(textAlign);
		drawState.setAltNames(viewOrg);
		drawState.setHour(polyFill);
		drawState.setBrush(currentBrush);

		drawState.setFont(currentFont);
		drawState.setFontCache(fontCache);
		drawState.setPen(currentPen);
		drawState.setPenCache(penCache);

		return drawState;
	}

	final AffineTransform buildTextRect(long point, final long size, final int polyFill, final float width, final float height)
		throws Exception
	{
		final float sizeHeight = Float.intBitsToFloat((int)(size));

		float x = 0;
		float y = 0;

		// horizontal alignment
		switch (textAlign & 6) {
			case 2 :
				x = -sizeHeight;
				break;
			case 6 :
				x = -sizeHeight / 2;
				break;
			default :
		}

		// vertical alignment
		switch (textAlign & 0x18) {
			case 0 :
				y = getFontMetrics().getAscentPoints();
				break;
			case 8 :
				y = -getFontMetrics().getDescentPoints();
				break;
		}
		long offset = FloatBits.pack(x, y);

		AffineTransform map = new AffineTransform();

		float pointHeight = Float.intBitsToFloat((int)(offset));
		float pointWidth = FloatBits.unpackY(offset);
		map.translate(pointHeight, pointWidth, 1);

		map.translate(Float.intBitsToFloat((int)(point)), FloatPairUtil.unpackHigh(point), 1);

		map.concatenate(matrixState.getTransform(), 1);

		// The rotation and optional mirror happen about the transformed point. The map moves by
		// minus this origin, rotates by the negated pen angle, then moves back.
		long origin = matrixState.getTransform().transformPacked(point);

		final int passes = (int)(origin);
		final float passHeight = Float.intBitsToFloat(passes);
		final float passWidth = FloatPairUtil.unpackHigh(origin);

		final float x1 = -passHeight;
		final float y1 = -passWidth;
		map.translate(x1, y1, 1);

		map.rotate(-currentFont.getAngle(), 1);

		// Tests the polyFill argument, not the field of the same name.
		if ((polyFill == 1) && hasNegativeScale()) {
			map.compose(MathUtil.signum(width), MathUtil.signum(height), 1);
		}

		final float xa = Float.intBitsToFloat(passes);
		final float ya = FloatPairUtil.unpackHigh(origin);
		map.translate(xa, ya, 1);				

		return map;
	}


	/**
	 * Returns the path canvas that is used to construct a path from plotting or drawing routines.
	 */
	final PathBuilder2 getCanvasState() {
		return this.recordCanvas;
	}


	/**
	 * Returns the current pen handle within this DeviceContext.
	 */
	public final StrokeStyle getPaint() {
	    return this.currentPen;
	}

	final void flushCanvas() {
		this.recordCanvas.finish();
	}

	final void drawRecord(
	    ContentNode node, int kind) throws Exception {
		PathBuilder builder = new PathBuilder();

		try {
		    node.execute(builder);
			RecordingPath path = builder.getPath();
			try {
				ClipRegion clipPath = new ClipRegion(path);
				try {
					if (node.getTransform() != null) {
						final Matrix matrix = AffineMatrix.toMatrix(node.getTransform());
						try {
							clipPath.transform(matrix);
						} 
						finally {
					   	}
					}
				
					recordCanvas.applyCommand(clipPath, kind);
				}
				finally {
					// Cleanup runs innermost first: the clip region is released, then the path is
					// closed, then the builder is reset, even when a step throws.
					clipPath.release();
				}
			}
			finally {
				if (path != null) {
					path.close();
				}
			}
		}
		finally {
		    builder.resetPath();
		}
	}

	/**
	 * Specifies the viewport origin in the logical coordinates.
	 */
	final void setViewOrg(ArgbColor viewOrg) {
		this.viewOrg = viewOrg;
	}

	/**
	 * Sets the text-alignment flags used when the text transform is built. 
	 */
	final void setTextAlignValue(final int textAlign)
	{
		this.textAlign = textAlign;
	}


	final void setMapModeValue(final int mapMode) {
		this.mapMode = mapMode;
	}





	public final int getFillMode() {
		// Returns 2 when the context is not a metafile. Otherwise it returns 0 for polyFillMode 2
		// and 1 for any other value.
		if (!isMetaFile) {
			return 2;
		}
		
		if (this.polyFillMode != 2) {
			return 1;
		}
		else {
			return 0;
		}
	}

	/**
	 * Creates the node for the handle object at the given index without selecting it. 
	 */
	final ColorSpec getBrushHandle(final int i) {
		// Does not change currentBrush. A null or non-AbstractHandle entry throws instead of
		// being skipped.
		return ((AbstractHandle)handleTable.getObject(i)).createNode(this);
	}

	public final HistoryTracker getMatrixMapper() {
		return mapper;
	}


	final void resetCanvas() {
		recordCanvas.commitPrevious();
	}

	final int getTextColor() {
		return textColor;
	}


	final int getTextAlign() {
		return textAlign;
	}
}
