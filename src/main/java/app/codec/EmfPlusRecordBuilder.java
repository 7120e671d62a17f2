/*
 * Turns EMF+ drawing records into content nodes. Geometry builders make paths from rectangles,
 * curves, arcs, pies and ellipses, then pass them through buildRecord, which applies the fill
 * brush and looks up the pen in the context's object table. A pen that reports critical
 * unsupported features logs one message per pen object. Text and image builders return
 * AttributedNode groups that carry a transform as the first part and a clip shape as the second.
 * The shared context supplies the object table, logging, unit conversion and messaging.
 */
package app.codec;

import java.util.ArrayList;
import java.util.Iterator;

final class EmfPlusRecordBuilder
{
  /**
   * Shared context: the object table indexed by record object id, plus the log, unit conversion
   * and message output used by every builder.
   */
  private CryptoContext mContext;
  
  public EmfPlusRecordBuilder(CryptoContext pContext)
  {
    this.mContext = pContext;
  }
  
  /**
   * Used by the builders that return ContentNode; these pass a pen id and an optional fill brush,
   * and never merge lines.
   */
  private ContentNode buildObject(ContentNode pPath, int pBrushId, Brush pPenBrush)
    throws Exception
  {
    return (ContentNode)buildRecord(pPath, pBrushId, pPenBrush, false);
  }
  
  private Instruction buildRecord(ContentNode pRecord, int pBrushId, Brush pFillBrush, boolean pMergeLines)
    throws Exception
  {
    // A missing record yields null before any brush or pen is touched.
    if (pRecord == null) {
      return null;
    }
    applyBrush(pRecord, pFillBrush);
    // A pen id of Integer.MAX_VALUE means no pen: the stroke is cleared, and the null-pen check
    // below then skips line merging as well.
    if (pBrushId == Integer.MAX_VALUE)
    {
      pRecord.setPen(null);
    }
    else
    {
      ShapeResult obj = (ShapeResult)this.mContext.getObjects().get(pBrushId);
      
      pRecord.setPen(obj.getValue());
      // A critical pen warns only once, because markFinished flags the shared object and later
      // records that reuse the same pen id skip the message.
      if (obj.getCritical()) {
        if (!obj.isFinished())
        {
          this.mContext.writeMessage("EmfPlusPen object uses unsupported features.");
          
          obj.markFinished();
        }
      }
    }
    // Only buildWithFill merges lines. buildObject relies on this early return, because it casts
    // the result to ContentNode.
    if (!pMergeLines) {
      return pRecord;
    }
    if (pRecord.getPen() == null) {
      return pRecord;
    }
    // layoutLines fills the list from the pen state; when it produces nothing, the record is
    // returned as it is, without a group.
    ArrayList<ContentNode> lines = new ArrayList();
    LineRenderer.layoutLines(lines, pRecord, pRecord.getPen().getState());
    if (lines.size() == 0) {
      return pRecord;
    }
    ContentNode levels = LineEndAdjuster.apply(pRecord, pRecord.getPen().getState());
    
    // Group order: first the record as adjusted for line ends, then each generated line node in
    // layout order.
    AttributedNode pair = new AttributedNode();
    pair.appendChild(levels);
    for (ContentNode line : lines) {
      pair.appendChild(line);
    }
    return pair;
  }
  
  private Instruction buildWithFill(ContentNode pPath, int pBrushId, Brush pPenBrush)
    throws Exception
  {
    return buildRecord(pPath, pBrushId, pPenBrush, true);
  }
  
  private static void applyBrush(ContentNode pFromPath, Brush pBrush)
  {
    // A null brush clears any existing fill instead of leaving it in place.
    if (pBrush == null)
    {
      pFromPath.setBrush(null);
      return;
    }
    ColorSpec source = pBrush.getDecodedObject();
    pFromPath.setBrush(source);
  }
  
  public static AttributedNode createDrawString(String pText, SizedFont pTextStyle, long[] pPos, Brush pshort, int pTransMatrix, AffineTransform pOriginInfo)
  {
    // Rotated text only: an angle near zero returns null, and blank text also returns null.
    if (MathUtils.isNearlyEqual(pOriginInfo.getAngle(), 0.0D)) {
      return null;
    }
    if (!StringUtils4.isNotBlank(pText)) {
      return null;
    }
    ColorSpec state = pshort.getDecodedObject();
    // Flag bit 0x2 forces a 90-degree angle and moves every position by minus the font descent
    // along x before the origin transform is applied.
    if ((pTransMatrix & 0x2) != 0)
    {
      pOriginInfo.setAngle(90.0F);
      new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -pTextStyle.getDescentPoints(), 0.0F).applyTo(pPos);
    }
    AffineTransform p = pOriginInfo.getTransform();
    p.applyTo(pPos);
    LongList positions = new LongList();
    if ((pTransMatrix & 0x4) != 0)
    {
      // Each character starts where the previous one's width ends
      long pos = pPos[0];
      Iterator iterator = new CodePointIterator(pText).iterator();
      while (iterator.hasNext())
      {
        int ch = (Integer)iterator.next();
        long p2 = pos;
        positions.add(p2);
        
        float width = pTextStyle.getCharWidthPoints(ch);
        // The low 32 bits hold x as float bits and the high bits hold y; only x advances. For
        // example, x = 10 with a width of 6 gives 16 for the next character.
        pos = FloatPairUtil.packFloats(Float.intBitsToFloat((int)pos) + width, FloatPairUtil.unpackHigh(pos));
      }
    }
    else
    {
      int i = 0;
      Iterator iterator = new CodePointIterator(pText).iterator();
      while (iterator.hasNext())
      {
        int ch = (Integer)iterator.next();
        positions.add(pPos[i]);
        // pPos is indexed by UTF-16 unit, so a supplementary code point skips two entries. For
        // "a", an emoji, then "b", the reads are pPos[0], pPos[1] and pPos[3].
        i += (CodePoints.isSupplementary(ch) ? 2 : 1);
      }
    }
    AttributedNode list2 = new AttributedNode();
    list2.setFirstPart(pOriginInfo);
    
    // One StyledTextItem is created per code point, matching the order in which positions were added.
    int i = 0;
    Iterator iterator = new CodePointIterator(pText).iterator();
    while (iterator.hasNext())
    {
      int ch = (Integer)iterator.next();
      long target = positions.get(i);
      list2.appendChild(new StyledTextItem(pTextStyle, state, target, CodePoints.codePointToString(ch)));
      
      i++;
    }
    return list2;
  }
  
  /**
   * Each rectangle becomes one sub-path child of a single node, so all of them share the one pen
   * and brush.
   */
  public final ContentNode buildRects(FloatRectangle[] pRects, int pPath, Brush pBounds)
    throws Exception
  {
    ContentNode result = new ContentNode();
    for (FloatRectangle rect : pRects) {
      result.appendChild(RangeList.fromRange(rect));
    }
    return buildObject(result, pPath, pBounds);
  }
  
  /**
   * Regions get only a brush and no pen lookup; an id missing from the object table returns null.
   */
  public final ContentNode buildRegion(int pIdx, Brush pBrush)
  {
    ClipRegion record = (ClipRegion)this.mContext.getObjects().get(pIdx);
    if (record == null) {
      return null;
    }
    ContentNode result = ShapeReader.regionToRects(record);
    applyBrush(result, pBrush);
    return result;
  }
  
  public final Instruction buildCurve(long[] pPoints, int pOff, int pLen, float pTension, int pFillMode)
    throws Exception
  {
    return buildWithFill(CurveBuilder.smoothSpline(pPoints, pOff, pLen, pTension), pFillMode, null);
  }
  
  public final Instruction buildPolygon(long[] pPoints, boolean pConfig, int pIdx, Brush pBrush)
    throws Exception
  {
    return buildWithFill(CurveBuilder.ofWordsClosed(pPoints, pConfig), pIdx, pBrush);
  }
  
  public final Instruction buildBeziers(long[] pShapes, int pPath)
    throws Exception
  {
    return buildWithFill(CurveBuilder.ofWords(pShapes), pPath, null);
  }
  
  public final Instruction buildPath(int pIdx, int pObj, Brush pBrush)
    throws Exception
  {
    ContentNode path = (ContentNode)this.mContext.getObjects().get(pIdx);
    if (path == null) {
      return null;
    }
    // Works on a duplicate, so setting the brush and pen does not change the path stored in the
    // object table.
    return buildWithFill(path.duplicate(), pObj, pBrush);
  }
  
  public final ContentNode buildClosedCurve(long[] pPoints, float pEntry, int pIdx, Brush pBrush)
    throws Exception
  {
    // Closes the curve by padding the last point before and the first two after, so both ends have
    // spline neighbours. For points A B C the array becomes C A B C A B, and the spline runs over
    // 3 segments starting at offset 1: A-B, B-C and C-A.
    int num = pPoints.length;
    long[] newLevels = new long[pPoints.length + 3];
    System.arraycopy(pPoints, 0, newLevels, 1, pPoints.length);
    newLevels[0] = pPoints[(pPoints.length - 1)];
    newLevels[(pPoints.length + 1)] = newLevels[1];
    newLevels[(pPoints.length + 2)] = newLevels[2];
    return buildObject(CurveBuilder.smoothSpline(newLevels, 1, num, pEntry), pIdx, pBrush);
  }
  
  public final ContentNode buildArc(FloatRectangle pRect, float pText, float pAlignment, int pObj)
    throws Exception
  {
    // Arcs pass no fill brush; only the pen id is applied.
    ContentNode contour = new ContentNode();
    RangeList most = new RangeList();
    contour.appendChild(most);
    EllipseArc arc = new EllipseArc(pRect, pText, pAlignment);
    most.addSegments(arc);
    return buildObject(contour, pObj, null);
  }
  
  public final AttributedNode buildDrawImagePoints(LazyValue pPct, FloatRectangle pColors, int pDestUnit, long[] pElements)
    throws Exception
  {
    // The source rectangle is converted into the destination unit before it is used for both the
    // transform and the clip.
    FloatRectangle converted = this.mContext.getInfoCache().convertRect(pColors, pDestUnit);
    
    AttributedNode group1 = new AttributedNode();
    group1.appendChild(pPct.getValue());
    // The transform maps the converted source rectangle onto the destination points; the converted
    // rectangle also becomes the clip shape.
    group1.setFirstPart(AffineTransform.fromPoints(converted, pElements));
    group1.setSecondPart(ContentNode.fromShape(converted));
    
    return group1;
  }
  
  public final AttributedNode buildDrawImage(LazyValue pPct, FloatRectangle pColors, int pDestUnit, FloatRectangle pCoordinates)
    throws Exception
  {
    FloatRectangle converted = this.mContext.getInfoCache().convertRect(pColors, pDestUnit);
    
    AttributedNode group1 = new AttributedNode();
    group1.appendChild(pPct.getValue());
    // Same as buildDrawImagePoints, but the image is mapped box to box onto the destination
    // rectangle.
    group1.setFirstPart(AffineTransform.fromBoxes(converted, pCoordinates));
    group1.setSecondPart(ContentNode.fromShape(converted));
    
    return group1;
  }
  
  public final AttributedNode buildDrawString(String pText, FloatRectangle pOrder, int pShape, Brush pBounds, int pSource)
    throws Exception
  {
    // A missing font object returns null; a missing format object falls back to a default
    // FontStyleHeader.
    TextRecord obj = (TextRecord)this.mContext.getObjects().get(pSource);
    if (obj == null) {
      return null;
    }
    SizedFont style = obj.computeTile(this.mContext);
    
    FontStyleHeader format = (FontStyleHeader)this.mContext.getObjects().get(pShape);
    if (format == null) {
      format = new FontStyleHeader();
    }
    ColorSpec source = pBounds.getDecodedObject();
    if (format.isRightToLeft())
    {
      // Right-to-left is logged as unsupported, and the string is still built.
      this.mContext.getLog().log(2, 3, "Right to left direction for '{0}' record is not supported.", new Object[] { "EmfPlusDrawString" });
      
      this.mContext.getProvider().setEnabled(true);
    }
    TextRun run = new TextRun(pText, format, source, style, format.isVertical());
    
    // NoWrap, or a layout side near zero, becomes unbounded. For example, a 0 x 40 box packs as
    // (MAX_VALUE, 40).
    float width = format.isNoWrap() ? Float.MAX_VALUE : pOrder.getWidth();
    float height = format.isNoWrap() ? Float.MAX_VALUE : pOrder.getHeight();
    long size = LongPacker.pack(MathUtils.isNearlyEqual(width, 0.0D) ? Float.MAX_VALUE : width, 
      MathUtils.isNearlyEqual(height, 0.0D) ? Float.MAX_VALUE : height);
    
    FloatRectangle rect = pOrder;
    // Vertical text is laid out with width and height swapped, then rotated 90 degrees about the
    // origin and shifted by the original width below.
    if (format.isVertical())
    {
      size = LongPacker.pack(LongPacker.unpackY(size), Float.intBitsToFloat((int)size));
      long height1 = LongPacker.pack(pOrder.getHeight(), pOrder.getWidth());
      rect = new FloatRectangle(pOrder.getPackedOrigin(), height1);
    }
    PipelineRunner builder = new PipelineRunner();
    SessionState ctx = new SessionState(size, rect, format, this.mContext.getOther());
    builder.init(run, ctx);
    AttributedNode shape = builder.buildResult();
    if (format.isVertical())
    {
      if (shape.getFirstPart() == null) {
        shape.setFirstPart(new AffineTransform());
      }
      shape.getFirstPart().rotate(90.0F, pOrder.getPackedOrigin());
      shape.getFirstPart().translate(pOrder.getWidth(), 0.0F, 1);
    }
    // Output is clipped to the layout rectangle unless NoClip is set or the rectangle is empty.
    if ((!format.isNoClip()) && (!pOrder.isEmpty()))
    {
      AttributedNode result = new AttributedNode();
      result.setSecondPart(ContentNode.fromShape(pOrder));
      result.appendChild(shape);
      return result;
    }
    return shape;
  }
  
  public final ContentNode buildPie(FloatRectangle pPath, float pWidth, float pAngle, int pIdx, Brush pBrush)
    throws Exception
  {
    ContentNode path = new ContentNode();
    RangeList segment = new RangeList();
    path.appendChild(segment);
    EllipseArc arc = new EllipseArc(pPath, pWidth, pAngle);
    segment.addSegments(arc);
    PolyPath inner = new PolyPath();
    // The pie's two radii: from the arc's end to the ellipse center, then back to the start point.
    inner.getPoints().add(arc.getCenter());
    inner.getPoints().add(arc.startPoint());
    segment.appendChild(inner);
    return buildObject(path, pIdx, pBrush);
  }
  
  public final ContentNode buildEllipse(FloatRectangle pShape, int pPath, Brush pBounds)
    throws Exception
  {
    // The ellipse outline is built from its bounding rectangle.
    return buildObject(CurveBuilder.ofRect(pShape), pPath, pBounds);
  }
}
