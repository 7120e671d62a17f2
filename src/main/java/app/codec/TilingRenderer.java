/*
 * Copies the path content of a node tree into one or two offset, recolored passes laid out as a
 * tile, and returns them from layoutTile. layoutTile derives baseTransform and tileMatrix from the
 * input bounds and the GlyphData values, then runs the tree through this visitor. Visit callbacks
 * push each node's transform on a stack and create per-pass holders in children and paintOps.
 * Geometry callbacks map every point through mapCoordinate and offsetPoint into those holders. The
 * begin callbacks pop the stack and move holders that hold paths into output.
 */
package app.codec;

import java.util.ArrayList;

/**
 * Walks a node tree and collects tiled copies of its content into the list that layoutTile
 * returns. Points are packed longs: the low 32 bits hold the float bits of x, and
 * FloatPairUtil.unpackHigh gives y.
 */
public final class TilingRenderer extends NodeVisitor {
    /**
     * Holds the combined transform of all enclosing nodes, with the innermost on top.
     */
    private ReverseStack stack;
    private GlyphData params;
    private ArrayList output;
    /**
     * Per-pass ContentNode holders for the current node; entry i receives paintOps entry i and
     * color getColor(i).
     */
    private ArrayList children;
    /**
     * Per-pass paths for the current RangeList; it is empty when the RangeList is skipped, which
     * makes every geometry callback return early.
     */
    private ArrayList paintOps;
    /**
     * reverse comes from layoutTile; hasContent is recomputed for each AttributedNode and read by
     * visit(RangeList).
     */
    private boolean reverse,hasContent;
    /**
     * transform is the map that mapCoordinate applies last; patternMatrix holds only the linear
     * part of the input transform.
     */
    private AffineTransform baseTransform,tileMatrix,transform,patternMatrix;
    public TilingRenderer(GlyphData glyphData)
    {
        this.stack=new ReverseStack();
        this.params=glyphData;
    }
    /**
     * Copies holder index with its pen removed and a brush of the color for that index.
     */
    private ContentNode cloneChild(int index)
    {
        ContentNode target=(ContentNode)((ContentNode)this.children.get(index)).copy();
        target.setPen(null);
        target.setBrush(new ObjectHolder(this.params.getColor(index)));
        return target;
    }
    /**
     * Applies the stacked transform and baseTransform, divides both coordinates by 10*x*scaleX +
     * 10*y*scaleY + 1, then applies transform. With both scales 1, the point (1, 2) gets factor 31
     * and becomes (1/31, 2/31).
     */
    private long mapCoordinate(long source)
    {
        source=currentState().transformPoint(source);
        source=baseTransform.transformPoint(source);
        final int value=(int)source;
        // Divide the point by a factor that grows with its position
        final float factor=(float)(Float.intBitsToFloat(value)*10*params.getScaleX()+
                (FloatPairUtil.unpackHigh(source)*10*params.getScaleY())+1.0);
        source=FloatPairUtil.packFloats(Float.intBitsToFloat(value)/factor,FloatPairUtil.unpackHigh(source)/ factor);
        return this.transform.transformPoint(source);
    }
    private void popState()
    {
        this.stack.pop();
    }
    /**
     * A null transform counts as identity, so the pushed top still equals the enclosing state.
     */
    private void pushState(AffineTransform state)
    {
        final AffineTransform combined=currentState().copy();
        combined.append(state==null?new AffineTransform():state,0);
        this.stack.push(combined);
    }
    /**
     * Chooses the transform that mapCoordinate applies to this node's geometry.
     */
    private void updateTransform(ContentNode target) throws Exception
    {
        // Without a pen, without a brush, or with a stroke no wider than 1, the tile matrix
        // is used, with the pattern matrix appended when there is one.
        if(target==null||target.getPen()==null||target.getBrush()==null||
                target.getPen().getWidth()<=1)
        {
            this.transform=this.tileMatrix.copy();
            if(this.patternMatrix!=null)
            {
                transform.append(patternMatrix,1);
            }
            return;
        }
        final float strokeWidth=target.getPen().getWidth();
        final PathStateBuilder builder=new PathStateBuilder();
        FloatRectangle clip=builder.evaluate(target);
        clip=currentState().transformBox(clip);
        final long center=FloatPairUtil.packFloats(clip.getX()+clip.getWidth()/ 2,
                clip.getTop()+clip.getHeight()/2);
        // Scale around the center so the stroke fits inside the clip
        float scaleX=clip.getWidth()<=strokeWidth?1:strokeWidth/(clip.getWidth()-strokeWidth)+1;
        float scaleY=clip.getHeight()<=strokeWidth?1:strokeWidth/(clip.getHeight()-strokeWidth)+1;
        // For a clip 10 wide with stroke 2, scaleX is 2 / (10 - 2) + 1 = 1.25. A clip no wider
        // than the stroke keeps scale 1, which avoids dividing by zero or by a negative width.
        this.transform=new AffineTransform();
        final int intBitsToFloat=(int)center;
        // Moves the center to the origin, scales, moves it back, then applies the tile matrix.
        transform.translate(-Float.intBitsToFloat(intBitsToFloat),-FloatPairUtil.unpackHigh(center),1);
        transform.scale(scaleX,scaleY,1);
        transform.translate(Float.intBitsToFloat(intBitsToFloat), FloatPairUtil.unpackHigh(center),1);
        transform.append(this.tileMatrix,0);
    }
    private AffineTransform currentState() {
        // Pushes an identity transform when the stack is empty, so peek always finds a value.
        if(this.stack.size()==0)
        {
            this.stack.push(new AffineTransform());
        }
        return (AffineTransform)this.stack.peek();
    }
    /**
     * Shifts a mapped point by the GlyphData offset for the given pass, which keeps the passes
     * apart.
     */
    private long offsetPoint(long source,int index)
    {
        return FloatPairUtil.packFloats(Float.intBitsToFloat((int)source)+(float)params.getOffsetX(index),
                FloatPairUtil.unpackHigh(source)+(float)params.getOffsetY(index));

    }
    /**
     * Builds a new output list on each call; the stroke inset uses only the pen of the first
     * child, and only when that child is a ContentNode.
     */
    public ArrayList layoutTile(AttributedNode input,boolean reverse) throws Exception
    {
        ContentNode temp;
        FloatRectangle input_bounds,value;
        if(input.getTransform()!=null)
        {
            // Keeps only the linear part of the input transform and drops its translation.
            this.patternMatrix=new AffineTransform(input.getTransform().getA(),
                    input.getTransform().getB(),input.getTransform().getC(),
                    input.getTransform().getD(),0,0);
        }
        this.reverse=reverse;
        this.output=new ArrayList();
        final PathStateBuilder builder=new PathStateBuilder();
        input_bounds=builder.evaluate(input);
        if(input.childCount()>0)
        {
            temp=Adapters.cast(input.getChild(0),ContentNode.class);
        }
        else
        {
            temp=null;
        }
        final float strokeWidth;
        if(temp==null||temp.getPen()==null)
        {
            strokeWidth=0;
        }
        else
        {
            strokeWidth=temp.getPen().getWidth();
        }
        final float strokeHalf=strokeWidth/2;
        // Insets the bounds by half the stroke on every side: bounds 0,0,100,50 with stroke 4 give
        // 2,2,96,46.
        value=new FloatRectangle(input_bounds.getLeft()+strokeHalf,input_bounds.getY()+strokeHalf,
                input_bounds.getWidth()-strokeWidth,
                input_bounds.getHeight()-strokeWidth);
        this.baseTransform =new AffineTransform();
        // With tileX 1 and an inset width of 96, x is 96 * 1.5 = 144.
        final float x=(value.getWidth())*((float)params.getTileX() +0.5f);
        final float y=(value.getHeight())*((float)params.getTileY() +0.5f);
        // baseTransform moves that point to the origin, and tileMatrix applies the GlyphData
        // linear part and moves it back, so the division in mapCoordinate is centered there.
        baseTransform.translate(-x-value.getLeft(),-y-value.getY(),1);
        this.tileMatrix=new AffineTransform((float)params.getA(), (float)params.getB(), (float)params.getC(), (float)params.getD(),0,0);
        this.tileMatrix.translate(x+value.getLeft(),y+value.getY(),1);
        input.execute(this);
        return this.output;
    }
    @Override
    public void begin(AttributedNode target) throws Exception {
        // Pops the state that visit(AttributedNode) pushed.
        this.popState();
        super.begin(target);
    }
    @Override
    public boolean visit(ValueNode input) throws Exception {
        // A value node with index 32768 skips the base visitor and reports false.
        if(input.getIndex()==32768)
        {
            return false;
        }
        return super.visit(input);
    }
    @Override
    public void begin(ContentNode target)
    {
        // Pops the state that visit(ContentNode) pushed, before any early return.
        this.popState();
        if(this.children.size()==0)
        {
            return;
        }
        // With skipBlank set, a node with neither a brush nor a pen emits nothing.
        if(params.isSkipBlank()&&
                (target.getBrush()==null||target.getBrush().isEmpty()))
        {
            if(target.getPen()==null||target.getPen().getBrush()==null||
                    target. getPen().getBrush().isEmpty())
            {
                return;
            }
        }

        // Walks the passes from last to first, so later passes come first in output; holders
        // without paths are left out.
        for(int index=this.children.size()-1;index>=0;index--)
        {
            if(((ContentNode)this.children.get(index)).childCount()!=0)
            {
                ContentNode value;
                // A non-empty brush, or any brush when reverse is set, gets a clone
                // colored through its brush. Otherwise the pen is copied and the color
                // goes into its second part.
                if(target.getBrush()!=null&&(reverse||!target.getBrush().isEmpty()))
                {
                    value=cloneChild(index);
                }
                else
                {
                    // A node with no pen yields an empty ContentNode; otherwise its copy is
                    // stroked, not filled, in the color for this pass.
                    final ContentNode source=(ContentNode)this.children.get(index);
                    if(source.getPen()==null){
                        value=new ContentNode();
                    }
                    else {
                        value = (ContentNode) source.copy();
                        value.setBrush(null);
                        value.setPen(source.getPen().copy());
                        value.getPen().setBrush(new ObjectHolder(params.getColor(index)));
                    }
                }
                ArrayListUtil.addReturnIndex(this.output,value);
            }
        }
    }


    @Override
    public void visit(AttributedNode target) throws Exception {

        // hasContent is set only when the node has more than one child and some ContentNode child
        // has a brush.
        this.pushState(target.getTransform());
        this.hasContent=false;
        ContentNode first;
        if(target.childCount()>1)
        {

            for(int index=0;index<target.childCount();index++) {
                first = Adapters.cast(target.getChild(index), ContentNode.class);
                if (first != null && first.getBrush() != null) {
                     hasContent=true;
                     break;
                }
            }
        }
        super.visit(target);
    }

    @Override
    public void visit(ContentNode target) throws Exception {
        this.pushState(target.getTransform());
        // There is one holder per pass; when getPassCount() returns 1 there are two, matching the
        // two paths built in visit(RangeList).
        this.children=new ArrayList();
        ArrayListUtil.addReturnIndex(this.children,new ContentNode(target.getPen()));
        if(this.params.getPassCount()==1)
        {
            ArrayListUtil.addReturnIndex(this.children,new ContentNode(target.getPen()));
        }
        // Sets the transform before any child geometry is visited.
        this.updateTransform(target);
        super.visit(target);
    }

    @Override
    public void visit(RangeList target) throws Exception {
        this.paintOps=new ArrayList();
        // When hasContent is set and the target is not closed, no path is created. The geometry
        // callbacks below then return early, and the target contributes nothing.
        if(!this.hasContent||target.isClosed())
        {
            final RangeList path=new RangeList();
            path.setClosed(target.isClosed());
            ArrayListUtil.addReturnIndex(this.paintOps,path);
        }
        if(this.params.getPassCount()==1&&this.paintOps.size()>0)
        {
            // The second path starts as a copy of the first, so it keeps the closed flag.
            final RangeList path=(RangeList)((RangeList)paintOps.get(0)).copy();
            ArrayListUtil.addReturnIndex(this.paintOps,path);
        }
        super.visit(target);
    }

    @Override
    public void begin(RangeList target) throws Exception {
        // Attaches each pass path to the holder with the same index, so children needs at least as
        // many entries as paintOps.
        if(this.paintOps.size()==0)
        {
            return;
        }
        for(int index=0;index<paintOps.size();index++)
        {
            ((ContentNode)this.children.get(index)).appendChild((RangeList)this.paintOps.get(index));
        }
        super.visit(target);
    }
    @Override
    public void begin(CubicBezier target) throws Exception {
        if(this.paintOps.size()==0) {
            return;
        }
        int index;
        // Each point is mapped once and then offset separately for each pass.
        final long start=mapCoordinate(target.getP0());
        final long end=mapCoordinate(target.getP3());
        final long controlPoint1=mapCoordinate(target.getP1());
        final long controlPoint2=mapCoordinate(target.getP2());

        for(index=0;
            index<this.paintOps.size();
            index++){
            final CubicBezier bezier=new CubicBezier(this.offsetPoint(start, index),
                                this.offsetPoint(controlPoint1, index),this.offsetPoint(controlPoint2, index),
                                this.offsetPoint(end, index));
            ((RangeList)this.paintOps.get(index)).appendChild(bezier);
        }
        super.begin(target);
    }

    @Override
    public void visit(PolyPath target) throws Exception {
        if(this.paintOps.size()==0) {
            return;
        }
        final PolyPath[] polys = new PolyPath[this.paintOps.size()];
        int index;
        for (index = 0; index < this.paintOps.size(); index++) {
            polys[index] = new PolyPath();
        }
        long currentPoint;
        for (int pointIndex = 0; pointIndex < target.getPoints().size(); pointIndex++) {
            // Maps each point once and adds an offset copy of it to every pass.
            currentPoint = this.mapCoordinate(target.getPoints().get(pointIndex));
            for (index = 0; index < this.paintOps.size(); index++) {
                polys[index].getPoints().add(offsetPoint(currentPoint, index));
            }
        }
        for (index = 0; index < this.paintOps.size(); index++) {
            ((RangeList) this.paintOps.get(index)).appendChild(polys[index]);
        }
        super.visit(target);
    }
    @Override
    public void visit(CloneableEvent rangeSelectEvent) throws Exception {
        // A null target selects the tile matrix, with the pattern matrix appended when there is
        // one.
        this.updateTransform(null);
        final int amount;
        if(this.params.getPassCount()==1)
        {
            amount=2;
        }
        else
        {
            amount=1;
        }
        FloatRectangle box=rangeSelectEvent.getRange();

        if(rangeSelectEvent.getCursor()!=null)
        {
            // The range passes through the cursor transform when there is a cursor.
            box=rangeSelectEvent.getCursor().transform(box);
        }

        ContentNode content;
        // Corners in the order (x, top), (right, top), (right, bottom), (x, bottom), each mapped
        // once.
        final long[] points = new long[]{
                this.mapCoordinate(FloatPairUtil.packFloats(box.getX(),box.getTop())),
                this.mapCoordinate(FloatPairUtil.packFloats(box.getRight(),box.getTop())),
                this.mapCoordinate(FloatPairUtil.packFloats(box.getRight(),box.getBottom())),
                this.mapCoordinate(FloatPairUtil.packFloats(box.getX(),box.getBottom()))};
        // Replaces the holders of the previous node; each pass gets a closed rectangle offset by
        // its index.
        this.children=new ArrayList();

        for(int passIndex=0;passIndex<amount;passIndex++)
        {
            final PolyPath polyPath=new PolyPath();
            for(int pointIndex=0;pointIndex<points.length;pointIndex++)
            {
                polyPath.getPoints().add(offsetPoint(points[pointIndex],passIndex));
            }
            final RangeList path=new RangeList();
            path.appendChild(polyPath);
            path.setClosed(true);
            content=new ContentNode();
            content.appendChild(path);
            ArrayListUtil.addReturnIndex(this.children,content);

        }
        // Adds the passes to output from last to first, each recolored by cloneChild.
        for(int index=children.size()-1;index>=0;index--)
        {
            if(((ContentNode)children.get(index)).childCount()==0)
            {
                continue;
            }
            ArrayListUtil.addReturnIndex(this.output,cloneChild(index));
        }
        super.visit(rangeSelectEvent);
    }
}
