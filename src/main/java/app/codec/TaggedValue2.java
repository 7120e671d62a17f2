package app.codec;

public class TaggedValue2 extends TableNodeBase {

    private int tagId;
    private String tagName;

    public TaggedValue2(int id, String name)
    {
        tagId = id;
        tagName = name;
    }

    public final String getTagName() { return tagName; }

    public final int getTagId() { return tagId; }

    /**
     * beginFigure runs before the children are visited and endFigure after, bracketing
     * the nested visits.
     */
    @Override
    public final void accept(ObjectVisitor v)
    {
        v.beginFigure(this);
        super.accept(v);
        v.endFigure();
    }
}
