package app.codec;

import java.util.ArrayList;

public final class PageLayoutWriter extends NodeVisitor
{
    private ArrayList<ContentNode> pageContents = new ArrayList<>();

    /**
     * Nodes are collected during the visit and only rewritten afterwards, so the tree is not
     * changed while being traversed.
     */
    public static void writePages(Instruction instruction) throws Exception
    {
        PageLayoutWriter parser = new PageLayoutWriter();
        instruction.execute(parser);
        ArrayList<ContentNode> pageContents = parser.pageContents;

        if (pageContents.size() == 0)
        {
            // nothing to do
            return;
        }

        // Transform content node into attributed nodes, which consists of the (original) content node, transformations and image nodes.
        for (ContentNode out : pageContents)
        {
            CompositeNode2 parent = out.getContext();
            int index = parent.indexOfChild(out);
            // Removing and then inserting the wrapper at the same index keeps sibling order.
            parent.removeChild(index);

            // we take advantage for attributed content node and wrap the image node with transformation.
            AttributedNode transform = new AttributedNode();
            parent.insertChild(index, transform);
            {
                // save out the transformation
                transform.setFirstPart(out.getTransform());

                // Style and brush are cleared before cloning, so the clone carries neither; the
                // image returns as a separate event node.
                out.setStyle(null);

                // remove the brush
                BrushSpec brush = (BrushSpec)out.getBrush();
                out.setBrush(null);

                // keep out as a child if its bounds are not empty
                if (out.getPen() != null && !out.getPen().getBrush().isEmpty())
                {
                    transform.appendChild(out);
                    AttributedNode imageTransform = new AttributedNode();
                    // The image wrapper goes ahead of out, and later nodes nest inside it.
                    transform.insertChild(0, imageTransform);
                    transform = imageTransform;
                }

                ContentNode line = out.getParent();
                ContentNode lineNew = out.cloneTree();
                // The clone is detached before it becomes the second part.
                lineNew.setParent(null);
                transform.setSecondPart(lineNew);

                // if there is a next part, wrap it in a node
                if (line != null)
                {
                    AttributedNode imageTransformNew = new AttributedNode();
                    imageTransformNew.setSecondPart(line);
                    transform.appendChild(imageTransformNew);
                    transform = imageTransformNew;
                }

                // read the width and height of the brush image
                PageBox size = ImageUtil.readImageInfo(brush.getBytes());

                // find the border in float from 0 to 1
                BoundingBox border = brush.getBounds().isEmpty() ? new BoundingBox(0.0, 0.0, 0.0, 0.0) : new BoundingBox(
                     (brush.getBounds().getX()) / size.getWidth(),
                (size.getWidth() - brush.getBounds().getRight()) / size.getWidth(),
                      (brush.getBounds().getTop()) / size.getHeight(),
                (size.getHeight() - brush.getBounds().getBottom()) / size.getHeight()
                );

                // Border edges are fractions of the image size: width 200, X 20 and right 180 give
                // 0.1 on each side.
                CloneableEvent newConfig = new CloneableEvent(0L, FloatBits.pack(size.getWidth(),size.getHeight()), brush.getBytes(), border);

                AttributedNode transformNew = new AttributedNode();
                transformNew.setFirstPart((brush.getChildren() != null) ? brush.getChildren() : new AffineTransform());

                // scale the brush transform by 12700 on both axes
                transformNew.getFirstPart().scale(12700.0f, 12700.0f);

                // add the transformNew node to transform node.
                transform.appendChild(transformNew);

                // add the image event to the new transformation node
                transformNew.appendChild(newConfig);
            }
        }
    }

    @Override
    public final void visit(ContentNode out) throws Exception
    {
        // Collects only kind-2 brushes of type 4 whose opacity lies outside the open range 0 to
        // 1 and whose bytes the detector accepts as a bitmap.
        if (out.getBrush() == null || out.getBrush().getKind() != 2)
        {
            return;
        }

        BrushSpec brush = (BrushSpec)out.getBrush();
        if (brush.getType() != 4)
        {
            return;
        }

        // if opacity is value between 0-1, skip it as well
        if (brush.getThreshold() > 0.0F && brush.getThreshold() < 1.0F)
        {
            return;
        }
        // only known raster formats are handled; metafiles (codes 2 and 3) are not
        if (!ImageUtil.isKnownFormat(ImageUtil.detectFormat(brush.getBytes())) || ImageUtil.isMetafileFormat(ImageUtil.detectFormat(brush.getBytes())))
        {
            return;
        }
        ArrayListUtil.addReturnIndex(this.pageContents, out);
    }
}
