/*
 * Collects drawing instructions into a tree rooted at contents and registers itself as an observer
 * of both the shape and the annotation host. visitStart appends an instruction to the current page
 * stream. visitEnd appends it to an annotation group nested inside that stream. Both open their
 * stream or group lazily, and both skip work while the source shape exists but has no children.
 * addPageStream, setColor and the clear callbacks close the open stream or group, so the next
 * visit starts a fresh one.
 */
package app.codec;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PageContents implements ShapeObserver, TreeVisitor
{

    public final void setColor(@NotNull ArgbColor color)
    {
        // The whole tree is replaced, and earlier content is dropped. The pageStream reset below
        // makes the next visit open a stream under the new root.
        contents = new AttributedNode();

        // A background fill node is added only when the colour is not transparent white. That is
        // why finish, which passes transparent white, leaves an empty root.
        if (!ArgbColor.sameColor(color, ArgbColor.transparentWhite))
        {
            ContentNode contentNode = ContentNode.fromShape(document);
            contentNode.setBrush(new ObjectHolder(color));
            contents.appendChild(contentNode);
        }

        pageStream = null;
    }

    private AttributedNode contents;
    private ObserverHost annotation;
    private FloatRectangle document;
    private CachedShape source;
    private AttributedNode pageStream;
    private AttributedNode annotationStream;

    public PageContents(@NotNull FloatRectangle document, @NotNull CachedShape shape, @NotNull ObserverHost annotation)
    {
        this.document = document;
        this.source = shape;
        // Adding itself to both observer lists is what makes the visit and clear callbacks arrive
        // from the shape and the annotation host.
        ArrayListUtil.addReturnIndex(this.source.getObservers(), this);
        this.annotation = annotation;
        ArrayListUtil.addReturnIndex(this.annotation.getObservers(), this);
        this.contents = new AttributedNode();
    }

    private void startStream()
            throws Exception
    {
        if (this.pageStream == null)
        {
            this.pageStream = new AttributedNode();
            // Each new page stream carries the source's current shape as its second part.
            this.pageStream.setSecondPart(this.source.getShape());
            this.contents.appendChild(this.pageStream);
            // A new page stream starts with no annotation group, so the next visitEnd creates one
            // inside this stream.
            this.annotationStream = null;
        }
    }

    private boolean hasNoContent()
            throws Exception
    {
        CachedShape source = this.source;

        // Returns true only when the shape is non-null and has zero children. A null shape counts
        // as having content, so visits go ahead.
        return source.getShape() != null && source.getShape().childCount() == 0;
    }

    @Override
    public final void visitStart(@Nullable Instruction value)
            throws Exception
    {
        if (value == null)
            return;

        if (hasNoContent())
            return;

        // Ends the current annotation group, so a visitEnd after this visitStart opens a new group
        // with the transform as it stands then.
        this.annotationStream = null;
        this.startStream();
        this.pageStream.appendChild(value);
    }

    public final void addPageStream(@Nullable Instruction value)
    {
        if (value == null)
            return;

        // Closing the page stream here keeps later visits from appending to a stream that sits
        // before this instruction in the root.
        this.pageStream = null;
        this.contents.appendChild(value);
    }

    @NotNull
    public final AttributedNode getContents()
    {
        return this.contents;
    }

    @Override
    public final void visitEnd(@Nullable Instruction value)
            throws Exception
    {
        if (value == null)
            return;

        if (hasNoContent())
            return;

        this.startStream();
        // One group serves a run of consecutive visitEnd calls. Its first part is set once, from
        // annotation.getTransform().copy(), when the group opens.
        if (this.annotationStream == null)
        {
            this.annotationStream = new AttributedNode();
            this.annotationStream.setFirstPart(this.annotation.getTransform().copy());
            this.pageStream.appendChild(this.annotationStream);
        }

        this.annotationStream.appendChild(value);
    }

    @Override
    public final void clearAnnotationStream()
    {
        this.annotationStream = null;
    }

    @Override
    public final void clearPageStream()
    {
        this.pageStream = null;
    }

    @Override
    public final void finish()
    {
        setColor(ArgbColor.transparentWhite);
    }
}
